/*
 * Orders LocalDate values ascending with null after every non-null date, so sorting puts nulls
 * last. Two nulls compare equal.
 */
package com.veldarex.time

import java.time.LocalDate

/**
 * Ordering de LocalDate. nulo > non nulo
 */
trait DateOrdering extends Ordering[LocalDate] {
  override def compare(x: LocalDate, y: LocalDate): Int = {
    if      (x == null) (if (y == null) 0 else +1)
    else if (y == null) -1
    else                 x.compareTo(y)
  }
}

object DateOrdering extends DateOrdering
