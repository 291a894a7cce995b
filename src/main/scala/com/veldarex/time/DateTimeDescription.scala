/*
 * Gives HasDateTimeFormatter a pattern with abbreviated weekday, day, abbreviated month, year and
 * 24-hour time. Names are rendered in the Uruguay locale.
 */
package com.veldarex.time

import com.veldarex.common.Uruguay
import java.time.format.{DateTimeFormatter => JDateTimeFormatter}

/**
 * Descripción para humanos (en castellano)
 */
trait DateTimeDescription extends HasDateTimeFormatter {
  val formatter = JDateTimeFormatter.ofPattern("EEE dd MMM.yyyy HH:mm").withLocale(Uruguay)
}

object DateTimeDescription extends DateTimeDescription
