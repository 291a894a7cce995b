package com.veldarex.time

import java.time.{LocalDate, LocalDateTime}

/**
  * Representa un día específico
  *
  * @param date fecha válida valida para esta clase, en [[java.time.LocalDate]]
  */
case class Dia(date: LocalDate)
  extends TemporalUnit[Dia] with HasDateTimeLapse {

  val lapseUnit: LapseUnit = LapseUnit.Dia
  /**
   * Equality between days compares only this value, not date.
   */
  val intValue: Int = toInt(date)

  /**
   * Neighbours are created lazily and cached, so each day links to a single next and previous
   * instance.
   */
  private var _next: Dia = _
  private var _previous: Dia = _

  override lazy val from: LocalDateTime = date.atStartOfDay()
  /**
   * Ends one nanosecond before the next midnight, so the lapse covers the whole day inclusively.
   */
  override lazy val to: LocalDateTime = date.plusDays(1).atStartOfDay.minusNanos(1)

  override def description: String = DateFormatter.format(date)

  def next_=(x: Dia) {
    _next = x
  }

  def next(): Dia = {
    if (_next == null) {
      // Back-linking lets next().previous() return this same instance without allocating another
      // day.
      _next = Dia(date.plusDays(1))
      _next._previous = this
    }
    _next
  }

  def previous_=(x: Dia) {
    _previous = x
  }

  def previous(): Dia = {
    if (_previous == null) {
      _previous = Dia(date.minusDays(1))
      _previous._next = this
    }
    _previous
  }

  // Members declared in scala.AnyRef
  override def equals(obj: Any): Boolean = {
    obj match {
      case that: Dia => this.intValue == that.intValue
      case _ => false
    }
  }

  /**
    * Obtiene el año en formato aaaa
    */
  def year: Int = date.getYear

  /**
    * Obtiene el mes del año
    */
  def month: Int = date.getMonthValue

  /**
    * Obtiene el día del mes
    */
  def dayOfMonth: Int = date.getDayOfMonth
}

object Dia extends TemporalBaseApply[Dia] {
  val lapseUnit: LapseUnit = LapseUnit.Dia
  def current(): Dia = Dia(today)

  /**
   * January 1 of the year; LocalDate.of throws DateTimeException for out-of-range values.
   */
  def apply(year: Int): Dia = Dia(LocalDate.of(year, 1, 1))
  def apply(year: Int, month: Int): Dia = Dia(LocalDate.of(year, month, 1))
  def apply(year: Int, month: Int, day: Int): Dia = Dia(LocalDate.of(year, month, day))

  /**
    * Crea un objeto dia a partir de una fecha
    *
    * @param date que se usará para crear el día
    * @return día creado a partir de date
    */
  def apply(date: LocalDate): Dia = new Dia(date)

  /**
    * Obtiene una lista de todos los días que están incluidos en el rango de fechas especificado
    *
    * @param lapse rango de fechas en el que están contenidos los días
    * @return List[Dia] con todos los días que están en el rango. List.empty en caso de que no haya ninguno
    */
  def getAll(lapse: DateLapse): List[Dia] = {
    getAll(lapse.from, lapse.to.plusDays(1))
  }

  def getAll(lapse: DateTimeLapse): List[Dia] = {
    // Time of day is dropped; the day holding lapse.to is included.
    getAll(lapse.from.toLocalDate, lapse.to.toLocalDate.plusDays(1))
  }

  /**
    * Obtiene una lista de todos los días que están en el rango de fechas especificado
    *
    * @param from primer día del rango
    * @param to día en que termina el rango, sin incluirlo
    * @return List[Dia] con todos los días que están en el rango. List.empty en caso de que from >= to.
    */
  def getAll(from: Dia, to: Dia): List[Dia] = {
    getAll(from.date, to.date)
  }

  def getAll(from: LocalDate, to: LocalDate): List[Dia] = {
    val list = scala.collection.mutable.ListBuffer[Dia]()
    var inicio = Dia(from)
    // End is exclusive: from >= to gives an empty list. Walking through next() chains the returned
    // days together.
    while (to.isAfter(inicio.date)) {
      list += inicio
      inicio = inicio.next()
    }
    list.toList
  }
}
