/*
 * An inclusive float interval whose description comes from a shared formatter that parses and
 * prints single floats and builds ranges.
 */
package com.veldarex.common

import scala.util.Try

case class FloatRange(override val from: Float, override val to: Float) extends Range[Float] {
  /**
   * Both ends are inclusive, so FloatRange(1f, 2f) contains 2f; if from exceeds to, nothing
   * matches.
   */
  override def contains(x: Float): Boolean = from <= x && x <= to
  override def description: String = FloatRangeFormatter.format(this)
}

trait FloatRangeFormatter extends RangeFormatter[Float,FloatRange] {
  /**
   * Try turns a toFloat failure into a Failure instead of throwing.
   */
  override protected def parse1(value: String): Try[Float] = Try(value.toFloat)
  override protected def format1(value: Float): String = value.toString
  override def create(from: Float, to: Float): FloatRange = FloatRange(from, to)
}

object FloatRangeFormatter extends FloatRangeFormatter
