/*
 * Builds six-month periods, either from a year and a semester number or from a start date; the
 * shared month-group behaviour comes from MonthGroup and MonthGroupObject.
 */
package com.veldarex.time

import java.time.LocalDate

object Semestre extends MonthGroupObject[Semestre] {
  val lapseUnit: LapseUnit = LapseUnit.Semestre
  val cantidadMeses: Int = 6
  def apply(year: Int, nro: Int): Semestre = {
    // Semester 2 gives (2-1)*6+1 = 7, so the period starts on July 1. A number outside 1..2 gives
    // a month outside 1..12, which LocalDate.of rejects with an exception.
    val month = (nro - 1) * Semestre.cantidadMeses + 1
    new Semestre(LocalDate.of(year, month, 1))
  }
  def apply(from: LocalDate) = new Semestre(from)
}
case class Semestre(from: LocalDate) extends MonthGroup[Semestre] {
  def cantidadMeses = Semestre.cantidadMeses
  def lapseUnit = Semestre.lapseUnit
  def apply(x: LocalDate) = new Semestre(x)
  // Semesters are equal when their int values match
  override def equals(obj: Any): Boolean = obj match {
    case s: Semestre => intValue == s.intValue
    case _ => false
  }
}
