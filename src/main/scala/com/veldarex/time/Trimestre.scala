package com.veldarex.time

import java.time.LocalDate

case class Trimestre(from: LocalDate) extends MonthGroup[Trimestre] {

  override def apply(date: LocalDate): Trimestre = Trimestre(date)

  override def cantidadMeses: Int = Trimestre.cantidadMeses

  override def lapseUnit: LapseUnit = Trimestre.lapseUnit

  override def equals(obj: scala.Any): Boolean = obj match {
    // Equality uses intValue alone, not the from date.
    case trimestre: Trimestre => this.intValue == trimestre.intValue
    case _ => false
  }
}

object Trimestre extends MonthGroupObject[Trimestre] {
  override val lapseUnit: LapseUnit = LapseUnit.Trimestre
  override val cantidadMeses: Int = 3

  // Quarter nro (1-based) of the given year starts on the first day of its first month
  def apply(year: Int, nro: Int): Trimestre = {
    // nro must be 1 to 4: nro 3 gives month 7; anything else yields a month LocalDate.of rejects.
    val month = (nro - 1) * cantidadMeses + 1
    apply(LocalDate.of(year, month, 1))
  }

}
