/*
 * Supplies the time-of-day parsing, formatting and construction hooks that the generic lapse
 * formatter uses to read and write a `TimeLapse`.
 */
package com.veldarex.time

import java.time.LocalTime

import scala.util.Try

trait TimeLapseFormatter extends LapseFormatter[LocalTime, TimeLapse] {
  override protected def parse1(value: String): Try[LocalTime] = TimeFormatter.parse(value)
  override protected def format1(value: LocalTime): String = TimeFormatter.format(value)

  override def create(from: LocalTime, to: LocalTime) = TimeLapse(from, to)
}

object TimeLapseFormatter extends TimeLapseFormatter
