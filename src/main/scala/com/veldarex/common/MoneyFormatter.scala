/*
 * Formats money with US symbols, thousands commas and exactly two decimals, so 1234.5 becomes
 * 1,234.50; a new DecimalFormat is built on every access.
 */
package com.veldarex.common

import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

trait MoneyFormatter extends NumberFormatter {
  override protected def formatter: DecimalFormat = new DecimalFormat("#,##0.00;-#,##0.00", new DecimalFormatSymbols(Locale.US))
}
object MoneyFormatter extends MoneyFormatter
