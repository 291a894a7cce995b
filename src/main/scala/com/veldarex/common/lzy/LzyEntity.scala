package com.veldarex.common.lzy

import com.veldarex.common.Entity

/**
 * To be used on a class that has relationships to other entities. It makes very easy to have lazy relationships
 * @tparam T type of the entity this class wraps out
 */
trait LzyEntity[K, T <: Entity[K]] extends HasLazyLoader[K, T] {

  def get: T = _loader.entity

  def entity: T = get
  def entity_=(x: T): Unit = this := x

  /**
   * Assigns the entity of x, not its id, so the entity of x is read first and may be loaded.
   */
  def :=(x: LzyEntity[K, T]): Unit = this := x.get
  def :=(x: LzyOptionEntity[K, T]): Unit = this := x.orNull

}
