/*
 * Converts T to text and back, parse failing as Try.
 */
package com.veldarex.time

import scala.util.Try

trait Serializer[T] {
  def format(value: T): String

  def parse(value: String): Try[T]
}
