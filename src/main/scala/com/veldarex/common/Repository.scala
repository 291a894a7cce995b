/*
 * Base class for stores of entity type T. Subclasses supply the queries and writes, and
 * tryToOption and tryToList turn failed lookups into empty results after logging them.
 */
package com.veldarex.common

import scala.util._

import scala.reflect.runtime.universe.{TypeTag, typeOf}

abstract class Repository[T <: Entity[_] : TypeTag] extends Subject[T] with HasLogger {

  val entityType = typeOf[T]
  /**
   * Loads the runtime Class from T's full symbol name, so construction fails if that name is not a
   * loadable binary class name, such as a nested class written with dots.
   */
  val clazz = Class.forName(scala.reflect.runtime.universe.typeTag[T].tpe.typeSymbol.fullName).asInstanceOf[Class[T]]

  def tryToOption(tryOpt: Try[Option[T]]): Option[T] = {
    tryOpt match {
      case Success(x) =>
        x
      case Failure(ex) =>
        logger.error(ErrorLog.caption, ex)
        None
    }
  }

  def tryToList(tryList: Try[List[T]]): List[T] = {
    tryList match {
      case Success(x) =>
        x
      case Failure(ex) =>
        logger.error(ErrorLog.caption, ex)
        Nil
    }
  }

  def getAll(): List[T]
  def getAll(cond:Condition):List[T]

  def insert(obj: T): Try[T]
  def insert(list: Iterable[T]): Try[Iterable[T]]

  def update(obj: T): Try[T]
  def update(list: Iterable[T]): Try[Iterable[T]]

  def delete(cond: Condition): Try[Int]

}
