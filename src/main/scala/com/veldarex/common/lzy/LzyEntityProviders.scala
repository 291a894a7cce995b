/*
 * Keeps a mutable registry that maps runtime reflection types to entity providers. Providers are
 * registered with set, which takes the type from T's TypeTag, or with add, which takes a
 * ready-made Type. Lookups, finds and lazy-wrapper creation go through get, so a type must be
 * registered before any of them is used.
 */
package com.veldarex.common.lzy

import com.veldarex.common.{HasIntId, HasStringId, TypeString}
import reflect.runtime.universe._

class LzyEntityProviders() {

  type ProvT = LzyEntityProvider[_, _, _, _]

  /**
   * The provider returns an untyped option, so the cast to Option[T] is not checked at runtime
   * because of erasure.
   */
  def find[T: TypeTag](id: Any): Option[T] = get[T].findAny(id).asInstanceOf[Option[T]]

  def findProv(key: Type) = map.get(key)
  def existsProv(key: Type) = findProv(key).nonEmpty
  val map: scala.collection.mutable.Map[Type, ProvT] = scala.collection.mutable.Map[Type, ProvT]()

  // creates a lazy loadable entity through the provider registered for E
  def createLazyInt[E <: HasIntId](implicit tag: TypeTag[E]) = get[E].createLazy.asInstanceOf[LzyIntEntity[E]]
  def createLazyString[E <: HasStringId](implicit tag: TypeTag[E]) = get[E].createLazy.asInstanceOf[LzyStringEntity[E]]
  def createLazyOptionInt[E <: HasIntId](implicit tag: TypeTag[E]) = get[E].createLazyOption.asInstanceOf[LzyOptionIntEntity[E]]
  def createLazyOptionString[E <: HasStringId](implicit tag: TypeTag[E]) = get[E].createLazyOption.asInstanceOf[LzyOptionStringEntity[E]]

  /**
   * The lookup is by typeOf[T]. If no provider is registered, it throws ProviderNotFound, named
   * through TypeString.typeString.
   */
  def get[T: TypeTag]: ProvT = {
    val classType = typeOf[T]
    findProv(classType) match {
      case Some(x) => x
      case None => throw new ProviderNotFound(TypeString.typeString[T])
    }
  }

  def set[T: TypeTag](provider: ProvT) {
    map.put(typeOf[T], provider)
  }
  /**
   * Takes the key and the provider as one pair, so no TypeTag is needed.
   */
  def add(x: (Type, ProvT)) {map.put(x._1, x._2)}

  def remove[T : TypeTag] = map.remove(typeOf[T])

  def clear() {
    map.clear()
  }
}



case class ProviderNotFound(className: String) extends IllegalStateException(s"Provider for: $className NOT FOUND")
