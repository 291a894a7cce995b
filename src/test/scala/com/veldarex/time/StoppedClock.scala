package com.veldarex.time

import java.time.{DayOfWeek, LocalDateTime}

/**
 * Test helper: sets the library's replaceable clock to one fixed moment while a block runs.
 */
object StoppedClock {
  def during[T](at: LocalDateTime)(body: => T): T = {
    val saved = systemTime
    systemTime = new SystemTime {
      def getCurrentDate = at.toLocalDate
      def getCurrentTime = at.toLocalTime
      def getCurrentDateTime = at
      def getCurrentMillis = getMillis(at)
      def getFirstDayOfWeek = DayOfWeek.MONDAY
    }
    try body finally systemTime = saved
  }
}
