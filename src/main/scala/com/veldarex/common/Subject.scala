/*
 * Keeps listeners in registration order and forwards each event to every one; a listener added
 * twice is notified twice.
 */
package com.veldarex.common

import scala.collection.mutable.ListBuffer

trait Subject[T] {

  private val listeners: ListBuffer[Listener[T]] = ListBuffer()

  def addListener(x: Listener[T]): Unit = listeners += x

  def notifyListeners(event: CrudEvent[T]): Unit = {
    listeners.foreach(_.notify(event))
  }

}
