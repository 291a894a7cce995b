/*
 * Formats a date as its full month name alone, with no year, in the Uruguay locale.
 */
package com.veldarex.time

import java.time.format.{DateTimeFormatter => JDateTimeFormatter}

import com.veldarex.common.Uruguay

trait MonthName extends HasDateFormatter {self =>
  val formatter: JDateTimeFormatter = JDateTimeFormatter.ofPattern("MMMM").withLocale(Uruguay)
}

object MonthName extends MonthName
