/*
 * Int-keyed lazy entity wrappers, plain and Option-valued, where id 0 means no related entity.
 * Each companion converts implicitly between a wrapper and its entity, and its apply builds a
 * wrapper from an id and a loader.
 */
package com.veldarex.common.lazyloading

import scala.language.implicitConversions
import com.veldarex.common.HasIntId

import LazyLoad._

class LazyIntEntity[T <: HasIntId] extends LazyEntity[Int,T] {
  def this(loader: (Int) => T) = {
    this()
    setEntityFromWrappedLoader(loader)
  }
  def this(e: T)  = {
    this()
    entity = e
  }
  /**
   * Zero is the empty id, so id 0 is treated as unset.
   */
  override protected def idIsEmptyImp = _id == 0
}

object LazyIntEntity {
  implicit def LazyEntityToEntity[T<: HasIntId](l: LazyIntEntity[T]): T = l.entity 
  /**
   * This lets a plain entity be assigned where a LazyIntEntity is expected.
   */
  implicit def EntityToLazyLoad[T<: HasIntId](e: T): LazyIntEntity[T] = new LazyIntEntity[T](e)
  def apply[T<: HasIntId](id: Int, loader: (Int) => T) = {
    val e = new LazyIntEntity[T](loader) 
    // The loader reads id only when it runs, so setting id afterwards still makes it load this id.
    e.id = id
    e
  }
}

class LazyOptionIntEntity[T <: HasIntId] extends LazyOptionEntity[Int,T] {
  override val idEmpty = 0
  def this(loader: (Int) => Option[T]) = {
    this()
    setEntityFromWrappedLoader(loader)
  }
  def this(e: Option[T])  = {
    this()
    entity = e
  }
  override protected def idIsEmptyImp = _id == 0
}

object LazyOptionIntEntity {
  implicit def LazyEntityToEntity[T <: HasIntId](l: LazyOptionIntEntity[T]): Option[T] = l.entity 
  implicit def EntityToLazyLoad[T <: HasIntId](e: Option[T]): LazyOptionIntEntity[T] = new LazyOptionIntEntity[T](e)
  def apply[T <: HasIntId](id: Int, loader: (Int) => Option[T]) = {
    val e = new LazyOptionIntEntity[T](loader) 
    e.id = id
    e
  }
}
