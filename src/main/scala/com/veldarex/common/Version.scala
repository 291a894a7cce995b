/*
 * Models a three-part version built from a packed integer, a dotted string or explicit numbers.
 * Versions order by major, then minor, then revision. Equality and hashing follow that numeric
 * order and ignore the subclass, so SupportedVersions can find a plain Version in its list by
 * value.
 */
package com.veldarex.common

object Version {
  def apply(value:Int) = {
    // Each part takes one byte of the packed value, so 66051 unpacks to 1.2.3, the inverse of
    // toInt while every part stays within 0 to 255.
    val major = (0x00ff0000 & value) >>> 16
    val minor = (0x0000ff00 & value) >>> 8
    val rev = 0x000000ff & value
    new Version(major,minor,rev)
  }

  def apply(major:Int, minor:Int, rev:Int) = new Version(major,minor,rev)
  def apply(string:String) = {
    val parts = string.split("\\.")
    // Missing parts default to zero, so "2" gives 2.0.0; a non-numeric part makes toInt throw
    // NumberFormatException.
    val major = if(parts.size > 0) parts(0).toInt else 0
    val minor = if(parts.size > 1) parts(1).toInt else 0
    val rev = if(parts.size > 2) parts(2).toInt else 0
    new Version(major, minor, rev)
  }

  def apply(major:Int, minor:Int, rev:Int, msg:String):SupportedVersion = new SupportedVersion(major,minor,rev,msg)
}

class Version(val major:Int, val minor:Int, val revision:Int) extends Comparable[Version] with StringBuilderAppender {
  override def toString: String = super[StringBuilderAppender].toString

  def toInt = (major << 16) + (minor << 8) + revision

  def compareTo(other: Version): Int = {
    // A null version sorts below every version.
    if(other == null) {
      1
    }
    else if(other.major == major){
      if(other.minor == minor){
        revision - other.revision
      }
      else {
        minor - other.minor
      }
    }
    else {
      major - other.major
    }
  }

  def isGreater(other:Version):Boolean = compareTo(other) > 0

  def isLess(other:Version):Boolean = compareTo(other) < 0

  def between(lowerBound:Version,upperBound:Version):Boolean = compareTo(lowerBound) >= 0 && compareTo(upperBound) <= 0

  override def equals(obj: scala.Any): Boolean = {
    obj match {
      case v:Version => compareTo(v) == 0
      case _ => false
    }
  }

  override def hashCode(): Int = toInt

  def ~> (sb:StringBuilder) {
    this.~>(sb,1)
  }

  def ~> (sb:StringBuilder, cantDigits:Int) {
    // With cantDigits 3, version 1.2.3 appends "001.002.003".
    val formatterStr = s"%0${cantDigits}d"
    sb.append(formatterStr.format(major))
    sb.append(".")
    sb.append(formatterStr.format(minor))
    sb.append(".")
    sb.append(formatterStr.format(revision))
  }

  def toStringWithDigits(cantDigits:Int):String = {
    val sb = new StringBuilder()
    this.~>(sb,cantDigits)
    sb.toString()
  }
}

class SupportedVersion(major:Int,minor:Int,rev:Int,msg:String) extends Version(major,minor,rev){

}

trait SupportedVersions {
  val currentVersion:Version
  val supportedVersions:List[SupportedVersion]

  /**
   * contains uses the numeric equals, so the message of a SupportedVersion plays no part.
   */
  def isSupported(v:Version):Boolean ={
    supportedVersions.contains(v)
  }
}
