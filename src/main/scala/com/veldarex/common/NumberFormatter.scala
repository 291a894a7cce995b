/*
 * Formats numbers through a subclass-supplied DecimalFormat; parse wraps failures in Try and
 * yields a Double.
 */
package com.veldarex.common

import java.text.DecimalFormat

import scala.util.Try

trait NumberFormatter {
  protected def formatter: DecimalFormat

  def format(x: Float) = formatter.format(x)
  def format(x: Double) = formatter.format(x)
  def format(x: Int) = formatter.format(x)

  def parse(x: String) = Try(formatter.parse(x).doubleValue())
}
