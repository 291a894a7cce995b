/*
 * Plugs the HH:mm pattern into the inherited parse, get, format and now methods.
 */
package com.veldarex.time

import java.time.format.{DateTimeFormatter => JDateTimeFormatter}

trait HoraFormatter extends HasTimeFormatter {
  /**
   * 24-hour clock, zero-padded, as in 09:05.
   */
  val formatter = JDateTimeFormatter.ofPattern("HH:mm")
}
/**
 * Ready-made instance, so callers need not mix in the trait.
 */
object HoraFormatter extends HoraFormatter
