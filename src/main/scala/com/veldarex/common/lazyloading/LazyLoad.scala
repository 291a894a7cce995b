/*
 * Holds a value given directly or produced by a loader that runs on first read and again after
 * reset; the implicits wrap and unwrap it.
 */
package com.veldarex.common.lazyloading

class LazyLoad[T] {
  protected var _value : T = _
  var loader : () => T = null
  def hasToFetch = loader != null && !wasFetched
  def hasValue = _value != null
  var wasFetched = false

  def this(value : T) {
    this();
    this._value = value;
  }

  def this(loader : () => T) {
    this();
    this.loader = loader;
  }

  /**
   * The loaded result is stored through the setter, which sets wasFetched so later reads skip the
   * loader.
   */
  def value:T = {if(hasToFetch)value=loader.apply; _value}
  def value_= (x : T):Unit = {
    _value = x;
    wasFetched = true;
  }
  def reset = wasFetched = false

  def forceFetch : T = {
    reset
    value
  }
}

object LazyLoad {
  implicit def LazyLoaderToT[T](l:LazyLoad[T]):T = l.value
  implicit def TToLazyLoader[T](v:T):LazyLoad[T] = new LazyLoad[T](v)
}
