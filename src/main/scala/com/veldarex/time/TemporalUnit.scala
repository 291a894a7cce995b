/*
 * Defines periods made of a fixed number of months. Each period is keyed by its year and its
 * position within that year, and can step to the next or previous period. The companion trait
 * builds the period that contains a given date and lists every period of a year. The lapse traits
 * turn from/to bounds into DateLapse or DateTimeLapse values and give a day count.
 */
package com.veldarex.time

import java.time.{LocalDateTime, LocalDate}

import com.veldarex.common.HasPreviousNext

import scala.collection.mutable.ListBuffer
import scala.language.postfixOps

trait TemporalUnit[T <: HasIntValue] extends HasIntValue {
  def lapseUnit: LapseUnit
}

trait MonthGroup[T <: MonthGroup[T]] extends TemporalUnit[T] with HasPreviousNext[T] with HasDateLapse {
  def cantidadMeses: Int

  protected def apply(x: LocalDate): T

  lazy val description = s"$nro° ${getClass.getSimpleName} $year"

  /**
   * With three-month groups, from months 1, 4, 7 and 10 give 0+1, 1+1, 2+1 and 3+1, so the groups
   * are numbered 1 to 4.
   */
  val nro: Int = (from.getMonthValue / cantidadMeses) + 1

  /**
   * The year times ten plus nro, so a third group's key ends in 3.
   */
  override val intValue: Int = (from getYear) * 10 + nro

  /**
   * When from is the first of a month, this is the last day of the group's final month.
   */
  override val to: LocalDate = from plusMonths cantidadMeses minusDays 1

  lazy val firstDay = Dia(from)
  lazy val lastDay = Dia(to)

  def year = from getYear

  override protected def getNext: T = apply(from plusMonths cantidadMeses)

  override protected def getPrevious: T = apply(from minusMonths cantidadMeses)
}

trait MonthGroupObject[T <: MonthGroup[_]] extends TemporalBaseApply[T] {
  def cantidadMeses: Int

  def apply(year: Int, nro: Int): T

  def current: T = forReference(today)

  def apply(x: LocalDateTime): T = apply(x toLocalDate)

  lazy val defaultList = getAll(today)

  def getAll(reference: LocalDate): List[T] = getAll(reference getYear)

  /**
   * Steps forward from group 1 and stops at the first group that starts in another year.
   */
  def getAll(year: Int): List[T] = {
    val list: ListBuffer[T] = new ListBuffer
    var item: T = apply(year, 1)

    while (item.from.getYear == year) {
      list += item
      item = item.next.asInstanceOf[T]
    }

    list.toList
  }

  def forReference(reference: LocalDate): T = {
    // Integer division picks the zero-based group. Month 5 with 3 months gives 4/3 = 1, so it
    // falls in group 2, which starts on the first of month 4.
    val nMestre = math.floor((reference.getMonthValue - 1) / cantidadMeses) + 1
    val comienzo = LocalDate.of(reference getYear, (nMestre.toInt - 1) * cantidadMeses + 1, 1)
    apply(comienzo)
  }
}

trait HasDateLapse extends HasFromToDate {
  def from: LocalDate

  def to: LocalDate

  override def fromDate = from

  override def toDate = to

  def getLapse = getDateLapse
}

trait HasDateTimeLapse extends HasFromToDate {
  def from: LocalDateTime

  def to: LocalDateTime

  def getLapse = new DateTimeLapse(from, to)

  override def fromDate = from.toLocalDate

  override def toDate = to.toLocalDate
}

trait HasFromToDate {
  def fromDate: LocalDate

  def toDate: LocalDate

  def getDateLapse = new DateLapse(fromDate, toDate)

  def cantDias = getCantidadDias(fromDate, toDate)
}
