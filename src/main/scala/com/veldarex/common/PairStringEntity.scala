package com.veldarex.common

/**
 * Double string identifier entity.
 * {{{
 *     final case class CustomerAddress(@Id @Size(max = 10) countryCode: String,
 *                                      @Id @Size(max = 20) addressId: String,
 *                                      @Size(max = 40) line1: String,
 *                                      @Size(max = 40) line2: String
 *                                      ) 
 *        extends PairStringEntity
 * }}} 
 * 
 *
 */
trait PairStringEntity extends Entity[(String, String)] {
  def id_=(value: (String, String)): Unit
  /**
   * Unlike the Int pairs, one null or empty part makes the whole id empty.
   */
  def isEmptyId: Boolean = id == null || id._1 == null || id._1.isEmpty || id._2 == null || id._2.isEmpty

  /**
   * Orders by the first string, then the second; any other type yields 1.
   */
  def compare(other: Any): Int = other match {
    case that: PairStringEntity if that ne null => {
      val r1 = this.id._1.compareTo(that.id._1)
      if (r1 == 0) this.id._2.compareTo(that.id._2) else r1
    }
    case _ => 1
  }

  def idToString: String = id match {
    case null => ""
    // ("AR", "12") renders as "AR|12"; hashCode hashes this string.
    case (string1, string2) => string1 + "|" + string2
  }

  override def hashCode(): Int = idToString.hashCode()
}
