/*
 * Models a half-month that starts on day 1 or day 16 and ends on day 15 or on the month's last
 * day. Each half is identified and compared by the code year*1000 + month*10 + half number.
 * Neighbouring halves are built on first access and linked both ways. The companion builds halves
 * from codes, strings or any date, and lists the halves in a date range.
 */
package com.veldarex.time

import java.time.{LocalDate, LocalDateTime}

import scala.annotation.tailrec

case class Quincena(from: LocalDate) extends TemporalUnit[Quincena] with HasDateLapse{

  override val lapseUnit: LapseUnit = Quincena.lapseUnit

  def nombre: String = if (from.getDayOfMonth == 1) "Primera" else "Segunda"

  val nro: Int = if (from.getDayOfMonth == 1) 1 else 2

  /**
   * Example: the second half of March 2024 gives 2024000 + 30 + 2 = 2024032. Since month*10 + nro
   * is at most 122, two halves never share a code.
   */
  override val intValue: Int = from.getYear * 1000 + from.getMonthValue * 10 + nro

  def year: Int = from.getYear()
  val nroUltimoDia: Int = if (from.getDayOfMonth == 1) 15 else getLastDayOfMonth(from)

  override val to: LocalDate = from.withDayOfMonth(nroUltimoDia)

  lazy val description: String = {
    val monthName = MonthDescription format from
    s"${nro}° ${monthName.substring(0,1).toUpperCase}${monthName.substring(1)}"
  }

  lazy val firstDay: Dia = Dia(from)

  lazy val lastDay: Dia = Dia(to)

  var _next: Quincena = _

  def next_=(x: Quincena): Unit = _next_=(x)

  // Computed on first access and linked back to this one
  def next: Quincena = {
    if (_next == null) {
      // Ten days after a half's last day always falls in the next half (15 → 25, 31 Jan → 10 Feb),
      // and apply moves that date to the half's first day.
      _next = Quincena(to.plusDays(10))
      _next._previous = this
    }
    _next
  }

  var _previous: Quincena = _

  def previous_=(x: Quincena): Unit = _previous_=(x)

  def previous: Quincena = {
    if (_previous == null) {
      // Ten days before the start falls in the prior half (1 Mar → 19 or 20 Feb, 16 → 6), and
      // apply moves that date to the half's first day.
      _previous = Quincena(from.minusDays(10))
      _previous._next = this
    }
    _previous
  }

  def serializer: QuincenaSerializer = QuincenaSerializer

  override def equals(obj: Any): Boolean = {
    obj match {
      case other: Quincena => intValue == other.intValue
      case _ => false
    }
  }
}

object Quincena extends TemporalBaseApply[Quincena]{
  override val lapseUnit: LapseUnit = LapseUnit.Quincena

  lazy val defaultList: List[Quincena] = getAll(today.minusYears(2), today)

  def current: Quincena = Quincena(today)

  def CantidadDias() = 15

  /**
   * Reverses intValue: 2024032 gives year 2024, month 3, half 2.
   */
  def apply(n: Int): Quincena= {
    val year =  n / 1000
    val month =  (n - year * 1000) / 10
    val nro = n % 10
    Quincena(year, month,nro)
  }

  def apply(n: String):Quincena = (QuincenaSerializer.parse(n)).get

  def apply(year: Int, month: Int, nro: Int): Quincena = {
    new Quincena(LocalDate.of(year, month, if(nro == 1) 1 else CantidadDias() + 1))
  }

  def apply(x: LocalDate): Quincena =  new Quincena(x.withDayOfMonth(getFirstDay(x)))

  def apply(x: LocalDateTime): Quincena = Quincena(x.toLocalDate)

  def getFirstDay(x: LocalDate): Int = {
    if(x.getDayOfMonth > CantidadDias())  CantidadDias() + 1
    else 1
  }

  def getFirstDate(x: LocalDate): LocalDate = x.withDayOfMonth(getFirstDay(x))

  def getAll(from: LocalDate): List[Quincena] = getAll(from, today)

  /**
   * Steps back from the half that contains to, keeping halves that start strictly after from,
   * newest first. Example: from 1 Jan to 20 Jan gives only the half starting 16 Jan.
   */
  def getAll(from: LocalDate, to: LocalDate): List[Quincena] = {

    val list = scala.collection.mutable.ListBuffer.empty[Quincena]

      @tailrec
      def add(quincena: Quincena): List[Quincena] = {
        if (!(quincena.from isAfter from)) list.toList
        else {
          list += quincena
          add(quincena.previous)
        }
      }

    add(Quincena(to))
  }
}
