/*
 * Turns a date span into a short label with a "dd-MMM-yy" formatter in the implementer's locale,
 * shortening the start date when it shares year or month with the end; Instant and LocalDateTime
 * inputs become LocalDate first.
 */
package com.veldarex.time

import com.veldarex.common.Uruguay

import java.time.format.{DateTimeFormatter => JDateTimeFormatter}
import java.time.{Instant, LocalDate, LocalDateTime}
import java.util.Locale

trait LapseDescription{

  def locale:Locale
  def format(desde:Instant, hasta:Instant):String = format(getLocalDate(desde.toEpochMilli),getLocalDate(hasta.toEpochMilli))
  def format(desde:LocalDateTime, hasta:LocalDateTime):String =
    format(desde.toLocalDate,hasta.toLocalDate)
  def format(desde:LocalDate, hasta:LocalDate):String =
    // A null endpoint is handled only here, since the other overloads dereference their arguments
    // first.
    if (hasta == null)
      "desde "+formatter.format(desde)
    else if (desde == null)
      "hasta "+formatter.format(hasta)
    else if (desde.getYear == hasta.getYear)
      if (desde.getMonthValue == hasta.getMonthValue)
        if (desde.getDayOfMonth == hasta.getDayOfMonth )
          formatter.format(desde)
        else
          // Days 5 and 9 of the same month keep just "05-" from the start, giving "05- al " plus
          // the full end date.
          formatter.format(desde).substring(0,3)+" al " + formatter.format(hasta).toUpperCase
      else
        formatter.format(desde).substring(0,6).toUpperCase + " al " + formatter.format(hasta).toUpperCase
    else
      formatter.format(desde).toUpperCase + " al " + formatter.format(hasta).toUpperCase

  /**
   * Reads locale during trait initialization, so implementers must supply locale as a def, as the
   * companion does.
   */
  val formatter: JDateTimeFormatter  = JDateTimeFormatter.ofPattern("dd-MMM-yy").withLocale(locale)
}

object LapseDescription extends LapseDescription {
  override def locale: Locale = Uruguay
}
