/*
 * Supplies a time formatter that writes two-digit hours, minutes and seconds followed by
 * three-digit milliseconds, with no separators.
 */
package com.veldarex.time

import java.time.temporal.ChronoField
import java.time.format.DateTimeFormatterBuilder

trait TimeSerializer extends HasTimeFormatter {
  /**
   * No separators: 13:05:09.045 becomes 130509045, always nine digits.
   */
  override val formatter = new DateTimeFormatterBuilder()
    .appendPattern("HHmmss")
    .appendValue(ChronoField.MILLI_OF_SECOND, 3)
    .toFormatter()
}

object TimeSerializer extends TimeSerializer
