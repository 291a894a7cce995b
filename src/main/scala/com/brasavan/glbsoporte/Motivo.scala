/*
 * Defines the fixed Motivo values, each an IntEnum with an id from 1 to 3, a description that
 * lists show, and a short detalle text.
 */
package com.brasavan.glbsoporte

import com.veldarex.common.{HasIntEntityMap, IntEnum}

sealed abstract class Motivo(id: Int, desc: String, val detalle: String) extends IntEnum(id, desc) {
  /** The text that the motivo list shows. */
  override def toString: String = description
}

object Motivo extends HasIntEntityMap[Motivo] with Serializable {
  /**
   * Each case object must appear here to be listed.
   */
  override val getAll: List[Motivo with Product] = List(DudasConsultas, ProblemasConexion, Errores)

  case object DudasConsultas extends Motivo(1, "Dudas o consultas", "Consulta")

  case object ProblemasConexion extends Motivo(2, "Problemas de conexión", "Conexión")

  case object Errores extends Motivo(3, "Errores", "Error")

}
