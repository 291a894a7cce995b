package com.veldarex.common.lazyloading

import scala.collection.mutable.ListBuffer

  /**
   * Class for 1:N relation properties, using Lazy Fetching.
   * This property is usually refering to the N side of that relations.
   * On such case, the field "that" id contains the id of this object
   * (i.e. N:1 relations has duality, can be viewed as N:1 or 1:N relations)
   */
class LazyListBuffer[T] {
  protected var _list: ListBuffer[T] = _
  var loader: () => List[T] = null
  var wasFetched = false
  var isModified = false
  
  def this(value: List[T]) = {
    this()
    list = value
  }
  def this(loader: () => List[T]) = {
    this()
    this.loader = loader
  }
  
  /**
   * Fetching happens only while a loader is set and no fetch has completed since the last reset.
   */
  def hasToFetch: Boolean = loader != null && !wasFetched
  def hasValue: Boolean = _list != null
  def list_=(x: List[T]) = {
    _list = new ListBuffer[T]
    if (x != null) _list ++= x
  }
  def list: List[T] = {
    if (hasToFetch) {
      list = loader()
      // The flag is set only after the loader returns, so a loader that throws is retried on the
      // next call.
      wasFetched = true
    }
	// Returns an immutable copy; changes to the buffer must go through add and remove.
	_list.toList
  }
  def forceFetch: List[T] = {
    reset
    list
  }

  /**
   * Reset this instance forcing new fetching on next request
   */
  def reset: Unit = {
    wasFetched = false
    // Without a loader nothing could refill the list, so it is kept.
    if (loader != null) _list = null
  }
  def add(item: T) = {
	// Adding before any fetch starts from the fetched items, or from an empty list without a loader.
	if (_list == null) list = if (hasToFetch) loader() else List[T]()
    _list += item
    isModified = true
    // Clearing the loader stops a later fetch from overwriting local changes.
    loader = null
  }
  def remove(item: T) = {
	if (_list == null) list = if (hasToFetch) loader() else List[T]()
    _list -= item
    isModified = true
    loader = null
  }
}

object LazyListBuffer {
  implicit def LazyLoaderToList[T](l: LazyListBuffer[T]): List[T] = l.list 
  implicit def ListToLazyLoader[T](v: List[T]): LazyListBuffer[T] = new LazyListBuffer[T](v)
}
