/*
 * Packs dates and times into small integers counted from midnight on 1 January 2000 UTC, and
 * unpacks them again. The minute encoding puts a day count and a minute of the day into one Int.
 * The second encoding stores seconds since the same base and reads them at a fixed GMT-3 offset.
 */
package com.veldarex.time

import java.time._

object DateTimeMinutesFrom2000 {

  def apply(encoded: Int): LocalDateTime = {

    // The unsigned shift stops the day count from being sign-extended, and toShort on the whole
    // value keeps only the low 16 bits, which hold the minute of the day.
    val date = DateFrom2000.getDate((encoded >>> 16).toShort)
    val time = TimeInMinutesFrom2000.getTime(encoded.toShort)

    LocalDateTime.of(date, time)
  }

  // Days since 2000 go in the high 16 bits, minutes of the day in the low 16 bits
  def toInt(dateTime: LocalDateTime): Int =
    if (dateTime == null) 0
    else {
      val date = DateFrom2000.getDays(dateTime)
      val time = TimeInMinutesFrom2000.getHHmm(dateTime)

      // Example: 2 January 2000 at 12:30 gives 1 << 16 | 750 = 66286.
      date << 16 | time
    }
}

object DateTimeSecondsFrom2000 {

  import InstantFrom2000._
  import java.util.TimeZone

  def apply(offset: Long): LocalDateTime = fromMillis((secondsFrom2000 + offset) * 1000, MVD)

  val MVD = TimeZone.getTimeZone("GMT-03:00").toZoneId()

  def toInt(dateTime: LocalDateTime, z:ZoneId = MVD): Int =
    if (dateTime == null) 0
    else toSeconds(getMillis(dateTime, z)) - secondsFrom2000

}

object TimeInMinutesFrom2000 extends InstantFrom2000 {
  def getTime(hour_minute: Short): LocalTime = {
    val time = unsign(hour_minute)
    LocalTime.of(time / 60, time % 60, 0, 0)
  }

  def getHHmm(time: LocalTime): Short =
    if (time == null) 0
    else (time.getHour() * 60 + time.getMinute()).toShort

  def getHHmm(x: LocalDateTime): Short =
    if (x == null) 0
    else getHHmm(x.toLocalTime())
}

object DateFrom2000 extends InstantFrom2000 {

  val DaysToMillis = 24 * 3600 * 1000

  def getDays(x: LocalDate): Short =
    if (x == null) 0
    else getDays(x.atStartOfDay())

  def getDays(x: LocalDateTime): Short =
    if (x == null) 0
    else getDays(x.atZone(UTC))

  def getDays(x: ZonedDateTime): Short =
    if (x == null) 0
    else ((x.toInstant().toEpochMilli() - baseInMillis) / DaysToMillis).toShort

  def getDate(daysFrom2000: Short): LocalDate = 
    base.toLocalDateTime().plus(toMillis(daysFrom2000), MILLIS.getBaseUnit)

  /**
   * Reading the Short as unsigned allows up to 65,535 days after the base.
   */
  private def toMillis(days: Short): Long = unsign(days) * DaysToMillis.toLong
}

trait InstantFrom {
  def base: ZonedDateTime
  /**
   * This is evaluated when the trait initializes, so base must already return a value by then.
   * InstantFrom2000 ensures this by returning the companion object's val.
   */
  val baseInMillis = base.toInstant().toEpochMilli()
  val baseInSeconds = (baseInMillis / 1000).toInt

  def toSeconds(x: LocalDateTime, zoneId: ZoneId): Int = (getMillis(x, zoneId) / 1000).toInt
  def toSeconds(x: LocalDateTime): Int = toSeconds(x, ZoneId.systemDefault())

  def defaultTimeZone = java.util.TimeZone.getDefault
  val localZone = ZoneId.of("America/Montevideo")

  def secondsToMillis(seconds: Int): Long = baseInMillis + unsign(seconds) * 1000

  /**
   * Adds 2^16 to a negative Short, so -1 becomes 65,535. The Int overload below does the same with
   * 2^32.
   */
  def unsign(s: Short): Int = if (s >= 0) s.toInt else (s + math.pow(2, 16)).toInt
  def unsign(i: Int): Long = if (i >= 0) i else i + (1L << 32)

  def toUTC(value: Short) = base.plus(unsign(value) * 3600L * 24 * 1000, MILLIS.getBaseUnit())
  def fromShort(value:Short) = toSystemDefault(toUTC(value))
}

trait InstantFrom2000 extends InstantFrom {
  override def base = InstantFrom2000.base
}

object InstantFrom2000 {

  val base = LocalDateTime.of(2000, 1, 1, 0, 0, 0, 0).atZone(UTC);

  val baseInMillis = base.toInstant().toEpochMilli()

  def toSeconds(x: Long) = (x / 1000).toInt

  /**
   * The base's epoch seconds, 946,684,800.
   */
  val secondsFrom2000 = toSeconds(baseInMillis)
}
