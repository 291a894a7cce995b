/*
 * Implementers write into a fresh StringBuilder through addTo, and toString returns the result.
 */
package com.veldarex.common

trait AppendToString {
  override def toString(): String = {
    val sb = new StringBuilder
    addTo(sb)
    sb.toString
  }

  def addTo(sb: StringBuilder): StringBuilder

}
