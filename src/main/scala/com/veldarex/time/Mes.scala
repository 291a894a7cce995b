/*
 * Months as values starting on the first day, with a companion that builds them from dates, yyyyMM
 * integers, strings or a temporal base. Each month links lazily to its neighbours through cached
 * next and previous references, so walking forward or backward reuses the same instances. The
 * companion also holds twelve named months of the current year, chained from January through next,
 * and can list the months that start in a date range.
 */
package com.veldarex.time

import java.time.{LocalDate, LocalDateTime}

import com.veldarex.common.{HasIntEntityMap, HasIntId}

import scala.collection.mutable.ListBuffer

object Mes extends HasIntEntityMap[Mes] with TemporalBaseApply[Mes] {

  def current: Mes = Mes(today)

  def apply(date: LocalDate): Mes = new Mes(date.withDayOfMonth(1))

  /**
   * Outside Corrido the date from the lapse unit is normalised to day one.
   */
  override def apply(base: TemporalBase, date: LocalDate): Mes =
    // For a Corrido base the month ends on the reference date instead of on the last day of the
    // calendar month.
    if (TemporalBase.Corrido != base)
      Mes(lapseUnit.getFromDate(base, date))
    else {
      new Mes(lapseUnit.getFromDate(base, date)) {
        override val to = date
      }
    }

  def apply(year: Int, month: Int): Mes = Mes(LocalDate.of(year, month, 1))

  /**
   * The yyyyMM value 202403 splits into year 2024 and month 3.
   */
  def apply(yyyyMM: Int): Mes = Mes(yyyyMM / 100, yyyyMM % 100)

  def apply(date: LocalDateTime): Mes = Mes(date.toLocalDate)

  /**
   * The get throws when the string cannot be parsed.
   */
  def apply(x: String): Mes = Mes(MesSerializer.parse(x).get)

  /**
   * The end date acts as an exclusive bound on month starts: from 2024-01-15 and to 2024-03-01
   * yield January and February only. It returns an empty list when to is not after the first
   * month's start.
   */
  def getAll(from: LocalDate, to: LocalDate): List[Mes] = {
    val list = new ListBuffer[Mes]
    var inicio = Mes(from)
    while (to.isAfter(inicio.from)) {
      list += inicio
      inicio = inicio.next
    }
    list.toList
  }

  val lapseUnit: LapseUnit = LapseUnit.Mes
  override def getAll: List[Mes] = {
    Enero :: Febrero :: Marzo :: Abril :: Mayo :: Junio :: Julio :: Agosto :: Setiembre ::  Octubre :: Noviembre :: Diciembre :: Nil
  }
  /**
   * Fixed to the current year when the object is first initialised; the later months reuse the
   * cached next chain.
   */
  val Enero = Mes(LocalDate.of(LocalDate.now.getYear,1,1))
  val Febrero = Enero.next
  val Marzo = Febrero.next
  val Abril = Marzo.next
  val Mayo = Abril.next
  val Junio = Mayo.next
  val Julio = Junio.next
  val Agosto = Julio.next
  val Setiembre = Agosto.next
  val Octubre = Setiembre.next
  val Noviembre = Octubre.next
  val Diciembre = Noviembre.next

}

case class Mes private (from: LocalDate) extends TemporalUnit[Mes] with HasDateLapse with HasIntId {

  override lazy val description: String = MonthDescription.format(from)

  def year: Int = from.getYear

  def getMonthOfYear: Int = from.getMonthValue

  /**
   * Only the month number, so the same month in different years shares an id.
   */
  def id: Int = getMonthOfYear

  val to = getLastDateOfMonth(from)

  lazy val firstDay = Dia(from)

  lazy val lastDay = Dia(to)

  /**
   * The end bound passed is one day past the month's last date.
   */
  lazy val days: List[Dia] = Dia.getAll(from, to.plusDays(1))

  val lapseUnit = Mes.lapseUnit

  private[time] var _next: Mes = null
  private[time] var _previous: Mes = null

  private[time] def next_=(x: Mes): Unit = {
    _next = x
  }
  private[time] def previous_=(x: Mes): Unit = {
    _previous = x
  }
  /**
   * Creates the following month on first use and links it back to this one, so calling previous on
   * it returns this instance.
   */
  def next: Mes = {
    if (_next == null) {
      _next = Mes(from plusMonths 1)
      _next._previous = this
    }
    _next
  }
  def previous: Mes = {
    if (_previous == null) {
      _previous = Mes(from minusMonths 1)
      _previous._next = this
    }
    _previous
  }

  /**
   * March 2024 gives 2024 * 100 + 3 = 202403.
   */
  val intValue: Int = from.getYear * 100 + from.getMonthValue

  override type ID = Int

  def serializer: MonthSerializer = MonthSerializer

}
