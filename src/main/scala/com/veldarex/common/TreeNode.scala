/*
 * Traits for trees whose nodes know their parent and cache their depth. AddToBranch hands a new
 * node to the first direct child whose isMyChild accepts it and recurses down from there. If no
 * child accepts it, the node is attached at the current level. TreeAutoBranch rebuilds the whole
 * tree from getAll when refresh or init runs.
 */
package com.veldarex.common

import scala.collection.mutable.ListBuffer

trait MayHaveParent[T] {
  var _parent: Option[T] = _

  /**
   * _parent starts as null from its default initializer, so null reads as None.
   */
  def parent: Option[T] = if(_parent == null) None else _parent

  def parent_= (x: Option[T]): Unit = _parent = x
}

trait HasLevel[T] extends MayHaveParent[T] {
  var _level = 0

  def level: Int = {
    // Zero means not yet computed. The level is cached on first read, so a later parent change is
    // not seen unless level is reset.
    if(_level == 0)
      _level = parent.fold(1) {
        case p: HasLevel[_] => p.level + 1
        case _ => 1
      }
    _level
  }

  def level_= (x: Int): Unit = _level = x
}

trait TreeNode[T <: HasLevel[_]] extends HasLevel[T] {
  protected val _children: ListBuffer[T] = new ListBuffer[T]

  def children: List[T] = _children.toList

  def hasChildren: Boolean = _children.nonEmpty

  def isLeaf: Boolean = _children.isEmpty

  protected val INDENT = "\t"

  def mkTree: String = {
    val sb = new StringBuilder
    mkTree(sb, 0)
    sb.toString
  }

  protected def mkTree(sb:StringBuilder, depth: Int): Unit = {
    sb.append(INDENT * depth).append(toString).append("\n")
    children.foreach {
      case node: TreeNode[_] => node.mkTree(sb, depth + 1)
      case child => sb.append(INDENT * (depth + 1)).append(child).append("\n")
    }
  }

}

trait AddToBranch[T <: TreeNode[T] with HasTreeNodeId[T]] extends TreeNode[T] {
  def addToBranch(x: T): Unit = {
    _children.find(_.isMyChild(x)) match {
      case Some(branch) => branch.addToBranch(x)
      case _ => _children += x; x.parent = asParent
    }
  }

  protected def asParent: Option[T] = None
}

abstract class Tree[T <: TreeNode[T]] extends TreeNode[T] {
  override def isLeaf: Boolean = false
}

trait TreeAutoBranch[T <: TreeNode[T] with HasTreeNodeId[T]] extends Tree[T] with AddToBranch[T] with LazyInit {

  def refresh(): Unit = {
    // Nodes are placed in getAll order, so a child listed before its parent stays attached at this
    // level.
    _children.clear()
    getAll.foreach(addToBranch)
  }

  protected def getAll: List[T]

  override def init(): Unit = refresh()
}

trait HasTreeNodeId[T <: HasTreeNodeId[T]] extends AddToBranch[T] {
  this: T =>
  def treeNodeId: String

  def isMyChild(x: T): Boolean

  override protected def asParent: Option[T] = Some(this)

}
