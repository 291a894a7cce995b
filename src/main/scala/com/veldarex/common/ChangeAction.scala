/*
 * Wraps entities in insert, update or delete actions, and diffs an old list against a new one into
 * such actions. Implementors supply equals to say two items are the same entity and hasChanged to
 * say whether its contents differ.
 */
package com.veldarex.common

sealed class ChangeAction[T](val entity: T)

object ChangeAction {

  case class Insert[T](override val entity: T) extends ChangeAction[T](entity) {
    override def toString = s"Insert: $entity"
  }

  case class Update[T](override val entity: T) extends ChangeAction[T](entity) {
    override def toString = s"Update: $entity"
  }

  case class Delete[T](override val entity: T) extends ChangeAction[T](entity) {
    override def toString = s"Delete: $entity"
  }

}

trait ListChangeEvaluator[T] {
  def hasChanged(x: T, y: T): Boolean

  def equals(x: T, y: T): Boolean

  /**
   * Null or empty old list gives all inserts, and null or empty new gives all deletes. For
   * example, old [a1, b1] and new [b2, c1], with b1 equal to b2 and changed, yields Insert c1,
   * Update b2, Delete a1, in that order.
   */
  def compare(anterior: List[T], nueva: List[T]): List[ChangeAction[T]] = {
    if (anterior == null || anterior == Nil) {
      if (nueva == null) {
        List()
      } else {
        nueva.map(ChangeAction.Insert(_))
      }
    } else {
      if (nueva == null || nueva == Nil) {
        anterior.map(ChangeAction.Delete(_))
      } else {
        val common = anterior.filter(x => nueva.exists(y => equals(x, y)))
        val toDelete = anterior.filterNot(x => common.exists(y => equals(x, y)))
        val toInsert = nueva.filterNot(x => common.exists(y => equals(x, y)))
        val toUpdate = common
          .flatMap { ant =>
            // The update carries the new item, and an unchanged match yields nothing.
            nueva.find(x => equals(x, ant)).filter(nvo => hasChanged(ant, nvo))
          }

        toInsert.map(ChangeAction.Insert(_)) ++
          toUpdate.map(ChangeAction.Update(_)) ++
          toDelete.map(ChangeAction.Delete(_))
      }
    }
  }
}
