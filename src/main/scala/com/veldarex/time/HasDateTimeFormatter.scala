/*
 * Wraps one DateTimeFormatter to parse text into LocalDateTime and to format date and time values.
 * parse returns a Try, and get throws on failure. Instant values have no zone of their own, so
 * they are formatted in the system default zone.
 */
package com.veldarex.time

import java.time.{Instant, LocalDate, LocalDateTime, ZoneId}
import java.time.format.{DateTimeFormatter => JDateTimeFormatter}

import scala.util.Try

trait HasDateTimeFormatter {

  def formatter: JDateTimeFormatter

  def parse(value: String): Try[LocalDateTime] = Try {
    LocalDateTime.parse(value, formatter)
  }

  def get(value: String): LocalDateTime = parse(value).get

  def now = formatter.withZone(ZoneId.systemDefault).format(Instant.now)

  def format(value: LocalDate) = formatter.format(value)

  def format(value: LocalDateTime) = formatter.format(value)

  def format(value: java.time.ZonedDateTime) = formatter.format(value)

  def format(value: java.time.Instant) = formatter.withZone(ZoneId.systemDefault).format(value)
}
