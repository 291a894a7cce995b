package com.veldarex.time

import java.time.format.DateTimeFormatter

/**
 * Serializador de LocalDate (yyyyMMdd)
 */
trait DateSerializer extends HasDateFormatter {
  /**
   * Eight digits, no separators, same layout as DateLapse.intValue.
   */
  val formatter = DateTimeFormatter.ofPattern("yyyyMMdd")
}

object DateSerializer extends DateSerializer
