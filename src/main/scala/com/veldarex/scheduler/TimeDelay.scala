/*
 * Holds a delay as a count plus a TimeUnit, which can be added to a LocalDateTime, measured from
 * now to a date, and converted to and from the text "count UNIT". The companion's getDelay feeds
 * the date-based apply, and format and parse are the inverse pair behind toString and
 * apply(String).
 */
package com.veldarex.scheduler

import java.time.LocalDateTime
import java.util.concurrent.TimeUnit
import scala.collection.immutable.Seq
import scala.util.Try
import com.veldarex.time._

case class TimeDelay(duration: Long, unit: TimeUnit) extends Delay {

  // Delay in milliseconds from now until nextDate
  def this(nextDate: LocalDateTime) {
    this(
      getMillis(nextDate) - getMillis(LocalDateTime.now),
      TimeUnit.MILLISECONDS
    )
  }

  override def nextDateTime(from: LocalDateTime): LocalDateTime = {
    // MICROSECONDS is not matched here and reaches the throwing default case.
    unit match {
      case TimeUnit.SECONDS => from.plusSeconds(duration)
      case TimeUnit.MINUTES => from.plusMinutes(duration)
      case TimeUnit.HOURS => from.plusHours(duration)
      case TimeUnit.DAYS => from.plusDays(duration)
      case TimeUnit.NANOSECONDS => from.plusNanos(duration)
      // Milliseconds go through plusNanos, so 3 ms becomes 3000000 ns.
      case TimeUnit.MILLISECONDS => from.plusNanos(duration * 1000000)
      case _ => throw new IllegalArgumentException("unit: " + unit)
    }
  }

  def getDelay(date: LocalDateTime): Long = TimeDelay.getDelay(date, unit)

  override def equals(other: Any): Boolean = other match {
    case that: TimeDelay => duration == that.duration && unit == that.unit
    case _ => false
  }

  def convert(toUnit: TimeUnit): Long = toUnit.convert(duration, unit)

  override def toString(): String = TimeDelay.format(this)

}


object TimeDelay {

  def getDelay(date: LocalDateTime, unit: TimeUnit): Long = {
    // The gap is absolute, so past and future dates give the same positive count, and the division
    // truncates: 90500 ms in SECONDS gives 90.
    val diff = (getMillis(date) - getMillis(LocalDateTime.now)).abs
    unit match {
      case TimeUnit.MILLISECONDS => diff
      case TimeUnit.SECONDS => diff / 1000
      case TimeUnit.MINUTES => diff / (1000 * 60)
      case TimeUnit.HOURS => diff / (1000 * 60 * 60)
      case TimeUnit.DAYS => diff / (1000 * 60 * 60) / 24
      case _ => throw new IllegalArgumentException("unit: " + unit)
    }
  }

  def apply(date: LocalDateTime, unit: TimeUnit = TimeUnit.SECONDS): TimeDelay = new TimeDelay(getDelay(date, unit), unit)

  def apply(serialized: String): TimeDelay = parse(serialized).get

  val getAllTimeUnit = Seq(TimeUnit.MILLISECONDS, TimeUnit.SECONDS, TimeUnit.MINUTES, TimeUnit.HOURS, TimeUnit.DAYS)
  /**
   * Ranks units by their position in getAllTimeUnit, so compare(HOURS, SECONDS) is 3 - 1 = 2, and
   * a unit missing from the list counts as index -1.
   */
  def compare(x: TimeUnit, y: TimeUnit): Long = getAllTimeUnit.indexOf(x) - getAllTimeUnit.indexOf(y)

  def convert(from: TimeDelay, toUnit: TimeUnit): Double = toUnit.convert(from.duration, from.unit)

  val sep = " "
  
  /**
   * TimeDelay(5, MINUTES) formats as "5 MINUTES", which parse reads back.
   */
  def format(x: TimeDelay): String = x.duration +  sep + x.unit.name()

  def parse(x: String): Try[TimeDelay] = Try {
    // The split is on single spaces, so "5  MINUTES" gives three pieces and is rejected, and a bad
    // number or unit name also ends as a Failure.
    val values = x.trim.split(sep)
    if (values.length != 2) throw new IllegalArgumentException(s"Must have 2 values separated by ONE SPACE in $x")
    TimeDelay(values(0).toLong, getTimeUnit(values(1)))
  }

  /**
   * Matching is case-insensitive, and any other name throws a MatchError.
   */
  @throws[Exception] private def getTimeUnit(x: String): TimeUnit = x.toUpperCase match {
      case "NANOSECONDS" => TimeUnit.NANOSECONDS
      case "MICROSECONDS" => TimeUnit.MICROSECONDS
      case "MILLISECONDS" => TimeUnit.MILLISECONDS
      case "SECONDS" => TimeUnit.SECONDS
      case "MINUTES" => TimeUnit.MINUTES
      case "HOURS" => TimeUnit.HOURS
      case "DAYS" => TimeUnit.DAYS
  }
}
