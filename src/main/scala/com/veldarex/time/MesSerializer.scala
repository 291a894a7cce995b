/*
 * Reads and writes months as yyyyMM text and integers, with parsing handed to DateSerializer. A
 * six-character value gets day 01 appended first, and any other value is passed through unchanged.
 */
package com.veldarex.time

import java.time.format.{DateTimeFormatter => JDateTimeFormatter}
import java.time.{LocalDate, LocalDateTime}

import scala.util.Try

trait MesSerializer extends Serializer[LocalDate] with HasDateFormatter {
  override val formatter: JDateTimeFormatter = JDateTimeFormatter.ofPattern("yyyyMM")
  override def parse(value: String): Try[LocalDate] =
    if (value != null && value.length == 6)
      DateSerializer.parse(value + "01")
    else
      DateSerializer.parse(value)
  /**
   * The integer 202403 becomes "202403" and is parsed as 20240301.
   */
  def fromInt(x: Int): Try[LocalDate] = parse(x.toString)
  def toInt(x: LocalDate): Int = format(x).toInt
  def toInt(x: LocalDateTime): Int = format(x).toInt
}

object MesSerializer extends MesSerializer
