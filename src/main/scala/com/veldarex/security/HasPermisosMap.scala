/*
 * Collects Permiso entries into a mutable map keyed by String id, where access means the id is
 * present. HasPermisoProvider fills a new PermisosMap from getAllPermisos on the first read of
 * permisos or on refreshPermisos, replacing the old map rather than merging into it.
 */
package com.veldarex.security

import com.veldarex.common._

trait HasPermisosMap  extends HasStringEntityMutableMap[Permiso] with CanAccessPermiso {
  /**
   * Int ids pass through Permiso.mkId, so they match the ids that canAccess(Int) checks.
   */
  def addView(caption: String, description: String, id: Int): PermisoView = add(new PermisoView(Permiso.mkId(id), caption, description)).asInstanceOf[PermisoView]

  /**
   * The description defaults to viewPrefix followed by the caption.
   */
  def addView(caption: String, id: Int): PermisoView = addView(caption, com.veldarex.security.viewPrefix + caption, id)

  def addSubMenu(caption: String, description: String, id: Int, subItems: PermisoMenuItem*): PermisoSubMenu = add(new PermisoSubMenu(Permiso.mkId(id), caption, description, subItems)).asInstanceOf[PermisoSubMenu]

  def addSubMenu(caption: String, id: Int, subItems: PermisoMenuItem*): PermisoSubMenu = add(new PermisoSubMenu(Permiso.mkId(id), caption, com.veldarex.security.menuPrefix + caption, subItems)).asInstanceOf[PermisoSubMenu]

  def addMainMenu(caption: String, description: String, id: Int, subItems: Seq[PermisoMenuItem]): PermisoMainMenu = add(new PermisoMainMenu(Permiso.mkId(id), caption, description, subItems)).asInstanceOf[PermisoMainMenu]

  /**
   * The main menu always gets id 0, a null caption and the description "MENU:MAIN".
   */
  def  addMainMenu(subItems: PermisoMenuItem*): PermisoMainMenu = addMainMenu(null, "MENU:MAIN", 0, subItems.toSeq)

  override def canAccess(id: String) = map.contains(id)
}

class PermisosMap extends HasPermisosMap

trait HasPermisoProvider {
  protected var _permisos : PermisosMap
  def getAllPermisos: List[Permiso]
  def refreshPermisos(): Unit = {
    _permisos = new PermisosMap()
    getAllPermisos.foreach(_permisos.add)
  }
  def permisos: PermisosMap = {
    // A null map is loaded on the first read, and after that only refreshPermisos reloads it.
    if (_permisos == null) refreshPermisos()
    _permisos
  }
}
