/*
 * Checks times of day, daily windows, lookup of inactive lapses, and the date helpers that read
 * the replaceable clock. The clock test runs inside StoppedClock.during, fixed at Wednesday 20
 * March 2024 10:00, so yesterday, relative days and the week start are predictable.
 */
package com.veldarex.time

import java.time.{Duration, LocalDate, LocalDateTime, LocalTime}

import org.junit.Assert._
import org.junit.Test

class TimeOfDayTest {
  val nine = LocalDateTime.of(2024, 3, 20, 9, 0)

  @Test def timesOfDayAndDailyWindows(): Unit = {
    // 08:30 has already passed at 09:00, so next falls on the following day and previous on the
    // same day.
    assertEquals(LocalDateTime.of(2024, 3, 21, 8, 30), HH_mm("08:30").next(nine))
    assertEquals(LocalDateTime.of(2024, 3, 20, 8, 30), HH_mm("08:30").previous(nine))
    // The window wraps past midnight: it holds 23:30 and 01:00 but not noon.
    val night = HH_mm_Lapse("22:00-02:00")
    assertTrue(night.contains(LocalTime.of(23, 30)) && night.contains(LocalTime.of(1, 0)))
    assertFalse(night.contains(LocalTime.NOON))
    assertEquals(Duration.ofHours(4), HH_mm_Lapse("08:00-12:00").duration)
    val lapses = new MayHaveInactiveLapses {}
    lapses.inactiveLapses += night
    assertEquals((Some(night), false), (lapses.findInactive(nine.withHour(23)), lapses.isInactive(nine)))
  }

  @Test def lapseOverMidnightLastsUntilItsEnd(): Unit =
    // 22:00 to 02:00 crosses midnight and still counts four hours.
    assertEquals(Duration.ofHours(4), HH_mm_Lapse("22:00-02:00").duration)

  @Test def replaceableClockMovesTheDateHelpers(): Unit =
    StoppedClock.during(LocalDateTime.of(2024, 3, 20, 10, 0)) {
      assertEquals(LocalDate.of(2024, 3, 19), yesterday)
      assertEquals("Antes de Ayer", diaRelativo(LocalDate.of(2024, 3, 18)))
      assertEquals(2L, daysBetween(LocalDate.of(2024, 3, 18)))
      assertTrue(isBeforeNow(LocalDateTime.of(2024, 3, 20, 9, 59)))
      // The stopped clock starts weeks on Monday, giving 18 March.
      assertEquals(LocalDate.of(2024, 3, 18), getFirstDayOfThisWeek)
      assertEquals(LocalDateTime.of(2024, 3, 20, 8, 30), at(8, 30, 0, 0))
    }

  @Test def timeLapseHasNoWholeDays(): Unit =
    assertEquals(0L, TimeLapse(LocalTime.of(8, 0), LocalTime.of(17, 0)).daysBetween)
}
