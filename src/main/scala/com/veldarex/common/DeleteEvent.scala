package com.veldarex.common

/**
 * Same shape as InsertEvent; pattern matching on the class tells deletes apart.
 */
case class DeleteEvent[T](d: T) extends CrudEvent[T](d)
