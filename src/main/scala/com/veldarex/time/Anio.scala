/*
 * Represents a calendar year as a value starting on January 1, built only through the companion's
 * apply methods, which move any date back to that day. Neighbouring years are created on demand
 * and linked both ways, and getAll walks those links to list a span of years.
 */
package com.veldarex.time

import java.time.{LocalDate, LocalDateTime}

import scala.collection.mutable.ListBuffer

case class Anio private(from: LocalDate) extends TemporalUnit[Anio] with HasDateLapse {
  override val lapseUnit: LapseUnit = Anio.lapseUnit
  /**
   * Years are scaled by 100, so 2024 gives 202400.
   */
  override val intValue: Int = from.getYear * 100

  def year: Int = from.getYear

  override lazy val description: String = YearSerializer.format(from)

  lazy val firstDay = Dia(from)
  lazy val lastDay = Dia(to)

  /**
   * December 31 of the same year, for example 2024-01-01 gives 2024-12-31.
   */
  override val to: LocalDate = from.plusYears(1).minusDays(1)

  lazy val meses: List[Mes] = Mes.getAll(from, to)

  def firstMonth: Mes = meses.head
  def lastMonth: Mes = meses.last

  def findMonth(month: Int): Option[Mes] = meses.find(_.id == month)
  def getMonth(month: Int): Mes = findMonth(month).get

  /**
   * Filled lazily by next, or by previous on the following year, so walking forward and back
   * returns the same instances.
   */
  var _next: Anio = _
  def next_=(x: Anio): Unit = _next = x
  def next: Anio = {
    if (_next == null) {
      _next = Anio(from.plusYears(1))
      // Linking back means calling previous on the new year does not create a second copy of this
      // one.
      _next._previous = this
    }
    _next
  }

  var _previous: Anio = _
  def previous_=(x: Anio): Unit = _previous = x
  def previous: Anio = {
    if (_previous == null) {
      _previous = Anio(from.minusYears(1))
      _previous._next = this
    }
    _previous
  }

  def serializer: YearSerializer = YearSerializer
}

object Anio extends TemporalBaseApply[Anio] {
  val lapseUnit: LapseUnit = LapseUnit.Anio

  def current: Anio = Anio(today)

  override def apply(date: LocalDate): Anio = {
    new Anio(date.withMonth(1).withDayOfMonth(1))
  }

  def apply(year: Int): Anio = Anio(LocalDate.of(year, 1, 1))

  def apply(date: LocalDateTime): Anio = Anio(date.toLocalDate)

  def getAll(from: LocalDate, to: LocalDate): List[Anio] = {
    val list = new ListBuffer[Anio]
    var inicio = Anio(from)
    // The end is exclusive at year starts: from 2023-06-10 to 2025-01-01 yields 2023 and 2024,
    // since 2025-01-01 is not after itself.
    while (to.isAfter(inicio.from)) {
      list += inicio
      inicio = inicio.next
    }
    list.toList
  }
}
