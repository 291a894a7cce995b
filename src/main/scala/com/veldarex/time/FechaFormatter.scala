/*
 * Pins the inherited date formatter to a two-digit day, two-digit month and four-digit year
 * pattern, as a trait and an object.
 */
package com.veldarex.time

import java.time.format.{DateTimeFormatter => JDateTimeFormatter}

trait FechaFormatter extends DateFormatter {
  override val formatter = JDateTimeFormatter.ofPattern("dd/MM/yyyy")
}

object FechaFormatter extends FechaFormatter
