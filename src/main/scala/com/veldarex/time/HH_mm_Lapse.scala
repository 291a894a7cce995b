/*
 * A time-of-day range that may cross midnight, written as two HH_mm values joined by "-".
 * isOverMidnight is fixed when the object is built, and both duration and contains choose their
 * rule from it. The companion object builds ranges from LocalTime values, from hour and minute
 * numbers or from text, and format and parse read and write the same "from-to" text.
 */
package com.veldarex.time

import java.time.temporal.ChronoUnit
import java.time.{Duration, LocalTime}

import scala.util.Try

case class HH_mm_Lapse(from: HH_mm, to: HH_mm) {

  def tupled = from.time -> to.time

  val isOverMidnight = to.time.isBefore(from.time)

  lazy val duration: Duration =
    if (isOverMidnight) {
      // The first term is negative because MIDNIGHT is 00:00, so adding 24 * 60 gives the minutes
      // left before midnight. For example, 22:00-01:00 gives -1320 + 1440 + 60 = 180 minutes.
      Duration.ofMinutes(ChronoUnit.MINUTES.between(from.time, LocalTime.MIDNIGHT) + 24 * 60 + ChronoUnit.MINUTES.between(LocalTime.MIDNIGHT, to.time))
    } else {
      Duration.ofMinutes(ChronoUnit.MINUTES.between(from.time, to.time))
    }

  def contains(time: LocalTime): Boolean = {
    if (isOverMidnight) {
      // Both ends are inclusive. A wrapped range matches times at or after from, or at or before
      // to.
      !time.isBefore(from.time) || !time.isAfter(to.time)
    } else {
      !time.isBefore(from.time) && !time.isAfter(to.time)
    }
  }

  override def toString = HH_mm_Lapse.format(this)
}

object HH_mm_Lapse {
  def apply(from: LocalTime, to: LocalTime): HH_mm_Lapse = new HH_mm_Lapse(HH_mm(from), HH_mm(to))

  /**
   * Throws the parse failure instead of returning it.
   */
  def apply(x: String): HH_mm_Lapse = parse(x).get

  def apply(hour_1: Int, minute_1: Int, hour_2: Int, minute_2: Int): HH_mm_Lapse = new HH_mm_Lapse(new HH_mm(hour_1, minute_1), new HH_mm(hour_2, minute_2))

  def of(hour_1: Int, minute_1: Int, hour_2: Int, minute_2: Int): HH_mm_Lapse = apply(hour_1, minute_1, hour_2, minute_2)

  val sep = "-"

  def format(x: HH_mm_Lapse): String = s"${HH_mm.format(x.from)}$sep${HH_mm.format(x.to)}"

  def parse(x: String): Try[HH_mm_Lapse] = Try {
    val values = x.split(sep)
    // Any text that does not split into exactly two parts fails here, and the Try holds the error.
    require(values.length == 2)
    new HH_mm_Lapse(HH_mm(values(0)), HH_mm(values(1)))
  }
}
