/*
 * Turns dates and instants into year, month and day folder paths, joined with the platform's path
 * separator and placed in the system default zone.
 */
package com.veldarex.time

import java.io.File
import java.time._
import java.time.format.{DateTimeFormatter => JDateTimeFormatter}

trait DateFolderFormatter {
  /**
   * The zone lets an Instant, which has no calendar fields of its own, be formatted.
   */
  val formatter = JDateTimeFormatter.ofPattern("yyyy" + File.separator + "MM" + File.separator + "dd").withZone(ZoneId.systemDefault)

  def now = today
  def today = formatter.format(Instant.now())

  def format(value: LocalDate) = formatter.format(value)
  def format(value: LocalDateTime) = formatter.format(value)
  def format(value: Instant) = formatter.format(value)

}

object DateFolderFormatter extends DateFolderFormatter
