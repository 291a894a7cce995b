/*
 * Models two-month periods within a year, with numbering and month arithmetic delegated to the
 * shared month-group types.
 */
package com.veldarex.time

import java.time.LocalDate

case class Bimestre private(from: LocalDate) extends MonthGroup[Bimestre] {

  override def cantidadMeses: Int = Bimestre.cantidadMeses

  override def lapseUnit: LapseUnit = Bimestre.lapseUnit

  override def apply(x: LocalDate): Bimestre = new Bimestre(x)

  /**
   * Equality compares only intValue, ignoring the stored date.
   */
  override def equals(obj: scala.Any): Boolean = {
    obj match {
      case other: Bimestre => intValue == other.intValue
      case _ => false
    }
  }
}

object Bimestre extends MonthGroupObject[Bimestre] {
  override val lapseUnit: LapseUnit = LapseUnit.Bimestre
  override val cantidadMeses: Int = 2

  override def apply(year: Int, nro: Int): Bimestre = {
    // Period number to starting month: nro 3 gives (3-1)*2+1 = 5, so May.
    val month: Int = (nro - 1) * cantidadMeses + 1
    Bimestre(LocalDate.of(year, month, 1))
  }

  override def apply(from: LocalDate): Bimestre = new Bimestre(from)
}
