/*
 * Builds an UnsupportedOperationException subtype from a message and cause, from a message alone
 * with a null cause, or from a type's rendered name.
 */
package com.veldarex.common

import scala.reflect.runtime.universe._

case class NotImplementedException(val msg: String, val cause: Throwable)
  extends UnsupportedOperationException(msg, cause) {

}

object NotImplementedException {

  def apply(msg: String) = new NotImplementedException(msg, null)

  def apply[T: TypeTag]: NotImplementedException = apply(TypeString.typeString[T])

}
