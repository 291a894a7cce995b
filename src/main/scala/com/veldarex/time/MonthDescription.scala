/*
 * Formats a date as its full month name followed by the four-digit year in the Uruguay locale;
 * Quincena.description uses it.
 */
package com.veldarex.time

import java.time.format.{DateTimeFormatter => JDateTimeFormatter}

import com.veldarex.common.Uruguay

trait MonthDescription extends HasDateFormatter {self =>
  val formatter : JDateTimeFormatter = JDateTimeFormatter.ofPattern("MMMM yyyy").withLocale(Uruguay)
}

object MonthDescription extends MonthDescription
