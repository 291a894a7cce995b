package com.veldarex.common

/**
 * Double integer identifier entity.
 * {{{
 *     final case class Transaction(@Id @Positive partitionId: Int, 
 *                                  @Id @Positive transactionId: Int, 
 *                                  @Min(0) @Max(999) year: Int, 
 *                                  @Size(max = 40) name: String) 
 *       extends PairIntEntity
 * }}} 
 * 
 *
 */
trait PairIntEntity extends Entity[(Int, Int)] {
  def id_=(value: (Int, Int)): Unit
  /**
   * Empty only when both parts are zero, so (0, 5) is not empty.
   */
  def isEmptyId: Boolean = id == null || (id._1 == 0 && id._2 == 0)

  /**
   * Orders by the first part, then the second; any other type yields 1.
   */
  def compare(other: Any): Int = other match {
    case that: PairIntEntity if that ne null => {
      val r1 = this.id._1.compareTo(that.id._1)
      if (r1 == 0) this.id._2.compareTo(that.id._2) else r1
    }
    case _ => 1
  }

  def idToString: String = id match {
    case null => ""
    // (3, 7) renders as "3-7"; hashCode hashes this string.
    case (number1, number2) => number1.toString + "-" + number2
  }

  override def hashCode(): Int = idToString.hashCode()
}
