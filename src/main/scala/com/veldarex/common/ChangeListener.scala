/*
 * Any object mixing this in keeps a mutable list of listeners and calls each one, passing itself,
 * when notifyChange runs.
 */
package com.veldarex.common

import scala.collection.mutable.ListBuffer

trait HasChangeListeners {
  protected val changeListeners = new ListBuffer[ChangeListener]

  def addChangeListener(listener: ChangeListener): Unit = changeListeners += listener

  /**
   * Copies only the other source's current listeners, so ones it adds later aren't shared.
   */
  def addChangeListeners(other: HasChangeListeners): Unit = changeListeners ++= other.changeListeners

  def getFirstChangeListenerOrNull: ChangeListener = changeListeners.headOption.orNull

  def notifyChange(): Unit = changeListeners.foreach(_.notifyChange(this))

}

trait ChangeListener {
  def notifyChange(changeSource: Any): Unit
}
