/*
 * Collects controllers in a local buffer and registers each with an IoC container; lazy
 * initialization runs createManager.
 */
package com.veldarex.common

import scala.collection.mutable.ListBuffer
import scala.reflect.runtime.universe._

trait ControllerManager extends LazyInit {
  def ioc: IoC
  def createManager():Unit

  val buffer: ListBuffer[Controller] = new ListBuffer

  def add[S <: Controller : TypeTag](controller: S): Unit = {
    buffer += controller
    // Appending runs before registering, so if ioc.set throws, the controller stays in buffer
    // without being registered.
    ioc.set(controller)
  }

  /**
   * Empties only the buffer; controllers stay registered in ioc.
   */
  def clearAll(): Unit = buffer.clear()

  override def init(): Unit = createManager()
}

trait Controller
