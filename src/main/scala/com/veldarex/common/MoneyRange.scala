/*
 * Models an inclusive money interval and plugs MoneyFormatter into the generic range formatter for
 * parsing, formatting and building ranges.
 */
package com.veldarex.common

case class MoneyRange(override val from: Double, override val to: Double) extends Range[Double] {
  /**
   * Both ends are inclusive, so MoneyRange(10, 20) contains 10 and 20.
   */
  override def contains(x: Double): Boolean = from <= x && x <= to
  override def description: String = MoneyRangeFormatter.format(this)
}

trait MoneyRangeFormatter extends RangeFormatter[Double, MoneyRange] {
  override protected def parse1(value: String) = MoneyFormatter.parse(value)
  override protected def format1(value: Double) = MoneyFormatter.format(value) 
  override def create(from: Double,to: Double) = MoneyRange(from,to)
}
object MoneyRangeFormatter extends MoneyRangeFormatter
