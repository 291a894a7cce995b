/*
 * Binds LapseFormatter to LocalDate. Each endpoint is parsed and formatted with DateFormatter, and
 * `create` wraps the endpoints in a DateLapse. The object is the shared instance.
 */
package com.veldarex.time

import java.time.LocalDate

import scala.util.Try

trait DateLapseFormatter extends LapseFormatter[LocalDate, DateLapse] {

  override def parse1(value: String): Try[LocalDate] = DateFormatter.parse(value)
  override def format1(value: LocalDate): String = DateFormatter.format(value)

  override def create(from: LocalDate, to: LocalDate): DateLapse = DateLapse(from, to)

}

object DateLapseFormatter extends DateLapseFormatter
