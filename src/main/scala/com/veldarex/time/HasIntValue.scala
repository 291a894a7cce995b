package com.veldarex.time

/**
 * A value that is known by an Int and described by a text.
 */
trait HasIntValue {
  def intValue: Int

  def intId: Int = intValue

  def description: String
}
