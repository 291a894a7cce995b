/*
 * Named date and time formatters built on java.time patterns, each object overriding the parent
 * trait's formatter value. The default is ISO local date, e.g. 2024-03-05, and month and weekday
 * names come from the Uruguay locale.
 */
package com.veldarex.time

import com.veldarex.common.Uruguay

import java.time.format.{DateTimeFormatter => JavaDateTimeFormatter}

trait DateFormatter extends HasDateFormatter {
  val formatter: JavaDateTimeFormatter = JavaDateTimeFormatter.ISO_LOCAL_DATE
}

object DateFormatter extends DateFormatter
/**
 * A single d leaves the day unpadded, so the fifth prints as 5, while the dd in DD_MMM_YY gives
 * 05.
 */
object DD_MMM_YYYY extends CapitalizeDateFormatter { override val formatter = JavaDateTimeFormatter.ofPattern("d MMM'.'yyyy").withLocale(Uruguay) }
object DD_MMM extends CapitalizeDateFormatter { override val formatter = JavaDateTimeFormatter.ofPattern("d MMM'.'").withLocale(Uruguay) }
object DD_MMM_YY extends CapitalizeDateFormatter { override val formatter = JavaDateTimeFormatter.ofPattern("dd-MMM-yy").withLocale(Uruguay) }
/**
 * No locale is set because the pattern prints only numbers, e.g. March 2024 gives 2024-03.
 */
object YYYY_MM extends CapitalizeDateFormatter { override val formatter = JavaDateTimeFormatter.ofPattern("yyyy-MM")  }
object YYYYMM extends CapitalizeDateFormatter { override val formatter = JavaDateTimeFormatter.ofPattern("yyyyMM")  }

object yyyy_MM_dd_HH_mm extends DateTimeFormatter { override val formatter = JavaDateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm") }

object DDD_dd_HH_mm extends CapitalizeDateFormatter { override val formatter = JavaDateTimeFormatter.ofPattern("EEE'.'dd HH:mm").withLocale(Uruguay) }

object HHmmssSSS extends TimeSerializer

// Full name of the day of the week
trait DayName extends CapitalizeDateFormatter  {
  /**
   * EEEE prints the full weekday name in the Uruguay locale.
   */
  override val formatter = JavaDateTimeFormatter.ofPattern("EEEE").withLocale(Uruguay)
}

object DayName extends DayName
