/*
 * Writes and reads timestamps as date, then time with colons, then three-digit milliseconds after
 * a dot.
 */
package com.veldarex.time

import java.time.format.DateTimeFormatterBuilder
import java.time.temporal.ChronoField.MILLI_OF_SECOND

trait TimestampFormatter extends HasDateTimeFormatter {
  /**
   * Every type that mixes in this trait shares the companion's single formatter, so they all use
   * the same pattern.
   */
  override val formatter = TimestampFormatter.formatter

}

object TimestampFormatter extends TimestampFormatter {
  override val formatter = new DateTimeFormatterBuilder()
    .appendPattern("yyyy-MM-dd HH:mm:ss.")
    .appendValue(MILLI_OF_SECOND, 3)
    .toFormatter()

}
