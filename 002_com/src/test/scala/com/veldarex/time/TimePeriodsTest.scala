package com.veldarex.time

import java.time.LocalDate

import org.junit.Assert._
import org.junit.Test

class TimePeriodsTest {
  val ref = LocalDate.of(2024, 3, 20)
  def d(m: Int, day: Int, y: Int = 2024) = LocalDate.of(y, m, day)

  @Test def periodsStepDescribeAndComeBackFromTheirInt(): Unit = {
    StoppedClock.during(ref.atTime(10, 0)) {
      assertEquals(Mes(2024, 3), Mes.current)
      assertEquals(Quincena(2024, 3, 2), Quincena.current)
    }
    val q = Quincena(ref)
    assertEquals((d(3, 16), d(3, 31)), (q.from, q.to))
    assertEquals("2° Marzo 2024", q.description)
    assertEquals(q, Quincena(q.intValue))
    assertEquals(Quincena(2024, 4, 1), q.next)
    assertSame(q, q.next.previous)
    val m = Mes(ref)
    assertEquals("marzo 2024", m.description)
    assertEquals(m, Mes(m.intValue))
    assertEquals(Mes(2024, 2), m.previous)
    val t = Trimestre.forReference(ref)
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
    assertEquals(DateLapse(d(3, 14), ref), DateLapse(TemporalBase.Corrido, LapseUnit.Semana, ref))
    assertEquals(DateLapse(d(4, 1), d(6, 30)), DateLapse(TemporalBase.Siguiente, LapseUnit.Trimestre, ref))
  }

  @Test def daysRunThroughTheLastDay(): Unit = {
    assertEquals((31, Dia(2024, 3, 31)), (Mes(ref).days.size, Mes(ref).days.last))
    assertEquals(List(d(3, 30), d(3, 31)), DateLapse(d(3, 30), d(3, 31)).days.map(_.date))
  }

  @Test def runningLapseHoldsItsReference(): Unit = {
    assertEquals(DateLapse(d(3, 5), ref), DateLapse(TemporalBase.Corrido, LapseUnit.Quincena, ref))
    assertEquals(DateLapse(d(3, 20, 2023), ref), DateLapse(TemporalBase.Corrido, LapseUnit.Anio, ref))
  }

  @Test def weekGoesWithItsWeekBasedYearAndStartsOnItsFirstDay(): Unit = {
    val newYearWeek = Semana(d(12, 30))
    assertNotEquals(Semana(d(1, 1)), newYearWeek)
    assertEquals("2025001", SemanaSerializer.format(newYearWeek))
    assertEquals(d(3, 18), Semana.getFirstDate(ref))
  }
}
