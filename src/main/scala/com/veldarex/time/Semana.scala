package com.veldarex.time

import java.time.{LocalDate, LocalDateTime}
import java.time.temporal.WeekFields

import scala.collection.mutable.ListBuffer

case class Semana(from: LocalDate) extends TemporalUnit[Semana] with HasDateLapse {

  val lapseUnit = Semana.lapseUnit
  val nro = getWeekOfYear(from)
  // encoded as the week's own (week-based) year * 1000 + week number
  val intValue = from.get(WeekFields.ISO.weekBasedYear) * 1000 + nro

  def id = intId
  val to = from plusDays 6
  override def equals(obj: Any) = obj match {
    case s: Semana  => intValue.equals(s.intValue)
    case _ => false
  }

  lazy val description = getLapse.description
  def nombre = if (from.getDayOfMonth == 1) "Primera" else "Segunda"

  lazy val firstDay:Dia = Dia(from)
  lazy val lastDay:Dia = Dia(to)

  def year = from.getYear

  var _next: Semana = null
  var _previous: Semana = null

  def next = {
    if(_next == null) {
      // Caches the neighbour and links it back, so next.previous returns this same instance rather
      // than a new one.
      _next = Semana(from plusDays 7)
      _next._previous = this
    }
    _next
  }
  def next_=(x: Semana): Unit = {
    _next = x
  }

  def previous = {
    if(_previous == null){
      _previous = Semana(from minusDays 7)
      _previous._next = this
    }
    _previous
  }
  def previous_=(x: Semana): Unit = {
    _previous = x
  }

  def serializer = SemanaSerializer
}

object Semana extends TemporalBaseApply[Semana]{
  /**
   * Evaluated once on first access, so the window stays fixed after that.
   */
  lazy val defaultList: List[Semana] = getAll(today.minusYears(2), today)

  def current() = Semana(getFirstDayOfThisWeek)

  val lapseUnit = LapseUnit.Semana

  def CantidadDias() = 7

  def apply(year: Int,nro: Int): Semana = new Semana(getStartDateOfWeek(year,nro))
  implicit def apply(x: LocalDate): Semana = new Semana(getFirstDate(x))

  def apply(x:Int): Semana = {
    val year = x/1000
    // Inverse of intValue: 2024005 splits into year 2024 and week 5.
    val nro = x%1000
    apply(year,nro)
  }
  implicit def apply(x: LocalDateTime): Semana = apply(x.toLocalDate)

  /**
   * The first day of x's week: Wednesday 2024-03-20 gives Monday the 18th.
   */
  def getFirstDay(x : LocalDate) = getFirstDate(x).getDayOfMonth
  def getFirstDate(x : LocalDate) = getFirstDayOfWeek(x)

  def getAll(from: LocalDate): List[Semana] = getAll(from, today)

  // walks backwards from the week of `to` while the week starts after `from`
  def getAll(from: LocalDate, to: LocalDate): List[Semana] = {
    val list = new ListBuffer[Semana]
    // The first week is the calendar week holding `to`. A week starting on or before `from` is
    // excluded, results run newest first, and the list is empty when the week of `to` starts on or
    // before `from`.
    var semana: Semana = getFirstDayOfWeek(to)
    while (semana.from.isAfter(from)) {
      list += semana
      semana = semana.previous
    }
    list.toList
  }

  def unapply(x: Semana): Option[LocalDate] = if(x == null) None else Some(x.from)
}
