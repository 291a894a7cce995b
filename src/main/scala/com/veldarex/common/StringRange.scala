/*
 * StringRange is an inclusive range of strings compared by String ordering. The formatter passes
 * values through unchanged when parsing and formatting, and description formats through the shared
 * formatter object.
 */
package com.veldarex.common

import scala.util.Try

object StringRangeFormatter extends StringRangeFormatter
trait StringRangeFormatter extends RangeFormatter[String,StringRange] {
  override protected def parse1(value:String) = Try{value}
  override protected def format1(value:String) = value
  override def create(from:String, to:String) = new StringRange(from,to)
}

case class StringRange(override val from:String, override val to:String) extends Range[String] {
  /**
   * Both ends are inclusive, so "ab" lies within "a" to "c".
   */
  override def contains(x: String): Boolean = from <= x && x <= to

  override def description: String = StringRangeFormatter.format(this)
}
