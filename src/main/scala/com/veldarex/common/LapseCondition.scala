/*
 * Defines four lapse conditions, each with an id and description, and lets each case report
 * through lazy flags whether it takes a from bound and a to bound.
 */
package com.veldarex.common

sealed abstract class LapseCondition(id: String, desc: String) extends StringEnum(id, desc) {
  /**
   * BW and EX set both flags, GT sets only enableFrom, and LT sets only enableTo.
   */
  lazy val enableFrom: Boolean = LapseCondition.enableFrom contains this
  lazy val enableTo: Boolean = LapseCondition.enableTo contains this
}

object LapseCondition extends HasStringEntityMap[LapseCondition] with Serializable {

  case object BW extends LapseCondition("BW", "Entre")

  case object EX extends LapseCondition("EX", "Excluir")

  case object GT extends LapseCondition("GT", "Mayor")

  case object LT extends LapseCondition("LT", "Menor")

  override val getAll: List[LapseCondition] = List(BW, EX, GT, LT)

  def enableFrom: Seq[LapseCondition] = Seq(BW, EX, GT)

  def enableTo: Seq[LapseCondition] = Seq(BW, EX, LT)

}
