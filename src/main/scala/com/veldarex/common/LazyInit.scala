/*
 * Runs init on the first assertInitialized call. The flag is set only after init returns, so an
 * init that throws runs again next time.
 */
package com.veldarex.common

trait LazyInit extends HasInit {
  protected var _initialized = false

  def assertInitialized(): Unit = {
    if (! _initialized) {
      init()
      _initialized = true
    }
  }

  def isInitialized: Boolean = _initialized
}

trait HasInit {
  def init(): Unit
}
