/*
 * Pins the inherited date-time formatter to day/month/year followed by 24-hour hours and minutes.
 */
package com.veldarex.time

trait FechaHoraFormatter extends DateTimeFormatter {
  override val formatter = java.time.format.DateTimeFormatter.ofPattern("dd/MM/yyyy HH:mm")
}

object FechaHoraFormatter extends FechaHoraFormatter
