/*
 * Keeps entities in memory, keyed by their id; insert and update both overwrite the entry for
 * x.id, so neither rejects a duplicate or an absent id.
 */
package com.veldarex.common

import scala.collection.mutable
import scala.util.Try

trait HasEntityMutableMap[K, T <: Entity[K]] {
  protected val map: mutable.Map[K, T] = new mutable.ListMap[K, T]

  def find(id: K): Option[T] = map.get(id)

  def get(id: K): T = find(id) match {
    case Some(x) => x
    // A missing id gives null rather than None, so callers that must tell the cases apart use
    // find.
    case _ => null.asInstanceOf[T]
  }

  def contains(id: K): Boolean = map.contains(id)

  def getAll: List[T] = map.values.toList

  def setAll(list: Iterable[T]) {
    clear()
    list.foreach(add)
  }

  def add(x: T): T = { map += (x.id -> x); x }

  def insert(x: T): Try[T] = Try(add(x))

  def update(x: T): Try[T] = Try(add(x))

  /**
   * Gives 1 if an entry with x.id existed and was removed, otherwise 0.
   */
  def delete(x: T): Try[Int] = Try(find(x.id).fold(0){ e =>
    map -= e.id
    1
  })

  def clear() { map.clear() }

  def isEmpty = map.isEmpty

  def nonEmpty = map.nonEmpty
}

trait HasIntEntityMutableMap[T <: Entity[Int]] extends HasEntityMutableMap[Int, T] {
  type K = Int
  /**
   * Pads to at least two digits: 7 becomes "07", and 123 stays "123".
   */
  protected val idFormatter = new java.text.DecimalFormat("00")
  def formatId(id: Int): String = idFormatter.format(id)
}

trait HasStringEntityMutableMap[T <: Entity[String]] extends HasEntityMutableMap[String, T] {
  type K = String
}
