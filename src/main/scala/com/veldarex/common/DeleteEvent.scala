/*
 * Wraps a deleted value of any type as a CrudEvent, passing it to the parent constructor.
 */
package com.veldarex.common

case class DeleteEvent[T](deleted: T) extends CrudEvent[T](deleted)
