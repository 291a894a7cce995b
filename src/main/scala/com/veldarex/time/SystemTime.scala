/*
 * Hides the clock behind SystemTime so code that reads time through HasSystemTime can have it
 * replaced. DefaultSystemTime reads the real JVM clock and treats Monday as the first day of the
 * week. HasSetSystemTime starts with that default and lets a different SystemTime be assigned
 * later. The HasSystemTime helpers convert between LocalDateTime and epoch milliseconds, using the
 * JVM default zone unless one is given.
 */
package com.veldarex.time

import java.time._
import java.time.temporal.ChronoUnit

trait HasSystemTime {
  def systemTime: SystemTime

  def getCurrentDate: LocalDate        = systemTime.getCurrentDate
  def getCurrentTime: LocalTime        = systemTime.getCurrentTime
  def getCurrentDateTime: LocalDateTime = systemTime.getCurrentDateTime
  def getCurrentMillis: Long           = systemTime.getCurrentMillis

  def today : LocalDate = systemTime.getCurrentDate
  def now : LocalDateTime = systemTime.getCurrentDateTime
  /**
   * Derived from today, so it follows whatever SystemTime is currently set.
   */
  def yesterday: LocalDate = today.minusDays(1)
  def tomorrow: LocalDate = today.plusDays(1)

  def getMillis: Long = systemTime.getCurrentMillis
  /**
   * Local times in a daylight-saving gap or overlap are resolved by the rules of atZone.
   */
  def getMillis(dateTime: LocalDateTime): Long = getMillis(dateTime, ZoneId.systemDefault())
  def fromMillis(x: Long): LocalDateTime = fromMillis(x, ZoneId.systemDefault())
  def fromMillis(x: Long, zoneId: ZoneId): LocalDateTime =
    LocalDateTime.ofInstant(Instant.ofEpochMilli(x), zoneId)
  def getMillis(z : ZonedDateTime): Long = z.toInstant.toEpochMilli
  def getMillis(dateTime: LocalDateTime, zoneId: ZoneId): Long = getMillis(dateTime.atZone(zoneId))
  /**
   * Signed: the result is negative when to is before from.
   */
  def getMillis(from: LocalDateTime, to: LocalDateTime): Long = from.until(to, ChronoUnit.MILLIS)

  def firstDayOfWeek: DayOfWeek = systemTime.getFirstDayOfWeek
}

trait DefaultSystemTime extends SystemTime {
  override def getCurrentMillis: Long           = System.currentTimeMillis()

  override def getCurrentDate: LocalDate        = LocalDate.now()
  override def getCurrentTime: LocalTime        = LocalTime.now()
  override def getCurrentDateTime: LocalDateTime = LocalDateTime.now()

  override def getFirstDayOfWeek: DayOfWeek     = DayOfWeek.MONDAY

}

object DefaultSystemTime extends DefaultSystemTime

trait HasSetSystemTime extends HasSystemTime {
  /**
   * Holds the real clock until systemTime is assigned.
   */
  private var _systemTime : SystemTime = DefaultSystemTime
  def systemTime : SystemTime = _systemTime
  def systemTime_= (x : SystemTime) : Unit = {
    _systemTime = x
  }
}

trait SystemTime {
  def getCurrentDate: LocalDate
  def getCurrentTime: LocalTime
  def getCurrentDateTime: LocalDateTime
  def getCurrentMillis: Long

  def getFirstDayOfWeek: DayOfWeek
}
