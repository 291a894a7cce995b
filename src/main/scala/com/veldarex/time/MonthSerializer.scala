/*
 * Formats a date as year digits followed by month digits, for example 202403, with no locale set.
 */
package com.veldarex.time

import java.time.format.{DateTimeFormatter => JDateTimeFormatter}

trait MonthSerializer extends HasDateFormatter {self =>
  val formatter: JDateTimeFormatter = JDateTimeFormatter.ofPattern("yyyyMM")
}

object MonthSerializer extends MonthSerializer
