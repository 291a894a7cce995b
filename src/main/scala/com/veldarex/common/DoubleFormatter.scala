package com.veldarex.common

import java.text.{ DecimalFormat, DecimalFormatSymbols }
import java.util.Locale.US

trait DoubleFormatter extends NumberFormatter {
  /**
   * Four decimals with US separators, so 1234.5 gives "1,234.5000" and -1.5 gives "-1.5000".
   */
  override protected def formatter = new DecimalFormat("#,##0.0000;-#,##0.0000", new DecimalFormatSymbols(US))
}

object DoubleFormatter extends DoubleFormatter
