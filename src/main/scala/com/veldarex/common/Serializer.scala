/*
 * Defines a string round-trip contract for typed values: a format function, a parse function and
 * an emptiness test. It supplies implicit instances for strings, numbers, booleans, java.time
 * values, time zones, socket addresses, task configs, versions and files. Each instance hands its
 * two functions to AbstractSerializer and overrides only isEmpty. Date and time text is handled by
 * the project's formatter objects.
 */
package com.veldarex.common

import java.io.File
import java.net.InetSocketAddress
import java.time._
import java.util.TimeZone

import com.veldarex.scheduler.TaskConfig
import com.veldarex.time.{DateFormatter, DateTimeFormatter, TimeFormatter}

/**
 * isEmpty lets each type choose what counts as absent: null for object types, zero for most
 * numbers, and never for Byte or Boolean.
 */
trait Serializer[T] extends Any {
  def format: T => String
  def parse: String => T
  def isEmpty(value: T): Boolean
}

object Serializer {
  implicit object StringSerializer
      extends AbstractSerializer[String](
        s => s,
        s => s
      ) {
    /**
     * Both null and "" count as empty here, and format and parse pass the text through unchanged.
     */
    override def isEmpty(value: String): Boolean = value == null || value.isEmpty
  }

  implicit object ByteSerializer
      extends AbstractSerializer[Byte](
        _.toString,
        _.toByte
      ) {
    override def isEmpty(value: Byte): Boolean = false
  }

  implicit object ShortSerializer
      extends AbstractSerializer[Short](
        _.toString,
        _.toShort
      ) {
    override def isEmpty(value: Short): Boolean = value == 0
  }

  implicit object IntSerializer
      extends AbstractSerializer[Int](
        _.toString,
        _.toInt
      ) {
    /**
     * parse uses toInt, which throws NumberFormatException on text such as "12a" or "".
     */
    override def isEmpty(value: Int): Boolean = value == 0
  }

  implicit object LongSerializer
      extends AbstractSerializer[Long](
        _.toString,
        _.toLong
      ) {
    override def isEmpty(value: Long): Boolean = value == 0
  }

  implicit object FloatSerializer
      extends AbstractSerializer[Float](
        _.toString,
        _.toFloat
      ) {
    /**
     * Both 0.0 and -0.0 compare equal to 0, so either is reported empty.
     */
    override def isEmpty(value: Float): Boolean = value == 0
  }

  implicit object DoubleSerializer
      extends AbstractSerializer[Double](
        _.toString,
        _.toDouble
      ) {
    override def isEmpty(value: Double): Boolean = value == 0
  }

  implicit object BooleanSerializer
      extends AbstractSerializer[Boolean](
        _.toString,
        _.toBoolean
      ) {
    /**
     * parse accepts "true" or "false" in any letter case and throws IllegalArgumentException on
     * anything else.
     */
    override def isEmpty(value: Boolean): Boolean = false
  }

  implicit object DateTimeSerializer
      extends AbstractSerializer[LocalDateTime](
        value => DateTimeFormatter.format(value),
        value => DateTimeFormatter.get(value)
      ) {
    override def isEmpty(value: LocalDateTime): Boolean = value == null
  }

  implicit object DateSerializer
      extends AbstractSerializer[LocalDate](
        value => DateFormatter.format(value),
        value => DateFormatter.get(value)
      ) {
    override def isEmpty(value: LocalDate): Boolean = value == null
  }

  implicit object TimeStampSerializer
      extends AbstractSerializer[LocalDateTime](
        value => DateTimeFormatter.format(value),
        value => DateTimeFormatter.get(value)
      ) {
    override def isEmpty(value: LocalDateTime): Boolean = value == null
  }

  implicit object TimeSerializer
      extends AbstractSerializer[LocalTime](
        value => TimeFormatter.format(value),
        value => TimeFormatter.get(value)
      ) {
    override def isEmpty(value: LocalTime): Boolean = value == null
  }

  /**
   * TimeZone.getTimeZone returns GMT for an unrecognised ID instead of failing.
   */
  implicit object TimeZoneSerializer
      extends AbstractSerializer[TimeZone](
        _.getID,
        value => TimeZone.getTimeZone(value)
      ) {
    override def isEmpty(value: TimeZone): Boolean = value == null
  }

  implicit object SocketAddressSerializer
    extends AbstractSerializer[InetSocketAddress](
      SocketAddressFormatter.format,
      SocketAddressFormatter.get) {
    override def isEmpty(value: InetSocketAddress): Boolean = value == null
  }

  implicit object TaskConfigSerializer extends AbstractSerializer[TaskConfig](
    TaskConfig.serialize,
    TaskConfig.apply
  ) {
    override def isEmpty(value: TaskConfig): Boolean = value == null
  }

  implicit object VersionSerializer extends AbstractSerializer[Version](
    _.toString,
    Version.apply
  ) {
    override def isEmpty(value: Version): Boolean = value == null
  }

  /**
   * Files are written as absolute paths, so a relative File is stored resolved against the working
   * directory.
   */
  implicit object FileSerializer extends AbstractSerializer[File](
    _.getAbsolutePath,
    new File(_)
  ) {
    override def isEmpty(value: File): Boolean = value == null
  }
}
