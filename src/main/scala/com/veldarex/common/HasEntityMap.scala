package com.veldarex.common

import java.text.DecimalFormat

import com.veldarex.common.lzy.{LzyIntEntityProvider, LzyStringEntityProvider}

/**
 * A fixed set of entities; getAll is read only when an entity is looked up.
 */
trait HasEntityMap[K, T <: Entity[K]] {
  def getAll: List[T]

  def find(id: K): Option[T] = getAll.find(_.id == id)
}

trait HasIntEntityMap[T <: HasIntId] extends  HasEntityMap[Int,T] with LzyIntEntityProvider[T] {
  type K = Int
  /**
   * Pads to at least two digits: 7 gives "07", 123 stays "123".
   */
  val idFormatter = new DecimalFormat("00")
  def formatId(id : Int) = idFormatter.format(id)
}

trait HasStringEntityMap[T <: HasStringId] extends  HasEntityMap[String,T] with LzyStringEntityProvider[T] {
  type K = String
}
