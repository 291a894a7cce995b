package com.veldarex.common

/**
 * Anything identified by an id of type K.
 */
trait Entity[K] {
  type ID = K

  def id: K
}
