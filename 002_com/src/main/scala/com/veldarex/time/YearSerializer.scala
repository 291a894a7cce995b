package com.veldarex.time

import java.time.format.DateTimeFormatter

trait YearSerializer extends HasDateFormatter {self =>
  /**
   * Four-digit year, the leading field of MonthSerializer's pattern.
   */
  val formatter: DateTimeFormatter = DateTimeFormatter.ofPattern("yyyy")
}

object YearSerializer extends YearSerializer
