/*
 * Integer-to-text formatting with US comma grouping, plus fixed-width zero-padded formatters.
 */
package com.veldarex.common

import java.text.{DecimalFormatSymbols, DecimalFormat}
import java.util.Locale

trait IntFormatter extends NumberFormatter {
  /**
   * Locale.US fixes the comma separator regardless of default locale, so 1234567 becomes
   * "1,234,567"; each access builds a new DecimalFormat.
   */
  override protected def formatter = new DecimalFormat("#,##0", new DecimalFormatSymbols(Locale.US))
}

object IntFormatter extends IntFormatter

// Pads integers with leading zeros to `length` digits
case class FixedIntFormatter(length:Int) extends DecimalFormat ("0" * length)
object Int1Formatter extends FixedIntFormatter(1)
object Int2Formatter extends FixedIntFormatter(2)
object Int3Formatter extends FixedIntFormatter(3)
/**
 * Pattern "0000" pads 42 to "0042"; longer values like 12345 stay unpadded, not truncated.
 */
object Int4Formatter extends FixedIntFormatter(4)
object Int5Formatter extends FixedIntFormatter(5)
object Int6Formatter extends FixedIntFormatter(6)
object Int7Formatter extends FixedIntFormatter(7)
object Int8Formatter extends FixedIntFormatter(8)
