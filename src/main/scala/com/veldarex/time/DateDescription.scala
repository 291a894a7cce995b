/*
 * Supplies a shared formatter that writes a date as full weekday, day, month name and year, in the
 * Uruguay locale.
 */
package com.veldarex.time

import java.time.format.{DateTimeFormatter => JDateTimeFormatter}
import java.time.format.DateTimeFormatter._

import com.veldarex.common.Uruguay

trait DateDescription extends HasDateFormatter {
  val formatter: JDateTimeFormatter = ofPattern("EEEE d MMMM 'de' yyyy").withLocale(Uruguay)
}

object DateDescription extends DateDescription
