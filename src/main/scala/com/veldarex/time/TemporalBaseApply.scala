/*
 * Resolves a TemporalBase to a date through lapseUnit, optionally from a given date, and then
 * builds the unit with the date-based apply.
 */
package com.veldarex.time

import java.time.LocalDate

trait TemporalBaseApply[T <: TemporalUnit[_]] {
  def lapseUnit: LapseUnit
  def apply(x: LocalDate): T
  def apply(base: TemporalBase): T = apply(lapseUnit.getFromDate(base))
  def apply(base: TemporalBase, date: LocalDate): T = apply(lapseUnit.getFromDate(base, date))
}
