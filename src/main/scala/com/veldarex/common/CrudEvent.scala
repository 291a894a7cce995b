package com.veldarex.common

/**
 * obj is always the updated value.
 */
abstract class CrudEvent[T](val obj: T)
case class UpdateIdEvent[T](id: Any, upd: T) extends CrudEvent[T](upd)
case class ReplaceEvent[T](old: T, upd: T) extends CrudEvent[T](upd)
