/*
 * Specializes the lazy entity wrappers to String ids, where null and "" both count as empty. The
 * companions add implicit conversions that wrap an entity and unwrap the resolved value, plus
 * apply helpers that build a wrapper from an id and a loader.
 */
package com.veldarex.common.lazyloading

import com.veldarex.common.HasStringId

class LazyStringEntity[T <: HasStringId] extends LazyEntity[String, T]{
  override protected def idIsEmptyImp = _id==null || _id==""
  def this(loader : String => T){ this();this.setEntityFromWrappedLoader(loader) }
  def this(e : T){ this();this.entity=e }
}

object LazyStringEntity {
  implicit def LazyEntityToEntity[T <: HasStringId](l: LazyStringEntity[T]): T = l.entity
  implicit def EntityToLazyLoad[T <: HasStringId](e: T): LazyStringEntity[T] = new LazyStringEntity[T](e)
  def apply[T <: HasStringId](id: String, loader : String => T) = {val e = new LazyStringEntity[T](loader);e.id = id;e}
}

class LazyOptionStringEntity[T <: HasStringId] extends LazyOptionEntity[String, T]{
  override protected def idIsEmptyImp = _id==null || _id==""
  override val idEmpty: String = null
  def this(loader : String => Option[T]){ this();this.setEntityFromWrappedLoader(loader) }
  /**
   * Assigning the option copies its id, e.g. Some(x) with id "a" gives the wrapper id "a".
   */
  def this(e : Option[T]){ this();this.entity=e }
}

object LazyOptionStringEntity {
  implicit def LazyEntityToEntity[T <: HasStringId](l: LazyOptionStringEntity[T]): Option[T] = l.entity
  implicit def EntityToLazyLoad[T <: HasStringId](e: Option[T]): LazyOptionStringEntity[T] = new LazyOptionStringEntity[T](e)
  /**
   * The loader is installed before the id is set; the new id does not discard it because the
   * previous id is still empty, so the loader later runs with this id.
   */
  def apply[T <: HasStringId](id: String, loader : String => Option[T]) = {val e = new LazyOptionStringEntity[T](loader);e.id = id;e}
}
