/*
 * Defines four relative time references, each with a three-letter code and a description.
 */
package com.veldarex.time

import com.veldarex.common.HasStringEntityMap
import com.veldarex.common.StringEnum

abstract class TemporalBase(id: String, desc: String) extends StringEnum(id, desc)
object TemporalBase extends HasStringEntityMap[TemporalBase] {
  case object Actual extends TemporalBase("ACT", "Actual")
  case object Anterior extends TemporalBase("ANT", "Anterior")
  case object Siguiente extends TemporalBase("SIG", "Siguiente")
  case object Corrido extends TemporalBase("COR", "Corrido")

  /**
   * The cases are listed one by one, so a new case object must also be added here to appear in
   * this list.
   */
  def getAll: List[TemporalBase] = List(Actual, Anterior, Siguiente, Corrido)
}
