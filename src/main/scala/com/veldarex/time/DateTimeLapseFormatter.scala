/*
 * Binds the generic LapseFormatter to LocalDateTime lapses. Single values are parsed and printed
 * with the yyyy-MM-dd HH:mm:ss DateTimeFormatter, and create turns parsed bounds into a
 * DateTimeLapse.
 */
package com.veldarex.time

import java.time.LocalDateTime

import scala.util.Try

trait DateTimeLapseFormatter extends LapseFormatter[LocalDateTime, DateTimeLapse] {
  override protected def parse1(value: String): Try[LocalDateTime] = DateTimeFormatter.parse(value)

  override protected def format1(value: LocalDateTime): String = DateTimeFormatter.format(value)

  override def create(from: LocalDateTime, to: LocalDateTime): DateTimeLapse = DateTimeLapse(from, to)
}

object DateTimeLapseFormatter extends DateTimeLapseFormatter
