package com.veldarex.common

import scala.collection.mutable

/**
 * Cache of Multiple entities
 *
 * [[cache]] to search need (caracteristicaId, value) where [[CacheKey]](caracteristicaId, value) define equals and hashCode
 *
 */
trait CacheMultipleEntities[K,T] {
  case class CacheKey(caracteristicaId:K, value:T)
  case class CacheValue(entity:Option[Any])

  protected lazy val cache:mutable.HashMap[CacheKey, CacheValue] = new mutable.HashMap[CacheKey, CacheValue]()

  def getFromCacheOrBD[E](idCaracteristica:K, value:T, funcToQueryBD:(T) => Option[E]):Option[E] = {
    cache.get(CacheKey(idCaracteristica, value)) match {
      // The cast is unchecked because of erasure. Callers must use the same E for a given key.
      case Some(cv) => cv.entity.asInstanceOf[Option[E]]
      case None => {
        val optEntity = funcToQueryBD(value)
        //Cache response...
        cache += (CacheKey(idCaracteristica, value) -> new CacheValue(optEntity))
        optEntity
      }
    }
  }
}
