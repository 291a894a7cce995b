/*
 * Int- and String-keyed lazy loaders whose lookup function always throws FindNotSupported, so the
 * entity has to be supplied through the entity constructor or set.
 */
package com.veldarex.common.lzy

import com.veldarex.common.{HasIntId, HasStringId}

object FindNotSupported extends UnsupportedOperationException( "Find NOT Supported")

class IntLoaderFindNotSupported[T <: HasIntId]() extends IntLazyLoader[T](_ => throw FindNotSupported) {
  def this(entity: T) {
    this()
    set(entity)
  }
}

class StringLoaderFindNotSupported[T <: HasStringId]() extends StringLazyLoader[T](_ => throw FindNotSupported) {
  def this(entity: T) {
    this()
    set(entity)
  }
}
