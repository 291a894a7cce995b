package com.veldarex.security

import com.veldarex.common.{TreeNode,HasLevel,MayHaveParent,Int8Formatter}
import com.veldarex.common.{HasStringId,HasStringEntityMutableMap}

//Permiso de accionar o ver algo.

trait Permiso extends HasStringId {
  def description:String
  def askPassword:Boolean
  def trace:Boolean
  override def toString:String = id
  /**
   * Equality compares only the id, so permisos of different kinds that share an id are equal. This
   * also drives contains and remove in menus.
   */
  override def equals(other: Any): Boolean = other match {
    case p:Permiso => this.id == p.id
    case _ => false
  }
}
object Permiso extends Serializable {
  def mkId(id:Int):String = Int8Formatter.format(id)
}

//Colección de Permisos:
class PermisosUsuario extends HasStringEntityMutableMap[Permiso] with CanAccessPermiso{
  override def canAccess(id:String):Boolean = contains(id)
}

/**
 * The self-type allows mixing in only on PermisosUsuario. The mix grants every id, whatever the
 * collection holds.
 */
trait SuperUser{
  self: PermisosUsuario =>
  override def canAccess(id:String):Boolean = true
}

//Permisos: Vista y Menu
sealed abstract class PermisoMenuItem(override val id:String, val caption:String, override val description:String)
  extends Permiso with HasLevel[PermisoMenuItem] {
  override def askPassword:Boolean = false
  override def trace:Boolean = false
}

//Utilce mixin para poder soportar o NO Items de Menu por debajo del actual.
sealed abstract class PermisoMenuLike(override val id:String, override val caption:String, override val description:String = null)
  extends PermisoMenuItem(id,caption,description)
    with TreeNode[PermisoMenuItem] {
      /**
        Operador para añadir más items. E.j.: mainMenu add Menu1 add Item1 add Item2 add Menu99 add Item99.1 ...
        */
      def AND(x:PermisoMenuItem):PermisoMenuLike = add(x)
      def add(x:PermisoMenuItem):PermisoMenuLike = {
        // A duplicate, by id, is skipped, and its parent is left as it was. Returning this lets
        // calls be chained.
        if (notContains(x)){
          x.parent = Some(this)
          _children += x
        }
        this
      }
      def add(x:Seq[PermisoMenuItem]):PermisoMenuLike = {
        x.foreach( x => add(x))
        this
      }
      def ++ (x:PermisoMenuItem*):PermisoMenuLike = add(x)

      /** Quita un item del arbol de items */
      def --(x:PermisoMenuItem*) = remove(x)
      /**
       * Direct children are checked first. Otherwise the search goes down only through
       * PermisoSubMenu children.
       */
      def remove(x:PermisoMenuItem):Boolean = {
        if (contains(x)){
          _children -= x
          true
        }else{
          var result=false
          // The loop does not stop at the first match, so x is removed from every submenu that
          // holds it.
          for(item<- _children if item.isInstanceOf[PermisoSubMenu]){
            if(item.asInstanceOf[PermisoSubMenu].remove(x)) result = true
          }
          result
        }
      }
      def remove(x:Seq[PermisoMenuItem]):PermisoMenuLike = {
        x.foreach(x => remove(x))
        this
      }
      def notContains(x: PermisoMenuItem): Boolean = !contains(x)
      def contains(x: PermisoMenuItem): Boolean = _children.contains(x)
      def isRoot:Boolean = parent.isEmpty
}

//Menú Principal.
class PermisoMainMenu(override val id:String, override val caption:String, override val description:String)
  extends PermisoMenuLike(id,caption,description){
    //Constructor con sub items:
    def this(id:String, caption:String, description:String, subItems: Seq[PermisoMenuItem]){
      this(id,caption,description)
      this.add(subItems)
    }
    override def parent:Option[PermisoMenuItem] = None
    /**
     * A main menu is always a root. Adding it under another menu throws here when add assigns its
     * parent.
     */
    override def parent_=(x:Option[PermisoMenuItem]):Unit = throw new UnsupportedOperationException
}

//Vista: item de menu sin sub items.
class PermisoView(override val id:String, override val caption:String, override val description:String)
  extends PermisoMenuItem(id,caption,description) with MayHaveParent[PermisoMenuItem]

//Class Menu, basicamente es un item compuesto/recurrente.
class PermisoSubMenu(override val id:String, override val caption:String, override val description:String)
  extends PermisoMenuLike(id,caption,description){
    //Constructor con sub items:
    def this(id:String, caption:String, description:String, subItems: Seq[PermisoMenuItem]){
      this(id,caption,description)
      add(subItems)
    }
    //Retorna el Menu mismo seguido de todos sus items, recursivamente.
    def tree:List[PermisoMenuItem] = {
      recursivelyAppendSubitems(this)
    }
    private def recursivelyAppendSubitems(item:PermisoMenuItem):List[PermisoMenuItem]={
      item match {
        // Pre-order: each submenu comes before its own items. A view yields just itself.
        case subMenu:PermisoSubMenu => item :: subMenu.children.flatMap(recursivelyAppendSubitems)
        case _ => List(item)
      }
    }
}
