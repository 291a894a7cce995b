/*
 * Defines lazy entity wrappers keyed by Int. The private primary constructor forces every instance
 * to receive a loader. The companion builds a wrapper around a find function and can seed either
 * an id or an entity. It also builds wrappers with no find function, and converts a wrapper to its
 * loaded value implicitly.
 */
package com.veldarex.common.lzy

import language.implicitConversions
import com.veldarex.common.HasIntId

class LzyIntEntity[T <: HasIntId] private () extends LzyEntity[Int, T] {
  /**
   * Assigns the loader right after the private constructor runs.
   */
  def this(loader: IntLazyLoader[T]) = { this(); _loader = loader }
}

object LzyIntEntity {
  implicit def getEntity[T <: HasIntId](l: LzyIntEntity[T] ) = l.get

  def apply[T <: HasIntId](findEntity: Int => Option[T]): LzyIntEntity[T] = new LzyIntEntity(new IntLazyLoader[T](findEntity))
  def apply[T <: HasIntId](id: Int, findEntity: Int => Option[T]): LzyIntEntity[T] = {
    val x: LzyIntEntity[T] = apply(findEntity)
    x.id = id
    x
  }
  def apply[T <: HasIntId](entity: T, findEntity: Int => Option[T]): LzyIntEntity[T] = {
    val x: LzyIntEntity[T] = apply(findEntity)
    x.entity = entity
    x
  }

  def createWithoutFind[T <: HasIntId](entity: T): LzyIntEntity[T] = new LzyIntEntity(IntLazyLoader[T](entity))
  /**
   * With no entity and no lookup, the loader is an IntLoaderFindNotSupported.
   */
  def createWithoutFind[T <: HasIntId](): LzyIntEntity[T] = new LzyIntEntity(new IntLoaderFindNotSupported[T]())
}
