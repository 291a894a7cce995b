/*
 * Builds serializers from two abstract steps: trySerialize appends to a StringBuilder and tryParse
 * reads a string back. serialize logs and swallows errors, format and parse let them propagate,
 * and deserialize returns them as a Failure. HasSerializeBuilder lets a value serialize itself,
 * and its toString returns that serialized form.
 */
package com.veldarex.common

import scala.util.Try

trait SerializeBuilder[T] extends Serializer[T] with HasLogger {
  @throws(classOf[Exception]) protected def trySerialize(x: T, sb : StringBuilder): Unit
  def serialize(x: T, sb : StringBuilder) : Unit = {
    try {
      trySerialize(x, sb)
    } catch {
      case e: Throwable =>
        logger.warn("Error serializing " + x, e)
    }
  }

  override val format : T => String = (x : T) => {
    val sb = new StringBuilder
    trySerialize(x, sb)
    sb.toString()
  }

  @throws(classOf[Exception]) protected def tryParse(serialized: String) : T
  def deserialize(serialized: String): Try[T] = Try { tryParse(serialized) }

  override val parse : String => T = (serialized : String) => tryParse(serialized)
}

trait HasSerializeBuilder[T] {
  def serializer: SerializeBuilder[T]
  override def toString(): String = serialize
  def serialize(sb : StringBuilder): Unit = serializer.serialize(this.asInstanceOf[T], sb)
  def serialize : String = serializer.format(this.asInstanceOf[T])
}
