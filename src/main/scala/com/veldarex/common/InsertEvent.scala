/*
 * Wraps an inserted value of any type as a CrudEvent, passing it to the parent constructor.
 */
package com.veldarex.common

case class InsertEvent[T](inserted: T) extends CrudEvent[T](inserted)
