/*
 * Sets HoraFormatter's pattern to four digits with no separator, such as 0930.
 */
package com.veldarex.time

import java.time.format.{DateTimeFormatter => JDateTimeFormatter}

trait HoraSerializer extends HoraFormatter {
  override val formatter = JDateTimeFormatter.ofPattern("HHmm")
}
object HoraSerializer extends HoraSerializer
