package com.veldarex.common

/**
 * Entity identified by a String; null or "" stands for no id.
 */
trait HasStringId extends SingleEntity[String] {
  def id: String
}
