/*
 * Caches neighbours lazily: next and previous call getNext or getPrevious once, then set the
 * neighbour's back-link, so after a.next returns b, b.previous is a without calling getPrevious.
 */
package com.veldarex.common

trait HasPreviousNext[T <: HasPreviousNext[T]] {
  protected def getNext: T
  protected def getPrevious: T

  protected var _next: T = _
  def next_= (x: T) {
    _next = x
  }
  def next: T = {
    if (_next == null) {
      _next = getNext
      _next._previous = this.asInstanceOf[T]
    }
    _next
  }

  protected var _previous: T = _
  def previous_= (x: T) {
    _previous = x
  }
  def previous: T = {
    if (_previous == null) {
      _previous = getPrevious
      _previous._next = this.asInstanceOf[T]
    }
    _previous
  }
}
