package com.veldarex.common.lzy

import com.veldarex.common.Entity

/**
 * Wraps a LazyLoader, handing the id and the entity on to it.
 */
trait HasLazyLoader[K, T <: Entity[K]] {
  protected var _loader: LazyLoader[K, T] = _

  def id: K = _loader.id

  def id_=(x: K): Unit = _loader.id = x

  def asOption: Option[T] = _loader.asOption

  def :=(x: T): Unit = _loader.set(x)

  def :=(x: Option[T]): Unit = _loader.set(x)
}
