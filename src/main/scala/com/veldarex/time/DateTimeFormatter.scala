/*
 * Supplies a shared yyyy-MM-dd HH:mm:ss pattern; subtypes override formatter to change the text
 * layout.
 */
package com.veldarex.time

import java.time.format.{DateTimeFormatter => JDateTimeFormatter}

trait DateTimeFormatter extends HasDateTimeFormatter {
  val formatter: JDateTimeFormatter = JDateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")
}

object DateTimeFormatter extends DateTimeFormatter
