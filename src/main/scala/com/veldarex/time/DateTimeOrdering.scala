/*
 * Null-last ascending ordering for LocalDateTime: null compares greater than any value, and two
 * nulls compare equal.
 */
package com.veldarex.time

import java.time.LocalDateTime

trait DateTimeOrdering extends Ordering[LocalDateTime] {
  override def compare(x: LocalDateTime, y: LocalDateTime): Int = {
    if      (x == null) (if (y == null) 0 else +1)
    else if (y == null) -1
    else                 x.compareTo(y)
  }
}

object DateTimeOrdering extends DateTimeOrdering
