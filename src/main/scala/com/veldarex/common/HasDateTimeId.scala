package com.veldarex.common

import java.time.LocalDateTime

/**
 * With this trait, the implemented class can be compared, sorted ...
 */
trait HasDateTimeId extends Entity[LocalDateTime] {
  /**
   * Only a null id counts as empty.
   */
  def isEmptyId: Boolean = id == null

  /**
   * Chronological order; any other type yields 1.
   */
  def compare(other: Any): Int = other match {
    case that: HasDateTimeId if that ne null => this.id.compareTo(that.id)
    case _ => 1
  }

  override def hashCode(): Int = id.hashCode
}
