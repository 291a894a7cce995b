/*
 * Wraps a time formatter that a subclass supplies, and uses it to parse text into LocalTime and to
 * format times. get throws where parse would return a Failure. An Instant is formatted in the
 * system default zone.
 */
package com.veldarex.time

import java.time.{LocalDateTime, LocalTime, ZoneId}
import java.time.format.{DateTimeFormatter => JDateTimeFormatter}

import scala.util.Try

trait HasTimeFormatter {
  protected def formatter: JDateTimeFormatter

  def now = formatter.format(com.veldarex.time.now)

  def parse(value: String): Try[LocalTime] = Try {
    LocalTime.parse(value, formatter)
  }

  def get(value: String): LocalTime = parse(value).get

  def format(value: LocalTime) = formatter.format(value)

  def format(value: LocalDateTime) = formatter.format(value)

  def format(value: java.time.Instant) = formatter.withZone(ZoneId.systemDefault).format(value)
}
