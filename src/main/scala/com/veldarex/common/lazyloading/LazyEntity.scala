package com.veldarex.common.lazyloading

import com.veldarex.common.SingleEntity

import LazyLoad._

/**
  * Base class for entity property using Lazy Fetching.
  * This property is usually refering the 1 side of N:1 relations. 
  * On such case the field KeyGen contains the id of the related entity, even if the related entity is not loaded. 
  *
  * Typically this class is not used directly by the application developer. 
  * Instead use it's subclass according with the underlying type of that KeyGen.
  */
abstract class LazyEntity[K, T <: SingleEntity[K]] { // FIXME prohibir null values. Sino al usar externamente this.id=null se puede romper. Planteo valor prohibido o bien una bandera boolean valueWasSeated.
  private var _entity: LazyLoad[T] = _
  protected var _id: K = _

  def idNotEmpty = !idIsEmpty
  def idIsEmpty = {
    syncIdAndEntityIdIfNeeded()
    idIsEmptyImp
  }
  
  protected def idIsEmptyImp: Boolean
  
  /**
   * The id is taken from the loaded entity only while _id is still empty.
   */
  private def syncIdAndEntityIdIfNeeded() = if (idIsEmptyImp) { // FIXME es necesario si el id va a entity a ser sincronizado cuando se setea?
    if (_entity != null && _entity.hasValue) { // FIXME en el caso que se carga el id la primera vez que se setea los campos de Entity al fetchear
      _id = _entity.id
    }
  }
  
  /**
   * Sets the lazy entity, taking the id from it when it already holds a value.
   */
  def entity_=(x: LazyLoad[T]) = {
    _entity = x
    // A null or unloaded holder resets the id to K's default, which is 0 for Int.
    _id = if (x != null && x.hasValue) x.id
          else null.asInstanceOf[K]
  }

  /**
   * this method is accesed by aplication logic. Even entity is marked as hasToFetch, this method can returng null or a value if hasValue
   */
  def entity: T =
    // A pending fetch with an empty id returns null without calling the loader.
    if (_entity == null) null.asInstanceOf[T]
    else if (_entity.hasToFetch) if (idNotEmpty) _entity.value else null.asInstanceOf[T]
    else _entity.value
  
  /**
   * on any case, this method NOT ALWAYS returns the id of entity, instead this contains the value of the KeyGen field when this instance was created
   */
  def id: K = {
    syncIdAndEntityIdIfNeeded()
    _id
  }
  
  def id_=(x: K) = {
    // The first id set on an empty instance keeps the current loader. Changing an id that is
    // already set replaces the entity holder.
    if ( x != _id && idNotEmpty ) _entity = new LazyLoad[T](null)
    _id = x
  }

  def idOrNull = if (idNotEmpty) id 
                 else null

  override def equals(obj: Any) = obj match {
    case other: LazyEntity[_,_] => entity == other.entity
    case _                      => entity == obj
  }
  
  protected def setEntityFromWrappedLoader(loader: K => T) = {
    // The loader reads id when the fetch runs, not when it is attached.
    entity = new LazyLoad[T](() => loader(id))
  }
  
  override def toString = if (entity == null) super.toString 
                          else entity.toString
}
