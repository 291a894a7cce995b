/*
 * Access checks are keyed by String id, and the Permiso and Int overloads reduce to that check.
 */
package com.veldarex.security

trait CanAccess[T] {
  def canAccess(id: T): Boolean
}

trait CanAccessPermiso extends CanAccess[String] {
  def canAccess(x: Permiso): Boolean = canAccess(x.id)
  def canAccess(id: Int): Boolean = canAccess(Permiso.mkId(id))
}
