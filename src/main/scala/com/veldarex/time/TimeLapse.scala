/*
 * Holds a time-of-day range that includes both its ends. Formatting, parsing and the description
 * all go through the shared time formatters.
 */
package com.veldarex.time

import java.time.LocalTime

case class TimeLapse(override val from: LocalTime, override val to: LocalTime) extends Lapse[LocalTime] {
  def fromHour = from.getHour()
  def fromMinute = from.getMinute()
  def fromSecond = from.getSecond()
  def toHour = to.getHour()
  def toMinute = to.getMinute()
  def toSecond = to.getSecond()

  /**
   * Packs the start time as a number in HHMMSS form, so 09:05:30 becomes 90530.
   */
  val intValue = fromHour * 10000 + fromMinute * 100 + fromSecond
  override def contains(x: LocalTime) =
    !(x.isBefore(from) || x.isAfter(to))

  /**
   * This is true only when the whole range ends before `other`.
   */
  override def isBefore(other: LocalTime) = to.isBefore(other)
  override def format(x: LocalTime) = TimeFormatter.format(x)
  override def parse(x: String) = TimeFormatter.parse(x)

  override def description = TimeLapseFormatter.format(this)

  def daysBetween = com.veldarex.time.daysBetween(from, to)

}

object TimeLapse extends TimeFormatter {
  /**
   * A range with a single argument starts and ends at the same instant.
   */
  def apply(from: LocalTime): TimeLapse = new TimeLapse(from, from)
  def current = TimeLapse(LocalTime.now())
}
