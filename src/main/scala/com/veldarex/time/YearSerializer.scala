/*
 * Formats a date as its four-digit year only, with no locale set.
 */
package com.veldarex.time

import java.time.format.{DateTimeFormatter => JDateTimeFormatter}

trait YearSerializer extends HasDateFormatter {self =>
  val formatter: JDateTimeFormatter = JDateTimeFormatter.ofPattern("yyyy")
}

object YearSerializer extends YearSerializer
