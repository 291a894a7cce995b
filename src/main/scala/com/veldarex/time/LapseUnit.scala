/*
 * Computes the first date of a period relative to a reference date, for each lapse unit and a
 * TemporalBase. Actual, Anterior and Siguiente give the start of the calendar period that holds
 * the reference, the one before it, or the one after it. These come from the period types or from
 * week and year arithmetic. Corrido gives the start of a rolling span that ends at the reference.
 * Any other base throws UnsupportedOperationException.
 */
package com.veldarex.time

import com.veldarex.common.{HasStringEntityMap, StringEnum}

import java.time.LocalDate

abstract class LapseUnit(id: String, desc: String) extends StringEnum(id, desc) {

  /**
   * Delegates to the two-argument form, with today as the reference.
   */
  def getFromDate(base: TemporalBase): LocalDate = getFromDate(base, today)

  def getFromDate(base: TemporalBase, reference: LocalDate): LocalDate
}

object LapseUnit extends HasStringEntityMap[LapseUnit] {

  /**
   * A new case object must be added here as well, or getAll will not return it.
   */
  def getAll: List[LapseUnit] = List(
    Dia, Semana, Quincena, Mes, Bimestre, Trimestre, Semestre, Anio
  )

  case object Dia extends LapseUnit("D", "Día") {
    override def getFromDate(base: TemporalBase, reference: LocalDate): LocalDate = base match {
      case TemporalBase.Actual => reference
      case TemporalBase.Anterior => reference.minusDays(1)
      case TemporalBase.Siguiente => reference.plusDays(1)
      // For a day, Corrido is the reference itself, so the rolling span is that single day.
      case TemporalBase.Corrido => reference
      case x => throw new UnsupportedOperationException(s"base: $x")
    }
  }

  case object Semana extends LapseUnit("S", "Semana") {
    override def getFromDate(base: TemporalBase, reference: LocalDate): LocalDate = base match {
      case TemporalBase.Actual => getFirstDayOfWeek(reference)
      case TemporalBase.Anterior => getFirstDayOfWeek(reference).minusDays(7)
      case TemporalBase.Siguiente => getFirstDayOfWeek(reference).plusDays(7)
      // The rolling week is seven days including the reference, so day 10 gives day 4.
      case TemporalBase.Corrido => reference.minusDays(6)
      case x => throw new UnsupportedOperationException(s"base: $x")
    }
  }

  case object Quincena extends LapseUnit("Q", "Quincena") {
    override def getFromDate(base: TemporalBase, reference: LocalDate): LocalDate = base match {
      case TemporalBase.Actual => com.veldarex.time.Quincena(reference).fromDate
      case TemporalBase.Anterior => com.veldarex.time.Quincena(reference).previous.fromDate
      case TemporalBase.Siguiente => com.veldarex.time.Quincena(reference).next.fromDate
      // Goes back a fixed 15 days, independent of fortnight boundaries.
      case TemporalBase.Corrido => reference.minusDays(15)
      case x => throw new UnsupportedOperationException(s"base: $x")
    }
  }

  case object Mes extends LapseUnit("M", "Mes") {
    override def getFromDate(base: TemporalBase, reference: LocalDate): LocalDate = base match {
      case TemporalBase.Actual => com.veldarex.time.Mes(reference).fromDate
      case TemporalBase.Anterior => com.veldarex.time.Mes(reference).previous.fromDate
      case TemporalBase.Siguiente => com.veldarex.time.Mes(reference).next.fromDate
      // No day is added back here. minusMonths clamps to the last valid day, so day 31 of month 5
      // gives day 30 of month 4.
      case TemporalBase.Corrido => reference.minusMonths(1)
      case x => throw new UnsupportedOperationException(s"base: $x")
    }
  }

  case object Bimestre extends LapseUnit("2", "Bimestre") {
    override def getFromDate(base: TemporalBase, reference: LocalDate): LocalDate = base match {
      case TemporalBase.Actual => com.veldarex.time.Bimestre.forReference(reference).fromDate
      case TemporalBase.Anterior => com.veldarex.time.Bimestre.forReference(reference).previous.fromDate
      case TemporalBase.Siguiente => com.veldarex.time.Bimestre.forReference(reference).next.fromDate
      // Goes back two months and then forward one day, so the span covers two months inclusive:
      // day 15 of month 5 gives day 16 of month 3.
      case TemporalBase.Corrido => reference.minusMonths(2).plusDays(1)
      case x => throw new UnsupportedOperationException(s"base: $x")
    }
  }

  case object Trimestre extends LapseUnit("3", "Trimestre") {
    override def getFromDate(base: TemporalBase, reference: LocalDate): LocalDate = base match {
      case TemporalBase.Actual => com.veldarex.time.Trimestre.forReference(reference).fromDate
      case TemporalBase.Anterior => com.veldarex.time.Trimestre.forReference(reference).previous.fromDate
      case TemporalBase.Siguiente => com.veldarex.time.Trimestre.forReference(reference).next.fromDate
      case TemporalBase.Corrido => reference.minusMonths(3).plusDays(1)
      case x => throw new UnsupportedOperationException(s"base: $x")
    }
  }

  case object Semestre extends LapseUnit("6", "Semestre") {
    override def getFromDate(base: TemporalBase, reference: LocalDate): LocalDate = base match {
      case TemporalBase.Actual => com.veldarex.time.Semestre.forReference(reference).fromDate
      case TemporalBase.Anterior => com.veldarex.time.Semestre.forReference(reference).previous.fromDate
      case TemporalBase.Siguiente => com.veldarex.time.Semestre.forReference(reference).next.fromDate
      case TemporalBase.Corrido => reference.minusMonths(6).plusDays(1)
      case x => throw new UnsupportedOperationException(s"base: $x")
    }
  }

  case object Anio extends LapseUnit("A", "Año") {
    override def getFromDate(base: TemporalBase, reference: LocalDate): LocalDate = base match {
      // Builds the calendar year start directly. Anterior and Siguiente only shift the year
      // number.
      case TemporalBase.Actual => LocalDate.of(reference.getYear, 1, 1)
      case TemporalBase.Anterior => LocalDate.of(reference.getYear - 1, 1, 1)
      case TemporalBase.Siguiente => LocalDate.of(reference.getYear + 1, 1, 1)
      // Goes back exactly one year with no day added. A leap day maps to day 28 of month 2.
      case TemporalBase.Corrido => reference.minusYears(1)
      case x => throw new UnsupportedOperationException(s"base: $x")
    }
  }
}
