/*
 * Inclusive range of doubles, written and read through a range formatter that formats each
 * endpoint with the four-decimal US double formatter.
 */
package com.veldarex.common

case class DoubleRange(override val from: Double, override val to: Double) extends Range[Double] {
  /**
   * Both ends count, so DoubleRange(1, 2) contains 1.0 and 2.0.
   */
  override def contains(x: Double) = from <= x && x <= to
  override def description: String = DoubleRangeFormatter.format(this)
}

trait DoubleRangeFormatter extends RangeFormatter[Double, DoubleRange] {
  override protected def parse1(value: String) = DoubleFormatter.parse(value)
  override protected def format1(value: Double) = DoubleFormatter.format(value)
  override def create(from: Double, to: Double): DoubleRange = new DoubleRange(from, to)
}

object DoubleRangeFormatter extends DoubleRangeFormatter
