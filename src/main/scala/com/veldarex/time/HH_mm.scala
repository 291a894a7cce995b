package com.veldarex.time

import java.time._

import com.veldarex.scheduler._

import scala.concurrent.duration.SECONDS
import scala.util.Try

/**
  * Representa un horario en HH:mm
  *
  * @param hour   en formato 24 horas, un número entre 0 y 23
  * @param minute un número entre 0 y 59
  */
case class HH_mm(hour: Int, minute: Int) {
  // Rejects values out of range with IllegalArgumentException before LocalTime.of runs.
  require(HH_mm.isHour(hour) && HH_mm.isMinute(minute))

  val time: LocalTime = LocalTime.of(hour, minute)

  def isBefore(x: HH_mm): Boolean = time.isBefore(x.time)

  def isAfter(x: HH_mm): Boolean = time.isAfter(x.time)

  override def equals(that: Any): Boolean = {
    that match {
      case that: HH_mm => hour == that.hour && minute == that.minute
      case _ => false
    }
  }

  /**
    * @return un Int que representa la hora y minutos en formato HHmm
    */
  def toInt: Int = {
    // 9:05 gives 905; leading zeros are lost, so this is not fixed-width.
    hour * 100 + minute
  }

  def nextDelayInSeconds(): TimeDelay = {
    // A fractional second is rounded up, so the delay never ends before the time.
    TimeDelay(nextDelay.plusNanos(999999999).getSeconds, SECONDS)
  }

  def nextDelay: Duration = {
    // Reads the clock once so both ends of the duration use the same instant.
    val current = now
    Duration.between(current, next(current))
  }

  /**
    * Calcula cuándo ocurre la próxima vez en el futuro a partir de la hora actual
    *
    * @return [[java.time.LocalDateTime]] con la fecha y hora correspondiente.
    */
  def next: LocalDateTime = next(now)

  /**
    * Calcula cuándo ocurre la próxima vez en el futuro a partir de la fecha y hora especificada
    *
    * @param base fecha y hora a partir de la cual se calculará la próxima
    * @return [[java.time.LocalDateTime]] con la fecha y hora correspondiente.
    */
  def next(base: LocalDateTime): LocalDateTime = {
    val date = base.toLocalDate
    // Strictly before: a base exactly at this time rolls to tomorrow, so the result is always
    // later than base. Base 08:00 with time 08:00 gives tomorrow 08:00.
    toLocalDateTime(if (base.toLocalTime.isBefore(time)) date
    else date.plusDays(1))
  }

  /**
    * Calcula cuándo ocurre la última vez en el pasado a partir de la hora actual
    *
    * @return [[java.time.LocalDateTime]] con la fecha y hora correspondiente.
    */
  def previous: LocalDateTime = previous(now)

  /**
    * Calcula cuándo ocurre la última vez en el pasado a partir de la fecha y hora especificada
    *
    * @param base fecha y hora a partir de la cual se calculará la anterior
    * @return [[java.time.LocalDateTime]] con la fecha y hora correspondiente.
    */
  def previous(base: LocalDateTime): LocalDateTime = {
    val date = base.toLocalDate
    // Strictly after: a base equal to this time falls back to yesterday, so the result is always
    // earlier than base.
    toLocalDateTime(if (base.toLocalTime.isAfter(time)) date else date.minusDays(1))
  }

  def toLocalDateTime(date: LocalDate): LocalDateTime = LocalDateTime.of(date, time)

  /**
    * @return String con formato HH:mm con la hora en formato de 24 hrs
    */
  override def toString = HH_mm.format(this)
}

object HH_mm {
  /**
   * Seconds and nanoseconds are discarded.
   */
  def apply(x: LocalDateTime): HH_mm = HH_mm(x.getHour, x.getMinute)

  def apply(x: LocalTime): HH_mm = HH_mm(x.getHour, x.getMinute)

  /**
   * Throws the parse exception for an invalid string; use parse to get a Try.
   */
  def apply(x: String): HH_mm = HH_mm.parse(x).get

  /**
    * Crea un objeto [[HH_mm]] a partir de la hora y minuto especificado.
    *
    * @param hour   un número entre 0 y 23 que representa la hora
    * @param minute un número entre 0 y 59 que representa los minutos
    * @return [[HH_mm]] con la hora y minuto especificado
    */
  def of(hour: Int, minute: Int): HH_mm = HH_mm(hour, minute)

  def isHour(x: Int): Boolean = x >= 0 && x <= 23

  def isMinute(x: Int): Boolean = x >= 0 && x <= 59

  def format(x: HH_mm): String = HoraFormatter.format(x.time)

  def format(x: LocalTime): String = HoraFormatter.format(x)

  def format(x: LocalDateTime): String = HoraFormatter.format(x)

  /**
    * Convierte una cadena con horario en formato HH:mm a un objeto [[HH_mm]] si la cadena es válida.
    *
    * @param x cadena con el formato de un horario del día en 24 hrs
    * @return [[Success(HH_mm)]] si x tiene un formato válido
    */
  def parse(x: String): Try[HH_mm] = {
    // Only hour and minute are kept from the parsed time.
    HoraFormatter.parse(x).map(time => HH_mm(time.getHour, time.getMinute))
  }
}
