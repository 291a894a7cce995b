/*
 * Stores one instance per reflected type, keyed by typeOf, so a lookup must use the same type that
 * set used. Shutdown passes to the stored values and to a locator's default map.
 */
package com.veldarex.common

import reflect.runtime.universe.{TypeTag, typeOf, Type}
import collection.mutable.{Map => MutMap}

class ClassMap extends HasShutdown {

  val map: MutMap[Type, Any] = MutMap[Type, Any]()

  def find(key: Type): Option[Any] = map.get(key)

  def exists(key: Type): Boolean = find(key).nonEmpty

  /**
   * Throws ClassNotFound when no instance is stored for this exact type.
   */
  def get[S: TypeTag]: S = {
    val classType = typeOf[S]
    find(classType) match {
      case Some(x) => x.asInstanceOf[S]
      case _ => throw new ClassNotFound(TypeString.typeString[S])
    }
  }

  def set[S: TypeTag](instance: S): Unit = map.put(typeOf[S], instance)

  def remove[S: TypeTag]: Option[S] = map.remove(typeOf[S]).asInstanceOf[Option[S]]

  def clear(): Unit = map.clear()

  /**
   * Clearing first drops entries that other lacks instead of keeping them.
   */
  def replace(other: ClassMap): Unit = {
    clear()
    add(other)
  }

  def add(other: ClassMap): Unit = other.map.foreach(this.add)

  def add(x: (Type, Any)): Unit = map.put(x._1, x._2)

  override def shutdown(): Unit = {
    map.values.foreach {
      case x: HasShutdown => x.shutdown()
      case _ =>
    }
    // Shuts down a locator's fallback defaults after its own entries.
    if (this.isInstanceOf[HasDefaultClassMap]) {
      this.asInstanceOf[HasDefaultClassMap].default.shutdown()
    }
  }

}

case class ClassNotFound(className: String) extends IllegalStateException(s"$className NOT FOUND")
