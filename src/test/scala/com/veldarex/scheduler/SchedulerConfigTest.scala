/*
 * Checks the text form of task configurations. A fixed-rate config with an initial delay, an
 * interval and inactive lapses, a daily config, and an at-times config each serialise to
 * "key:value" parts joined by "; " and parse back equal. TimeDelay parsing, printing and
 * nextDateTime are checked as well.
 */
package com.veldarex.scheduler

import java.time.LocalDateTime
import java.util.concurrent.TimeUnit._

import com.veldarex.time._
import org.junit.Assert._
import org.junit.Test

class SchedulerConfigTest {
  val night = HH_mm_Lapse("22:00-06:00")

  @Test def configAndDelayText(): Unit = {
    val fixed = TaskConfig(TimeDelay(1, MINUTES), TimeDelay(10, MINUTES), night)
    val text = TaskConfig.serialize(fixed)
    assertEquals("init:1 MINUTES; interval:10 MINUTES; inactive:22:00-06:00", text)
    assertEquals(fixed, TaskConfig(text))
    // The key after init picks the kind of config: interval, daily or at.
    assertEquals(DailyTaskConfig(TimeDelay(5, SECONDS), HH_mm(3, 0)), TaskConfig("init:5 SECONDS; daily:03:00"))
    assertEquals(TaskAtConfig(TimeDelay(1, MINUTES), List(HH_mm(8, 0), HH_mm(20, 0))), TaskConfig("init:1 MINUTES; at:08:00, 20:00"))
    // An unknown key such as "every" fails to parse.
    assertTrue(TaskConfig.parse("init:1 MINUTES; every:5 MINUTES").isFailure)
    for (c <- List(DailyTaskConfig(TimeDelay(5, SECONDS), HH_mm(3, 15)), TaskAtConfig(TimeDelay(1, MINUTES), List(HH_mm(8, 0))))) {
      // Inactive lapses added to daily and at-times configs also survive the round trip.
      c.inactiveLapses += HH_mm_Lapse("01:00-02:00")
      assertEquals(c, TaskConfig(TaskConfig.serialize(c)))
    }
    // The unit is accepted in lower case and printed in upper case.
    val delay = TimeDelay("90 seconds")
    assertEquals("90 SECONDS", delay.toString)
    // 90 seconds after 10:00 gives 10:01:30.
    assertEquals(LocalDateTime.of(2024, 3, 20, 10, 1, 30), delay.nextDateTime(LocalDateTime.of(2024, 3, 20, 10, 0)))
    // Two spaces between the number and the unit fail, so exactly one space is accepted.
    assertTrue(TimeDelay.parse("5  SECONDS").isFailure)
  }

  @Test def fixedRateConfigsDifferByTheirInactiveLapses(): Unit = {
    val (d, i) = (TimeDelay(1, MINUTES), TimeDelay(10, MINUTES))
    // The delays match but only one config has the night lapse, so the two are not equal.
    assertNotEquals(TaskConfig(d, i), TaskConfig(d, i, night))
  }
}
