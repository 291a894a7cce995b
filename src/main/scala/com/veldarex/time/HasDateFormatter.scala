/*
 * Parses and formats dates with the one formatter an implementer supplies; parse returns a Try,
 * while get throws on a mismatch.
 */
package com.veldarex.time

import java.time.{LocalDate, LocalDateTime}
import java.time.format.{DateTimeFormatter => JDateTimeFormatter}

import scala.util.Try

trait HasDateFormatter {

  def formatter: JDateTimeFormatter

  /**
   * A mismatch is returned as a Failure. get rethrows it.
   */
  def parse(value: String): Try[LocalDate] = Try {
    LocalDate.parse(value, formatter)
  }

  def get(value: String): LocalDate = parse(value).get

  def format(value: LocalDate): String = formatter.format(value)

  def format(value: LocalDateTime): String = formatter.format(value)
}
