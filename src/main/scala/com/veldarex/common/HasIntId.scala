package com.veldarex.common

/**
 * Entity identified by an Int; 0 stands for no id.
 */
trait HasIntId extends SingleEntity[Int] {
  def id: Int
}
