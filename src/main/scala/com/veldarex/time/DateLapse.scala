/*
 * Models an inclusive span of LocalDate values from `from` to `to`, with day helpers, containment
 * checks and text conversion through DateFormatter and DateLapseFormatter. The companion builds
 * spans from a TemporalBase and a LapseUnit relative to a reference date, which defaults to today.
 */
package com.veldarex.time

import java.time.LocalDate
import scala.util.Try

/**
 * Lapso temporal entre dos LocalDate
 */
case class DateLapse(override val from: LocalDate, override val to: LocalDate) extends Lapse[LocalDate] {

  /**
   * Packs the start date into yyyyMMdd digits: year 1999, month 7, day 4 give 19990704.
   */
  override val intValue: Int = fromYear * 10000 + fromMonth * 100 + fromDayOfMonth

  def fromYear: Int = from.getYear
  def fromMonth: Int = from.getMonthValue
  def fromDayOfMonth: Int = from.getDayOfMonth

  def toYear: Int = to.getYear
  def toMonth: Int = to.getMonthValue
  def toDayOfMonth: Int = to.getDayOfMonth

  lazy val firstDay: Dia = Dia(from)
  lazy val lastDay: Dia = Dia(to)

  /**
   * Dia.getAll receives the day after `to` as its end bound.
   */
  lazy val days: List[Dia] = Dia.getAll(from, to.plusDays(1))

  def daysBetween(): Long = com.veldarex.time.daysBetween(from, to)

  /**
   * Inclusive at both ends: x equal to `from` or `to` counts as contained.
   */
  override def contains(x: LocalDate): Boolean = !(x isBefore from) && !(x isAfter to)
  /**
   * True only when the whole span ends strictly before `other`; a lapse ending on `other` is not
   * before it.
   */
  override def isBefore(other: LocalDate): Boolean = to isBefore other

  override def format(x: LocalDate): String = DateFormatter.format(x)
  override def parse(x: String): Try[LocalDate] = DateFormatter.parse(x)

  override def description: String = DateLapseFormatter.format(this)

}

object DateLapse extends TimestampFormatter {

  def apply(base: TemporalBase, unidad: LapseUnit): DateLapse = apply(base, unidad, today)

  /**
   * The Corrido guard is tested first, so it applies to every unit. Any other base picks the
   * matching period type. An unmatched unit throws UnsupportedOperationException.
   */
  def apply(base: TemporalBase, unidad: LapseUnit, reference: LocalDate): DateLapse = {
    unidad match {
      // Every running window is built here and ends on the reference.
      case _ if base == TemporalBase.Corrido => DateLapse(unidad.getFromDate(base, reference), reference)
      case LapseUnit.Dia => Dia(base, reference).getDateLapse
      case LapseUnit.Semana => Semana(base, reference).getDateLapse
      case LapseUnit.Quincena => Quincena(base, reference).getDateLapse
      case LapseUnit.Mes => Mes(base, reference).getDateLapse
      case LapseUnit.Bimestre => Bimestre(base, reference).getDateLapse
      case LapseUnit.Trimestre => Trimestre(base, reference).getDateLapse
      case LapseUnit.Semestre => Semestre(base, reference).getDateLapse
      case LapseUnit.Anio => Anio(base, reference).getDateLapse
      case _ => throw new UnsupportedOperationException("unidad: " + unidad)
    }
  }

  /**
   * Single-day lapse starting and ending on `from`.
   */
  def apply(from: LocalDate) = new DateLapse(from, from)

  def current = apply(today)

}
