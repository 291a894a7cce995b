/*
 * Checks the calendar periods (day, week, fortnight, month, two-, three- and six-month periods,
 * year) and DateLapse values built from a unit and a temporal base, mostly around Wednesday 20
 * March 2024. Each period is checked for its bounds, description, stepping and round trip through
 * its integer value. Current periods are checked under StoppedClock. The week test also swaps the
 * default Locale and restores it in a finally block.
 */
package com.veldarex.time

import java.time.LocalDate
import java.util.Locale

import org.junit.Assert._
import org.junit.Test

class TimePeriodsTest {
  val ref = LocalDate.of(2024, 3, 20)
  /**
   * Takes month before day, and the year defaults to 2024.
   */
  def d(m: Int, day: Int, y: Int = 2024) = LocalDate.of(y, m, day)

  @Test def periodsStepDescribeAndComeBackFromTheirInt(): Unit = {
    StoppedClock.during(ref.atTime(10, 0)) {
      assertEquals(Mes(2024, 3), Mes.current)
      assertEquals(Quincena(2024, 3, 2), Quincena.current)
    }
    // 20 March is in the second half of the month, 16 to 31.
    val q = Quincena(ref)
    assertEquals((d(3, 16), d(3, 31)), (q.from, q.to))
    assertEquals("2° Marzo 2024", q.description)
    assertEquals(q, Quincena(q.intValue))
    assertEquals(Quincena(2024, 4, 1), q.next)
    // assertSame: stepping forward and then back must give the same instance, not just an equal
    // one.
    assertSame(q, q.next.previous)
    val m = Mes(ref)
    assertEquals("marzo 2024", m.description)
    assertEquals(m, Mes(m.intValue))
    assertEquals(Mes(2024, 2), m.previous)
    val t = Trimestre.forReference(ref)
    // 20241 is the year followed by the quarter number.
    assertEquals((20241, d(3, 31), "1° Trimestre 2024"), (t.intValue, t.to, t.description))
    assertEquals(List(1, 2, 3, 4, 5, 6), Bimestre.getAll(2024).map(_.nro))
    assertEquals(Semestre(2024, 2), Semestre.forReference(ref).next)
    assertEquals(List(2023, 2024), Anio.getAll(d(5, 1, 2023), d(1, 1, 2025)).map(_.year))
    assertEquals(Dia(2024, 3, 21), Dia(ref).next())
    assertEquals(ref, toDate(Dia(ref).intValue))
    val s = Semana(d(3, 18))
    assertEquals("2024-03-18 ~ 2024-03-24", s.description)
    assertEquals(s, SemanaSerializer.parse(SemanaSerializer.format(s)).get)
  }

  @Test def lapseFromUnitAndBase(): Unit = {
    val month = DateLapse(TemporalBase.Actual, LapseUnit.Mes, ref)
    assertEquals(DateLapse(d(3, 1), d(3, 31)), month)
    assertTrue(month.contains(d(3, 31)) && !month.contains(d(4, 1)))
    assertEquals("2024-03-01 ~ 2024-03-31", month.description)
    assertEquals(DateLapse(d(3, 11), d(3, 17)), DateLapse(TemporalBase.Anterior, LapseUnit.Semana, ref))
    // A running week ends on the reference: 14 to 20 March, seven days inclusive.
    assertEquals(DateLapse(d(3, 14), ref), DateLapse(TemporalBase.Corrido, LapseUnit.Semana, ref))
    assertEquals(DateLapse(d(4, 1), d(6, 30)), DateLapse(TemporalBase.Siguiente, LapseUnit.Trimestre, ref))
  }

  @Test def daysRunThroughTheLastDay(): Unit = {
    assertEquals((31, Dia(2024, 3, 31)), (Mes(ref).days.size, Mes(ref).days.last))
    assertEquals(List(d(3, 30), d(3, 31)), DateLapse(d(3, 30), d(3, 31)).days.map(_.date))
    assertEquals(List(Dia(2024, 3, 5)), Dia(2024, 3, 5).getLapse.days)
    // 2024 is a leap year, so 29 February is listed.
    assertEquals(List(d(2, 27), d(2, 28), d(2, 29), d(3, 1)), Dia.getAll(DateLapse(d(2, 27), d(3, 1))).map(_.date))
    assertEquals(List(Dia(2020, 12, 31)), Dia.getAll(DateLapse(d(12, 31, 2020), d(12, 31, 2020))))
    // From 10:00 on 20 March to 22 March counts two days.
    assertEquals(2L, ref.atTime(10, 0).daysBetween(d(3, 22)))
  }

