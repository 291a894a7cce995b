package com.veldarex.common

/**
 * Sealed, so matches over events are checked for exhaustiveness; obj is always the updated value.
 */
sealed abstract class CrudEvent[T](val obj: T)
case class UpdateIdEvent[T](id: Any, upd: T) extends CrudEvent[T](upd)
case class ReplaceEvent[T](old: T, upd: T) extends CrudEvent[T](upd)
