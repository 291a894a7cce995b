package com.veldarex.common

trait HasCodigoMap[T <: HasCodigo] {
  protected def getAll: List[T]

  /**
   * Rebuilt from getAll on every call; with duplicate codigos the last one wins.
   */
  protected def mapCodigo: Map[String, T] = getAll.map(x => (x.codigo -> x)).toMap

  def findByCodigo(codigo: String): Option[T] = mapCodigo.get(codigo)

  /**
   * Returns null when the codigo is absent.
   */
  def getCodigo(codigo: String): T = findByCodigo(codigo) match {
    case Some(x) => x
    case _ => null.asInstanceOf[T]
  }
  
  /** Returns <code>true</code> if this Enum contains an object with the informed codigo. */
  def containsCodigo(codigo: String) = mapCodigo.contains(codigo)  
}
