/*
 * Represents a span between two LocalDateTime values, with both ends included. It exposes the
 * calendar parts of each end and the Dia days covered. Formatting and parsing of single values go
 * through DateTimeFormatter, and description goes through DateTimeLapseFormatter.
 */
package com.veldarex.time

import java.time.LocalDateTime

import scala.util.Try

case class DateTimeLapse(from : LocalDateTime, to : LocalDateTime) extends Lapse[LocalDateTime] {
  // start date encoded as yyyyMMdd
  val intValue = fromYear * 10000 + fromMonth * 100 + fromDayOfMonth

  def fromYear = from.getYear

  def fromMonth = from.getMonthValue

  def fromDayOfMonth = from.getDayOfMonth

  def toYear = to.getYear

  def toMonth = to.getMonthValue

  def toDayOfMonth = to.getDayOfMonth

  lazy val firstDay = Dia(from.toLocalDate)
  lazy val lastDay = Dia(to.toLocalDate)
  lazy val days = Dia.getAll(this)

  def daysBetween = com.veldarex.time.daysBetween(from, to)

  /**
   * Both bounds count, so x equal to from or to returns true.
   */
  override def contains(x: LocalDateTime): Boolean =
    !x.isBefore(from) && !x.isAfter(to)

  /**
   * True only when the whole lapse ends strictly before other.
   */
  override def isBefore(other: LocalDateTime): Boolean = to isBefore other

  override def format(x: LocalDateTime): String = DateTimeFormatter.format(x)

  override def parse(x: String): Try[LocalDateTime] = DateTimeFormatter.parse(x)

  override def description: String = DateTimeLapseFormatter.format(this)
}

object DateTimeLapse {
  /**
   * Builds a zero-length lapse whose from and to are the same instant.
   */
  def apply(from: LocalDateTime): DateTimeLapse = DateTimeLapse(from, from)
  def current: DateTimeLapse = DateTimeLapse(LocalDateTime.now)
}