  @Test def runningLapseHoldsItsReference(): Unit = {
    // A running fortnight covers 5 to 20 March, 16 days inclusive. A running year starts on 20
    // March 2023. From 31 March, a running month starts on 29 February.
    assertEquals(DateLapse(d(3, 5), ref), DateLapse(TemporalBase.Corrido, LapseUnit.Quincena, ref))
    assertEquals(DateLapse(d(3, 20, 2023), ref), DateLapse(TemporalBase.Corrido, LapseUnit.Anio, ref))
    assertEquals(DateLapse(d(2, 29), d(3, 31)), DateLapse(TemporalBase.Corrido, LapseUnit.Mes, d(3, 31)))
    // Each running lapse must end on its reference, even on month-end dates such as 29 February
    // and 30 August.
    for ((u, r) <- List(LapseUnit.Bimestre -> d(2, 29), LapseUnit.Trimestre -> d(5, 30, 2023), LapseUnit.Semestre -> d(8, 30)))
      assertEquals(r, DateLapse(TemporalBase.Corrido, u, r).to)
    assertEquals(d(3, 31), Mes(TemporalBase.Corrido, d(3, 31)).to)
  }

  @Test def weekGoesWithItsWeekBasedYearAndStartsOnItsFirstDay(): Unit = {
    // Monday 30 December 2024 is in ISO week 1 of 2025, so it differs from the week of 1 January
    // 2024 and serializes as "2025001".
    val newYearWeek = Semana(d(12, 30))
    assertNotEquals(Semana(d(1, 1)), newYearWeek)
    assertEquals("2025001", SemanaSerializer.format(newYearWeek))
    assertEquals(d(3, 18), Semana.getFirstDate(ref))
    // Any day of a week gives the same start and the same hash code as its Monday.
    assertEquals((d(3, 18), Semana(d(3, 18)).hashCode), (Semana(ref).from, Semana(ref).hashCode))
    val saved = Locale.getDefault
    // The US locale starts weeks on Sunday, yet week bounds and the integer round trip must not
    // change.
    try for (locale <- List(saved, Locale.US)) {
      Locale.setDefault(locale)
      for (x <- List(d(12, 30), d(3, 1, 2021), d(12, 28, 2020))) assertEquals(x, Semana(Semana(x).intValue).from)
      assertEquals(d(1, 27, 2025), Semana(2025, 5).from)
    } finally Locale.setDefault(saved)
  }

  @Test def currentAndListedPeriodsAreCalendarPeriods(): Unit = {
    // On 15 December 2026 the quarter starts on 1 October, the two-month period on 1 November and
    // the half-year on 1 July.
    StoppedClock.during(d(12, 15, 2026).atTime(10, 0)) {
      assertEquals((d(10, 1, 2026), "4° Trimestre 2026"), (Trimestre.current.from, Trimestre.current.description))
      assertEquals(List(d(11, 1, 2026), d(7, 1, 2026)), List(Bimestre.current.from, Semestre.current.from))
    }
    StoppedClock.during(ref.atTime(10, 0)) {
      assertEquals(d(3, 18), Semana.current().from)
      assertEquals((d(3, 18), Quincena(2024, 3, 2)), (Semana.defaultList.head.from, Quincena.defaultList.head))
      // Counted from 1 March with the clock on 20 March, there are three weeks, listed newest
      // first (as the last assertion shows). There is only the current fortnight.
      assertEquals((3, List(Quincena(2024, 3, 2))), (Semana.getAll(d(3, 1)).size, Quincena.getAll(d(3, 1))))
      assertEquals(DateLapse(ref), DateLapse.current)
    }
    assertEquals(List(d(3, 18), d(3, 11), d(3, 4)), Semana.getAll(d(3, 1), ref).map(_.from))
  }
}
