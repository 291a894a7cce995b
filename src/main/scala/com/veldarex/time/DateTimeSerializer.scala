/*
 * Compact, separator-free variants of DateTimeFormatter for serialization; each overrides only the
 * pattern, so the inherited formatting and parsing stay the same.
 */
package com.veldarex.time

import java.time.format.DateTimeFormatterBuilder
import java.time.temporal.ChronoField
import java.time.format.{DateTimeFormatter => JDateTimeFormatter}

trait DateTimeSerializer extends DateTimeFormatter {
  override val formatter = JDateTimeFormatter.ofPattern("yyyyMMddHHmmss")
}

object DateTimeSerializer extends DateTimeSerializer

trait TimestampSerializer extends DateTimeFormatter {
  /**
   * Appends milliseconds as exactly three digits after the seconds, giving 17 digits in total.
   */
  override val formatter = new DateTimeFormatterBuilder()
          .appendPattern("yyyyMMddHHmmss")
          .appendValue(ChronoField.MILLI_OF_SECOND, 3)
          .toFormatter()
}

object TimestampSerializer extends TimestampSerializer
