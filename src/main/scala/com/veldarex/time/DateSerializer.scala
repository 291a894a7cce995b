/*
 * Sets the HasDateFormatter pattern to eight digits (year, month, day) with no separators.
 */
package com.veldarex.time

import java.time.format.{DateTimeFormatter => JDateTimeFormatter}

/**
 * Serializador de LocalDate (yyyyMMdd)
 */
trait DateSerializer extends HasDateFormatter {
  val formatter = JDateTimeFormatter.ofPattern("yyyyMMdd")
}

object DateSerializer extends DateSerializer
