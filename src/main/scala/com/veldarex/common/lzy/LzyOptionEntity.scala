/*
 * Defines optional lazy entity wrappers. Here a missing entity can be read back through orNull or
 * asOption. Every assignment path, whether the setters or the := overloads, is forwarded to the
 * inherited := that takes T or Option[T].
 */
package com.veldarex.common.lzy

import language.implicitConversions
import com.veldarex.common._
import com.veldarex.common.HasIntId

abstract class LzyOptionEntity[K, T <: Entity[K]] extends HasLazyLoader[K, T] {
  /**
   * Reads the loader's get directly, without wrapping the result in an option.
   */
  def orNull: T =  _loader.get

  def entity_=(x: T) {this := x}
  def entity_=(x: Option[T]) {this := x}

  def :=(x: LzyEntity[K, T]) {this := x.get}
  /**
   * The source is unwrapped with orNull before it is assigned.
   */
  def :=(x: LzyOptionEntity[K, T]) {this := x.orNull}
}



class LzyOptionIntEntity[T <: HasIntId] private () extends LzyOptionEntity[Int, T] {
  def this(loader: IntLazyLoader[T]) = { this(); _loader = loader }
}

object LzyOptionIntEntity {
  /**
   * Lets the wrapper be used wherever an Option is expected.
   */
  implicit def getOption[T <: HasIntId](l: LzyOptionIntEntity[T] ) = l.asOption

  def apply[T <: HasIntId](findEntity: Int => Option[T]): LzyOptionIntEntity[T] = new LzyOptionIntEntity(new IntLazyLoader[T](findEntity))
  def apply[T <: HasIntId](id: Int, findEntity: Int => Option[T]): LzyOptionIntEntity[T] = {
    val x: LzyOptionIntEntity[T] = apply(findEntity)
    x.id = id
    x
  }
  def apply[T <: HasIntId](entity: T, findEntity: Int => Option[T]): LzyOptionIntEntity[T] = {
    val x: LzyOptionIntEntity[T] = apply(findEntity)
    // Assigns through :=, which is the same route entity_= takes.
    x := entity
    x
  }
}
