/*
 * Formatter objects for time text. TimeFormatter uses hours, minutes and seconds. HH_mm_ss_SSS
 * adds a colon and then the milliseconds padded to three digits, such as 12:30:05:007.
 */
package com.veldarex.time

import java.time.format.{DateTimeFormatter => JDateTimeFormatter, DateTimeFormatterBuilder}
import java.time.temporal.ChronoField

trait TimeFormatter extends HasTimeFormatter {
  val formatter      = JDateTimeFormatter.ofPattern("HH:mm:ss")
}
object TimeFormatter extends TimeFormatter

object HH_mm_ss_SSS extends TimeFormatter {
  override val formatter      = new DateTimeFormatterBuilder()
                                          .appendPattern("HH:mm:ss:")
                                          .appendValue(ChronoField.MILLI_OF_SECOND, 3)
                                          .toFormatter
}
