/*
 * Companion factories wrap a lookup function in a StringLazyLoader to build string-keyed lazy
 * entity holders, seeding them with an id through the inherited id setter or with an entity
 * through the inherited := operator. Implicit conversions let a holder be used where T or
 * Option[T] is expected, by calling get or asOption.
 */
package com.veldarex.common.lzy

import com.veldarex.common._

object LzyStringEntity {
  /**
   * Lets a holder be passed where a T is expected, resolving it through get.
   */
  implicit def getEntity[T <: HasStringId](l: LzyStringEntity[T]): T = l.get

  def apply[T <: HasStringId](findEntity: (String) => Option[T]): LzyStringEntity[T] =
    new LzyStringEntity[T](new StringLazyLoader(findEntity))

  def apply[T <: HasStringId](id: String, findEntity: (String) => Option[T]): LzyStringEntity[T] = {
    val x = LzyStringEntity(findEntity)
    x.id = id
    x
  }
  def apply[T <: HasStringId](entity: T, findEntity: (String) => Option[T]): LzyStringEntity[T] = {
    val x = LzyStringEntity(findEntity)
    x := entity
    x
  }
  /**
   * Builds the loader from the entity alone, so there is no lookup function to resolve a later id.
   */
  def createWithoutFind[T <: HasStringId](entity: T) = new LzyStringEntity[T](StringLazyLoader(entity))
}

/**
 * The private no-arg constructor is reachable only through the auxiliary constructor, so every
 * instance gets a loader assigned.
 */
class LzyStringEntity[T <: HasStringId] private () extends LzyEntity[String, T] {
  def this(loader: StringLazyLoader[T]) {
    this ()
    _loader = loader
  }
}

object LzyOptionStringEntity {
  implicit def getOption[T <: HasStringId](l: LzyOptionStringEntity[T]): Option[T] = l.asOption

  def apply[T <: HasStringId](findEntity: (String) => Option[T]): LzyOptionStringEntity[T] =
    new LzyOptionStringEntity[T](new StringLazyLoader(findEntity))

  def apply[T <: HasStringId](id: String, findEntity: (String) => Option[T]): LzyOptionStringEntity[T] = {
    val x = LzyOptionStringEntity(findEntity)
    x.id = id
    x
  }
  def apply[T <: HasStringId](entity: T, findEntity: (String) => Option[T]): LzyOptionStringEntity[T] = {
    val x = LzyOptionStringEntity(findEntity)
    x := entity
    x
  }

}

class LzyOptionStringEntity[T <: HasStringId] private () extends LzyOptionEntity[String, T] {
  def this(loader: StringLazyLoader[T]) {
    this ()
    _loader = loader
  }
}
