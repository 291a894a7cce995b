package com.veldarex.common

import java.time.LocalDate

import com.veldarex.time

/** 
 *  With this trait, the implemented class can be compared, sorted ...
 */
trait HasDateId extends Entity[LocalDate] {
  def isEmptyId: Boolean = id == null

  /**
   * Chronological order; anything that is not a HasDateId yields 1.
   */
  def compare(other: Any): Int = other match {
    case that: HasDateId if that ne null => this.id.compareTo(that.id)
    case _ => 1
  }
  /**
   * The hash comes from time.toInt(id), not LocalDate.hashCode.
   */
  override def hashCode(): Int = time.toInt(id)
}
