package com.veldarex.time

import com.veldarex.common.Range

import scala.util.Try

trait Lapse[T] extends Range[T] with HasIntValue {
  def isBefore(other: T): Boolean
  // Lapses of the same class are equal when their hash codes match
  override def equals(other: Any): Boolean =
    // Check null first, because other.getClass would throw on null; null is never equal.
    if (other == null) false
    else getClass == other.getClass && hashCode == other.hashCode
  def format(x: T): String
  def parse(x: String):Try[T]
}
