/*
 * Pairs an id with a lazily loaded optional entity and keeps the two consistent. Assigning an
 * entity copies its id, and assigning a different id while one is set discards the entity. Reading
 * the id adopts the id of an entity that has already been loaded. Subclasses decide what an empty
 * id is, and the Option-like methods and equality all work on the resolved entity.
 */
package com.veldarex.common.lazyloading

import com.veldarex.common.SingleEntity

abstract class LazyOptionEntity[K, T <: SingleEntity[K]] {
  private var _entity : LazyLoad[Option[T]] = _
  protected var _id : K = _

  def idNotEmpty  = !idIsEmpty
  def idIsEmpty = {
		  syncIdAndEntityIdIfNeeded();
		  idIsEmptyImp;
  }
  protected def idIsEmptyImp : Boolean

  def entity_= (x : LazyLoad[Option[T]]) = {
    _entity = x
    // The id is copied only from a value already held; a wrapper whose loader has not run leaves
    // the id empty.
    _id = if(x!=null && x.hasValue && !x.value.isEmpty) x.value.get.id else null.asInstanceOf[K];
  }
  def entity = {
    // The loader runs only once a non-empty id exists; until then the entity reads as None and the
    // loader stays pending.
    if(_entity==null) None
    else if (_entity.hasToFetch) { if (idNotEmpty) _entity.value else None }
    else _entity.value
  }
  val idEmpty: K
  def id = {syncIdAndEntityIdIfNeeded(); _id}
  def id_= (x : K) = {
    // The loader is dropped along with the old entity, so after such a change the entity reads as
    // None.
    if(x!=_id && idNotEmpty) _entity = new LazyLoad[Option[T]](None)
    _id = x
  }
  def idOrNull = if(idNotEmpty) id else null

  def get = entity.get
  
  def orNull[A1 >: T](implicit ev: Null <:< A1): A1 = entity.orNull
  
  def map[B](f: T => B): Option[B] = entity.map(f)
  
  def flatMap[B](f: T => Option[B]): Option[B] = entity.flatMap(f)
  
  def foreach[U](f: T => U) {entity.foreach(f)}

  override def equals(obj: Any): Boolean = {
    if(obj.isInstanceOf[LazyOptionEntity[K, T]]) this.entity == obj.asInstanceOf[LazyOptionEntity[K, T]].entity
    else if(obj.isInstanceOf[Option[T]]) this.entity == obj
    else this.entity == Option.apply(obj)
  }

  // the loader receives the id that is current when the value is fetched
  protected def setEntityFromWrappedLoader(loader : K => Option[T]) : Unit =
    entity = new LazyLoad[Option[T]](() => loader(id))

  // takes the id from the already loaded entity while the own id is empty
  private def syncIdAndEntityIdIfNeeded() : Unit = {
    if(idIsEmptyImp && _entity!=null && _entity.hasValue)
      _entity.value match {
      case Some(v) => _id=v.id
      case None =>
    }
  }
}
