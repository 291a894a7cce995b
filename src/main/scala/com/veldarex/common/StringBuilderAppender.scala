/*
 * Builds toString by letting ~> write the object into a fresh StringBuilder.
 */
package com.veldarex.common

trait StringBuilderAppender {

  def ~>(sb: StringBuilder): Unit

  override def toString(): String = {
    val sb = new StringBuilder
    this.~>(sb)
    sb.toString()
  }
}
