/*
 * A role holds its own permission map, HasRol caches the Rol for an id and loads it lazily through
 * getRol, and HasRolProvider caches the owner's roles, granting an id when any of those roles
 * grants it.
 */
package com.veldarex.security

import com.veldarex.common._

trait Rol extends HasIntId with CanAccessPermiso {
  val permisos: PermisosMap = new PermisosMap
  override def canAccess(id: String): Boolean = permisos.canAccess(id)
}

trait HasRol {
  protected var _idRol: Int
  def idRol = _idRol
  def idRol_=(x: Int): Unit = {
    // Changing the id drops the cached role so the next rol read reloads it, while setting the
    // same id keeps it.
    if (_idRol != x) {
      _rol = null
      _idRol = x
    }
  }

  protected var _rol: Rol
  protected def getRol(id: Int): Rol
  def rol: Rol = {
    // Ids of zero or below never load, so rol stays null.
    if (_rol == null && _idRol > 0) _rol = getRol(_idRol)
    _rol
  }
  def rol_=(x: Rol): Unit = {
    _rol = x
    // Assigning null resets the id to 0.
    _idRol = if (x == null) 0 else x.id
  }
}

trait HasRolMap extends HasIntEntityMutableMap[Rol] with CanAccessPermiso {
  override def canAccess(id: String) = map.exists(_._2.canAccess(id))
}

class RolesMap extends HasRolMap

trait RolProvider[T] {
 def getAllRoles(x: T): List[Rol]
}

trait HasRolProvider[T] {
  this: T =>
  protected var _roles : RolesMap
  protected def getRolProvider: RolProvider[T]
  def refreshRoles(): Unit = {
    _roles = new RolesMap()
    getRolProvider.getAllRoles(this).foreach(_roles.add)
  }
  def roles: RolesMap = {
    if (_roles == null) refreshRoles()
    _roles
  }
}
