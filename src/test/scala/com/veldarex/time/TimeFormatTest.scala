/*
 * Round-trips one fixed date-time, 5 March 2024 14:07:09, through the library's formatters,
 * serializers and packed integer forms, and checks the expected text for each. Some tests change
 * the JVM default time zone and restore it in a finally block, so later tests still see the saved
 * zone. Formatters that take an Instant are compared with their LocalDateTime versions by
 * converting through the system zone.
 */
package com.veldarex.time

import java.io.File.{separator => sep}
import java.time.{LocalDate, LocalDateTime, ZoneId}
import java.util.TimeZone

import org.junit.Assert._
import org.junit.Test

class TimeFormatTest {
  val t = LocalDateTime.of(2024, 3, 5, 14, 7, 9)
  /**
   * Reads the default zone at call time, so the Instant matches the formatters only while the zone
   * is not changed between the two calls.
   */
  def instant(x: LocalDateTime) = x.atZone(ZoneId.systemDefault).toInstant

  @Test def formatParseAndPackDates(): Unit = {
    assertEquals("05/03/2024 14:07", FechaHoraFormatter.format(t))
    assertEquals(t, DateTimeSerializer.get(DateTimeSerializer.format(t)))
    assertEquals(t.toLocalDate, DateSerializer.get("20240305"))
    assertEquals("martes 5 marzo de 2024", DateDescription.format(t.toLocalDate))
    assertEquals(t, fromTimestamp(toTimestamp(t), 2024))
    // Minute packing drops seconds, so 14:07:09 comes back as 14:07:00.
    assertEquals(t.withSecond(0), DateTimeMinutesFrom2000(DateTimeMinutesFrom2000.toInt(t)))
    // 125 minutes 30 seconds gives "2 Hr. 5 min.", so the leftover 30 seconds are not shown.
    assertEquals("2 Hr. 5 min.", TimeDifferenceFormatter.format(t, t.plusSeconds(125 * 60 + 30)))
    assertEquals("2.045 sec.", TimeDifferenceFormatter.format(t, t.plusNanos(2045000000L)))
  }

  @Test def packedSecondsComeBackInTheirZoneAndUnsigned(): Unit = {
    assertEquals(t, DateTimeSecondsFrom2000(DateTimeSecondsFrom2000.toInt(t)))
    // A packed -1 is read as unsigned: 4294967295 seconds, times 1000, added to the base.
    assertEquals(InstantFrom2000.baseInMillis + 4294967295000L, DateFrom2000.secondsToMillis(-1))
    val saved = TimeZone.getDefault
    // 22:30 and 00:30 sit near day boundaries, where a zone offset could shift the unpacked date.
    try for (zone <- List("America/Montevideo", "Europe/Berlin"); x <- List(t.withHour(22), t.withHour(0)).map(_.withMinute(30).withSecond(0))) {
      TimeZone.setDefault(TimeZone.getTimeZone(zone))
      assertEquals(x, DateTimeMinutesFrom2000(DateTimeMinutesFrom2000.toInt(x)))
    } finally TimeZone.setDefault(saved)
  }

  @Test def differencePartsReturnTheirText(): Unit = {
    assertEquals("2 min.", TimeDifferenceFormatter.formatMinutes(t, t.plusMinutes(2)))
    assertEquals("90 sec.", TimeDifferenceFormatter.formatSeconds(t, t.plusSeconds(90)))
    // 1500 ms is printed with a grouping comma.
    assertEquals("1,500 ms.", TimeDifferenceFormatter.formatMillis(t, t.plusNanos(1500000000L)))
  }

  @Test def instantsAreFormattedInTheSystemZone(): Unit = {
    assertEquals(s"2024${sep}03${sep}05", DateFolderFormatter.format(instant(t)))
    assertEquals(DateFolderFormatter.format(LocalDate.now), DateFolderFormatter.today)
    val later = t.plusDays(10)
    assertEquals(LapseDescription.format(t, later), LapseDescription.format(instant(t), instant(later)))
    assertEquals((DateTimeFormatter.format(t), HoraFormatter.format(t)), (DateTimeFormatter.format(instant(t)), HoraFormatter.format(instant(t))))
  }
}
