package com.veldarex.common

/**
 * Triple integer identifier entity.
 * {{{
 *     @Entity
 *     final case class Transaction(@Id @Positive partitionId: Int,
 *                                  @Id @Positive transactionId: Int,
 *                                  @Id @Positive lineId: Int,
 *                                  @Size(max = 40) name: String)
 *       extends TripleIntEntity
 * }}}
 */
trait TripleIntEntity extends Entity[(Int, Int, Int)] {
  def id_=(value: (Int, Int, Int)): Unit
  /**
   * Empty only when the id is null or all three parts are zero.
   */
  def isEmptyId: Boolean = id == null || (id._1 == 0 && id._2 == 0 && id._3 == 0)

  /**
   * Compares the parts from left to right; any other type yields 1.
   */
  def compare(other: Any): Int = other match {
    case that: TripleIntEntity if that ne null =>
      val r1 = this.id._1.compareTo(that.id._1)
      if (r1 == 0) {
        val r2 = this.id._2.compareTo(that.id._2)
        if (r2 == 0) this.id._3.compareTo(that.id._3) else r2
      } else {
        r1
      }
    case _ => 1
  }

  def idToString: String = id match {
    case null => ""
    // (1, 2, 3) renders as "1-2-3"; each Char '-' is concatenated as text because the left side is
    // already a String.
    case (number1, number2, number3) => number1.toString + '-' + number2 + '-' + number3
  }

  override def hashCode(): Int = idToString.hashCode()
}
