/*
 * Describes how far apart two date-times are as short text with unit suffixes. The three
 * single-unit methods each give the whole count of one unit, passed through the shared integer
 * formatter. `format` picks the largest unit that is nonzero and adds the next smaller unit as a
 * remainder.
 */
package com.veldarex.time

import java.time.LocalDateTime
import com.veldarex.common
import java.time.temporal.ChronoUnit
import scala.util.Try

trait TimeDifferenceFormatter {
  val secondSuffix = " sec."
  val minuteSuffix = " min."
  val hourSuffix = " Hr."
  val millisSuffix = " ms."

  private def appendHours(sb: StringBuilder, hours: Int) =
    if (hours > 0) sb.append(hours).append(hourSuffix)

  def formatMinutes(from: LocalDateTime, to: LocalDateTime): String =
    s"${common.IntFormatter.format(from.until(to, ChronoUnit.MINUTES))}$minuteSuffix"

  def formatSeconds(from: LocalDateTime, to: LocalDateTime): String =
    s"${common.IntFormatter.format(from.until(to, ChronoUnit.SECONDS))}$secondSuffix"

  def formatMillis(from: LocalDateTime, to: LocalDateTime): String =
    s"${common.IntFormatter.format(from.until(to, ChronoUnit.MILLIS))}$millisSuffix"

  // Describes the difference with its largest units; "?" if it can't be computed
  def format(from: LocalDateTime, to: LocalDateTime) = Try {
    val sb = StringBuilder.newBuilder
    val hours = from.until(to, ChronoUnit.HOURS).toInt
    var minutes = from.until(to, ChronoUnit.MINUTES).toInt
    if (hours > 0) {
      appendHours(sb, hours)
      // This leaves only the minutes past the whole hours, so 125 minutes becomes 5.
      minutes -= hours * 60
      if (minutes > 0) sb.append(" ").append(minutes).append(minuteSuffix)
    } else {
      var seconds = from.until(to, ChronoUnit.SECONDS).toInt
      if (minutes > 0) {
        sb.append(minutes).append(minuteSuffix)
        seconds -= minutes * 60
        if (seconds > 0) sb.append(" ").append(seconds).append(secondSuffix)
      } else {
        var millis = from.until(to, ChronoUnit.MILLIS).toInt
        // This keeps only the milliseconds past the whole seconds. A zero gap therefore gives "0
        // sec.", and 250 ms gives "250 ms.".
        millis = millis - seconds * 1000
        if (millis == 0) sb.append(seconds).append(secondSuffix)
        else if (seconds > 0) sb.append(seconds).append(".").append(f"$millis%03d").append(secondSuffix)
        else sb.append(millis).append(millisSuffix)
      }
    }
    sb.toString
  }.getOrElse("?")

}

object TimeDifferenceFormatter extends TimeDifferenceFormatter
