/*
 * Models an inclusive integer range, formatting and parsing each endpoint as text through
 * IntFormatter.
 */
package com.veldarex.common

case class IntRange(override val from : Int, override val to : Int) extends Range[Int] {
  /**
   * Both ends count: IntRange(3, 5) contains 3 and 5 but not 6, and a range whose from is above
   * its to contains nothing.
   */
  override def contains(x: Int): Boolean = from <= x && x <= to
  override def description = IntRangeFormatter.format(this)
}

trait IntRangeFormatter extends RangeFormatter[Int,IntRange] {
  override protected def parse1(value: String) = scala.util.Try {
    IntFormatter.parse(value) match {
      case scala.util.Success(x) => x.toInt
      case scala.util.Failure(ex) => throw ex
    }
  }
  override protected def format1(value: Int) = IntFormatter.format(value)
  override def create(from: Int, to: Int) = IntRange(from, to)
}

object IntRangeFormatter extends IntRangeFormatter
