package com.veldarex.common

/**
 * Repositorio de entidades
 */
trait KeyedEntityRepository[K, T <: Entity[K]] extends Repository[T] {

  /**
   * Trata de obtener la entidad, devuelve None en caso de no encontrarla.
   */
  def find(key: K): Option[T]

  /**
   * Obtiene la entidad por su identificador.
   * Devuelve nulo en caso de no encontrar la entidad.
   */
  def get(key: K): T = find(key) match {
    case Some(x) => x
    // Callers must check for null when the key is missing; use find to handle absence without
    // null.
    case None    => null.asInstanceOf[T]
  }

  /**
   * Indica si el repositorio contiene la entidad cuyo identificador es id
   */
  def contains(id: K): Boolean = find(id).isDefined

}
