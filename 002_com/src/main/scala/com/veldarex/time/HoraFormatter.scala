package com.veldarex.time

import java.time.format.DateTimeFormatter

trait HoraFormatter extends HasTimeFormatter {
  /**
   * 24-hour clock, zero-padded, as in 09:05.
   */
  val formatter = DateTimeFormatter.ofPattern("HH:mm")
}
object HoraFormatter extends HoraFormatter
