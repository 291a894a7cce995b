/*
 * Builds a timestamp pattern for file names that uses underscores and dashes, with no spaces or
 * colons, and ends in three-digit milliseconds.
 */
package com.veldarex.time

import java.time.format.DateTimeFormatterBuilder
import java.time.temporal.ChronoField.MILLI_OF_SECOND

trait TimestampFileNameFormatter extends HasDateTimeFormatter {
  val formatter = new DateTimeFormatterBuilder()
    .appendPattern("yyyy-MM-dd_HH-mm-ss-")
    .appendValue(MILLI_OF_SECOND, 3)
    .toFormatter()
}

object TimestampFileNameFormatter extends TimestampFileNameFormatter
