/*
 * A bounded interval of T whose text form is its description.
 */
package com.veldarex.common

trait Range[T] {
  def from:T
  def to:T
  def contains(x:T):Boolean

  def description:String
  override def toString(): String = description
}
