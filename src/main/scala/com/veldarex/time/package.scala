/*
 * Collects java.time helpers that are in scope throughout com.veldarex.time. They cover
 * calendar-unit differences, field readers, and conversions between java.time, java.util.Date,
 * XMLGregorianCalendar and packed integers. They also find week and month boundaries and build
 * DateLapse ranges. Several helpers read the package's today and now. Every conversion through
 * epoch millis, Date or XML calendars uses the JVM default zone, so those results move with that
 * setting. RichDateTime and RichDate wrap a value in RichDateTimeLike, whose members all read the
 * pair baseDate and baseDateTime.
 */
package com.veldarex

import javax.xml.datatype.{DatatypeFactory, XMLGregorianCalendar}

import java.io.File
import java.time._
import java.time.temporal.{ChronoField, ChronoUnit, WeekFields}
import java.util

import scala.util.Try

package object time extends HasSetSystemTime {
  val UTC: ZoneId = ZoneId.of("UTC")
  /**
   * GMT is a def that returns the same UTC value, so the two names are interchangeable.
   */
  def GMT: ZoneId = UTC

  /**
   * MILLIS is milli-of-day, not milli-of-second; its base unit ChronoUnit.MILLIS is what
   * plusMillis adds.
   */
  val MILLIS: ChronoField = ChronoField.MILLI_OF_DAY
  val MILLIS_OF_SECOND: ChronoField = ChronoField.MILLI_OF_SECOND

  /**
   * LocalTime.MAX is 23:59:59.999999999, the last representable moment of the date.
   */
  def max(date: LocalDate): LocalDateTime = LocalDateTime.of(date, LocalTime.MAX)

  def min(date: LocalDate): LocalDateTime = LocalDateTime.of(date, LocalTime.MIN)

  /**
   * Combines today with the given fields; LocalTime.of throws DateTimeException for an
   * out-of-range field such as hour 24.
   */
  def at(hour: Int, minute: Int, second: Int, nanoOfSecond: Int): LocalDateTime = LocalDateTime.of(today, LocalTime.of(hour, minute, second, nanoOfSecond))

  def isBeforeNow(date: LocalDateTime): Boolean = date.isBefore(now)
  /**
   * A LocalDate counts as before now once its midnight has passed, so today's own date already
   * qualifies.
   */
  def isBeforeNow(date: LocalDate): Boolean = isBeforeNow(date.atStartOfDay())

  def lastDayOfMonth(date: LocalDate): LocalDate = date.withDayOfMonth(date.lengthOfMonth())
  def lastDayOfMonth(year: Int, month: Int): LocalDate = lastDayOfMonth(LocalDate.of(year, month, 1))

  def monthsBetween(x: LocalDate): Long = monthsBetween(x, today)
  /**
   * Counts whole months only, so day 31 of one month to day 28 of the next gives 0; the result is
   * negative when y precedes x.
   */
  def monthsBetween(x: LocalDate, y: LocalDate): Long = ChronoUnit.MONTHS.between(x, y)

  def daysBetween(x: LocalDate): Long = daysBetween(x, today)
  def daysBetween(x: LocalDate, y: LocalDate): Long = ChronoUnit.DAYS.between(x, y)
  def daysBetween(x: LocalTime, y: LocalTime): Long = Duration.between(x, y).toDays
  /**
   * Counts complete 24-hour spans, so 23:00 to 22:00 on the next day gives 0.
   */
  def daysBetween(x: LocalDateTime, y: LocalDateTime): Long = ChronoUnit.DAYS.between(x, y)

  def hoursBetween(x: LocalDateTime, y: LocalDateTime): Long = ChronoUnit.HOURS.between(x, y)
  def minutesBetween(x: LocalDateTime, y: LocalDateTime): Long = ChronoUnit.MINUTES.between(x, y)
  def secondsBetween(x: LocalDateTime, y: LocalDateTime): Long = ChronoUnit.SECONDS.between(x, y)
  def millisBetween(x: LocalDateTime, y: LocalDateTime): Long = ChronoUnit.MILLIS.between(x, y)

  def toString(date: LocalDate): String = DateFormatter.format(date)
  def toDate(strDate: String): Try[LocalDate] = DateFormatter.parse(strDate)

  /**
   * until returns a Long, and toInt narrows it to Int.
   */
  def getCantidadDias(from: LocalDate, to: LocalDate): Int = from.until(to, ChronoUnit.DAYS).toInt
  def getCantidadDias(from: LocalDateTime, to: LocalDateTime): Int = from.until(to, ChronoUnit.DAYS).toInt

  def getMillisOfDay(time: LocalTime): Int = time.get(MILLIS)
  def getMillisOfDay(dateTime: LocalDateTime): Int = dateTime.get(MILLIS)
  def getMillisOfDay: Int = LocalTime.now().get(MILLIS)

  def getHourOfDay: Int = LocalTime.now().get(ChronoField.HOUR_OF_DAY)
  def getHourOfDay(dateTime: LocalDateTime): Int = dateTime.get(ChronoField.HOUR_OF_DAY)
  def getHourOfDay(time: LocalTime): Int = time.get(ChronoField.HOUR_OF_DAY)

  /**
   * Gives the same result as lastDayOfMonth(date), computed through Month.length with the
   * leap-year flag.
   */
  def getLastDateOfMonth(date: LocalDate): LocalDate = date.withDayOfMonth(date.getMonth.length(date.isLeapYear))
  def getLastDayOfMonth(date: LocalDate): Int = date.getMonth.length(date.isLeapYear)
  def getLastDateOfMonth(year: Year, month: Month): LocalDate = LocalDate.of(year.getValue, month.getValue, month.length(year.isLeap))
  def getLastDayOfMonth(year: Year, month: Month): Int = month.length(year.isLeap)
  def getLastDateOfMonth(year: Int, month:Int): LocalDate = getLastDateOfMonth(Year.of(year), Month.of(month))
  /**
   * Month.of throws DateTimeException for a month outside 1..12.
   */
  def getLastDayOfMonth(year: Int, month:Int): Int = Month.of(month).length(isLeap(year))

  def isLeap(year: Int): Boolean = Year.of(year).isLeap

  def getMinuteOfHour: Int = LocalTime.now().get(ChronoField.MINUTE_OF_HOUR)
  def getMinuteOfHour(dateTime: LocalDateTime): Int = dateTime.get(ChronoField.MINUTE_OF_HOUR)
  def getMinuteOfHour(time: LocalTime): Int = time.get(ChronoField.MINUTE_OF_HOUR)

  def getMinuteOfDay: Int = LocalTime.now().get(ChronoField.MINUTE_OF_DAY)
  def getMinuteOfDay(dateTime: LocalDateTime): Int = dateTime.get(ChronoField.MINUTE_OF_DAY)
  def getMinuteOfDay(time: LocalTime): Int = time.get(ChronoField.MINUTE_OF_DAY)

  def lastModified(file: File): LocalDateTime = getLocalDateTime(file.lastModified())

  /**
   * Reads the epoch millis in the system default zone, so the same millis give different wall
   * times under different JVM zones.
   */
  def getLocalDateTime(millis: Long): LocalDateTime = Instant.ofEpochMilli(millis)
                                                             .atZone(ZoneId.systemDefault)
                                                             .toLocalDateTime

  def getLocalDate(millis: Long): LocalDate = Instant.ofEpochMilli(millis)
                                                     .atZone(ZoneId.systemDefault)
                                                     .toLocalDate

  def toString(dateTime: LocalDateTime): String = DateTimeFormatter.format(dateTime)
  def toDateTime(strDateTime: String): Try[LocalDateTime] = DateTimeFormatter.parse(strDateTime)

  /**
   * Packs the date as decimal yyyyMMdd: day 9 of month 7 yields year*10000 + 709. toDate(Int)
   * reverses this.
   */
  def toInt(date: LocalDate): Int = (date.getYear * 10000) + (date.getMonthValue * 100) + date.getDayOfMonth
  def toLocalDate(date: util.Date): LocalDate = date.toInstant.atZone(ZoneId.systemDefault).toLocalDate
  def toDate(date: LocalDate): util.Date = util.Date.from(date.atStartOfDay().atZone(ZoneId.systemDefault).toInstant)
  def toLocalDateTime(date: util.Date): LocalDateTime = date.toInstant.atZone(ZoneId.systemDefault).toLocalDateTime
  def toDate(date: LocalDateTime): util.Date = util.Date.from(date.atZone(ZoneId.systemDefault).toInstant)
  def toLocalTime(date: util.Date): LocalTime = date.toInstant.atZone(ZoneId.systemDefault).toLocalTime
  /**
   * Keeps the calendar's own wall-clock fields and applies no shift into the system zone.
   */
  implicit def toLocalDateTime(x: XMLGregorianCalendar): LocalDateTime = x.toGregorianCalendar.toZonedDateTime.toLocalDateTime
  implicit def toLocalDate(x: XMLGregorianCalendar): LocalDate = x.toGregorianCalendar.toZonedDateTime.toLocalDate
  implicit def toXMLGregorianCalendar(date: LocalDate): XMLGregorianCalendar = toXMLGregorianCalendar(date.atStartOfDay())
  /**
   * Creates a new DatatypeFactory on each call; the calendar carries the system zone's offset for
   * that moment.
   */
  implicit def toXMLGregorianCalendar(dateTime: LocalDateTime): XMLGregorianCalendar = {
    val cal = util.GregorianCalendar.from(dateTime.atZone(ZoneId.systemDefault))
    DatatypeFactory.newInstance().newXMLGregorianCalendar(cal)
  }

  /**
   * Takes the date from LocalDate.now() on the system clock rather than from the package's today.
   */
  def toDate(time: LocalTime): util.Date = toDate(time.atDate(LocalDate.now()))
  /**
   * Unpacks yyyyMMdd: for year*10000 + 709, (n/100)%100 gives month 7 and n%100 gives day 9.
   * LocalDate.of throws for an impossible month or day.
   */
  def toDate(intDate: Int): LocalDate = {
    val year = intDate / 10000
    val month = (intDate / 100) % 100
    val dayOfMonth = intDate % 100
    LocalDate.of(year, month, dayOfMonth)
  }

  def toSystemDefault(x: ZonedDateTime): ZonedDateTime = toZone(x, ZoneId.systemDefault)
  /**
   * Keeps the same instant and re-expresses it in zoneId, so only the wall time changes.
   */
  def toZone(x: ZonedDateTime, zoneId: ZoneId): ZonedDateTime = ZonedDateTime.ofInstant(x.toInstant, zoneId)

  /**
   * Buckets the difference with truncating division: 999 gives "999 millis.", 59999 gives "59
   * sec." and 125000 gives "2 min.". A negative difference falls into the millis branch.
   */
  def formatDifference(from: LocalDateTime, to: LocalDateTime): String = {
    val diff = getMillis(to) - getMillis(from)
    if (diff < 1000) s"$diff millis."
    else if (diff < 60000) s"${diff / 1000} sec."
    else s"${diff / (1000*60)} min."
  }

  // Encodes month, day, hour, minute and second as MMddHHmmss
  def toTimestamp(x: LocalDateTime): Int = {
    val time = x.toLocalTime
    val date = x.toLocalDate
    // The largest value, month 12 day 31 at 23:59:59, is 1231235959, which stays below
    // Int.MaxValue 2147483647; the year is not stored.
    time.getSecond +
      (time.getMinute * 100) +
      (time.getHour * 10000) +
      (date.getDayOfMonth * 1000000) +
      (date.getMonthValue * 100000000)
  }

  /**
   * Reverses toTimestamp: 1231235959 gives second 59, minute 59, hour 23, day 31 and month 12.
   * Integer division already truncates, so floor only converts to Double and back.
   */
  def fromTimestamp(timestamp: Int, year: Int = 0): LocalDateTime = {
    val second = timestamp % 100;
    val minute = (StrictMath.floor(timestamp / 100) % 100).toInt
    val hour = (StrictMath.floor(timestamp / 10000) % 100).toInt
    val day = (StrictMath.floor(timestamp / 1000000) % 100).toInt
    val month = (StrictMath.floor(timestamp / 100000000) % 100).toInt
    // Year 0, the default, means today's year.
    val fullYear = if(year == 0) today.getYear else year
    LocalDateTime.of(fullYear, month, day, hour, minute, second)
  }

  /**
   * Picks a Spanish label from the signed day count between today and fecha: -5 gives "Hace 5
   * dias" and 3 gives "Dentro de 3 dias".
   */
  def diaRelativo(fecha: LocalDate): String = {
    val dias = ChronoUnit.DAYS.between(today, fecha)
    if(dias < -2) "Hace " + dias * -1 + " dias"
    else if(dias == -2) "Antes de Ayer"
    else if(dias == -1) "Ayer"
    else if(dias ==  0) "Hoy"
    else if(dias ==  1) "Mañana"
    else if(dias ==  2) "Pasado Mañana"
    else "Dentro de " + dias + " dias"
  }

  /**
   * These implicit conversions silently drop the time or date part wherever a LocalDate or
   * LocalTime is expected.
   */
  implicit def toLocalDate(x: LocalDateTime): LocalDate = x.toLocalDate
  implicit def toLocalTime(x: LocalDateTime): LocalTime = x.toLocalTime

  implicit class RichDateTime(override val baseDateTime: LocalDateTime) extends RichDateTimeLike {
    override val baseDate: LocalDate = baseDateTime.toLocalDate
  }

  implicit class RichDate(override val baseDate: LocalDate) extends RichDateTimeLike {
    /**
     * RichDate treats the date as its midnight, so every time-based member sees 00:00.
     */
    override val baseDateTime: LocalDateTime = LocalDateTime.of(baseDate, LocalTime.MIN)
  }

  /**
   * Implementers supply both bases, and each member reads only these, so the two must describe the
   * same day.
   */
  trait RichDateTimeLike {
    def baseDate: LocalDate;
    def baseDateTime: LocalDateTime;

    def baseTime: LocalTime = baseDateTime.toLocalTime
    def atStartOfDay: LocalDateTime = LocalDateTime.of(baseDate, LocalTime.MIN)
    def atEndOfDay: LocalDateTime   = LocalDateTime.of(baseDate, LocalTime.MAX)
    def withTimeAtStartOfDay: LocalDateTime = atStartOfDay
    def withTimeAtEndOfDay: LocalDateTime   = LocalDateTime.of(baseDate, LocalTime.MAX)

    def withHourOfDay(hour: Int, minute: Int): LocalDateTime = LocalDateTime.of(baseDate, LocalTime.of(hour, minute))
    def withTime(hour: Int, minute: Int, second: Int, nanoOfSecond: Int): LocalDateTime = LocalDateTime.of(baseDate, LocalTime.of(hour, minute, second, nanoOfSecond))

    def isBeforeNow: Boolean = baseDateTime.isBefore(now)
    def isAfterNow: Boolean = baseDateTime.isAfter(now)
    /**
     * Adds the value in ChronoUnit.MILLIS, MILLIS's base unit; a negative value moves the time
     * back.
     */
    def plusMillis(millis: Int): LocalDateTime = baseDateTime.plus(millis, MILLIS.getBaseUnit)

    /**
     * Compares against today's midnight, so with isAfterToday any moment later today, even
     * 00:00:01, already counts as after today.
     */
    def isBeforeToday:  Boolean = baseDateTime.isBefore(today.atStartOfDay)
    def isAfterToday:   Boolean = baseDateTime.isAfter(today.atStartOfDay)
    def daysBetween(y: LocalDate) = ChronoUnit.DAYS.between(baseDate, y)
    def daysBetween(y: LocalDateTime) = ChronoUnit.DAYS.between(baseDateTime, y)

    def formatDateTime: String = DateTimeFormatter.format(baseDateTime)
    def serializeDateTime: String = DateTimeSerializer.format(baseDateTime)

    /**
     * Delegates to daysBetween(LocalDateTime), so it counts full 24-hour spans from baseDateTime.
     */
    def getCantidadDias(to: LocalDateTime): Long = daysBetween(to)
    def getMillisOfDay: Int = baseDateTime.get(MILLIS)
    def getHourOfDay: Int = baseDateTime.get(ChronoField.HOUR_OF_DAY)

    def getLastDateOfMonth: LocalDate = {
      val date = baseDateTime.toLocalDate
      date.withDayOfMonth(date.getMonth.length(date.isLeapYear))
    }
    def isLeapYear: Boolean = Year.of(baseDateTime.getYear).isLeap

    def getMinuteOfHour: Int = baseDateTime.get(ChronoField.MINUTE_OF_HOUR)
    def getMinuteOfDay: Int = baseDateTime.get(ChronoField.MINUTE_OF_DAY)
  }

  def getStartDateOfWeek(year: Int, nro: Int): LocalDate = {
    // January 4 always lies in ISO week 1 of its year; the result is that week's Monday.
    val date = LocalDate.of(year, 1, 4);
    date.`with`(WeekFields.ISO.weekOfWeekBasedYear(), nro).`with`(DayOfWeek.MONDAY)
  }

  def getWeekOfYear(reference: LocalDate): Int = {
    // ISO week rules, like getStartDateOfWeek, whatever the default locale.
    reference.get(WeekFields.ISO.weekOfWeekBasedYear())
  }

  def getFirstDayOfWeek(reference: LocalDate): LocalDate = {
    getFirstDayOfWeek(reference, firstDayOfWeek)
  }
  def getFirstDayOfThisWeek: LocalDate = getFirstDayOfWeek(today)
  /**
   * Adds 7 days to the first day of the current week.
   */
  def getFirstDayOfNextWeek: LocalDate = getFirstDayOfWeek(today).plusDays(7)

  /**
   * with(DayOfWeek) stays inside the Monday-to-Sunday week, so it can land after reference. With
   * Sunday as the first day and a Wednesday reference, it gives the following Sunday; stepping
   * back 7 days yields the Sunday on or before.
   */
  private def getFirstDayOfWeek(reference: LocalDate, firstDayOfWeek: DayOfWeek): LocalDate = {
    val date = reference.`with`(firstDayOfWeek)
    if (date.isAfter(reference)) date.minusDays(7) else date
  }

  implicit class DateTimeLapses(reference: LocalDate) {

    def lapseForNMester(meses: Int, maximo: Option[LocalDate] = None): DateLapse = {
      // Integer division before floor groups months into blocks of meses starting at January. For
      // meses 3 and month 8, (7/3)=2, so the block starts at month 7. A meses of 0 throws
      // ArithmeticException.
      val comienzo = LocalDate.of(reference.getYear, math.floor((reference.getMonthValue-1)/ meses).toInt * meses + 1, 1)
      // The end is the block's last day (start plus meses months minus one day, e.g. the end of
      // month 9), clipped to maximo; the start is never clipped.
      DateLapse(comienzo, comienzo.plusMonths(meses).plusDays(-1).getOrElseMaximoPermitido(maximo))
    }

    def lapseForMovingAmount(days: Integer, maximo: Option[LocalDate] = None): DateLapse = {
      // Spans days+1 dates ending at reference, with the end clipped to maximo. The boxed Integer
      // is unboxed for the multiplication, so null throws.
      DateLapse(reference.plusDays(days * -1), reference.getOrElseMaximoPermitido(maximo))
    }

    /**
     * Returns the earlier of reference and max; equal dates return reference.
     */
    def getOrElseMaximoPermitido(optMaximo: Option[LocalDate]): LocalDate = {
      optMaximo match {
        case Some(max) =>
          if (reference.compareTo(max) <= 0) {
            reference
          } else {
            max
          }
        case None => reference
      }
    }

    def comienzoDelDia() : LocalDateTime = reference.atStartOfDay
    /**
     * Gives the day's last nanosecond, matching LocalTime.MAX.
     */
    def finDelDia() : LocalDateTime = reference.comienzoDelDia().plusDays(1).minusNanos(1)
  }

  /**
   * Finds the next or same occurrence, never moving backwards: Friday (5) to Monday (1) gives -4,
   * so 3 days are added.
   */
  def withDayOfWeek(date: LocalDate, dow: DayOfWeek): LocalDate = {
    val differenceInDays = dow.getValue - date.getDayOfWeek.getValue;
    if (differenceInDays == 0) {
      date
    } else if (differenceInDays > 0) {
      date.plusDays(differenceInDays);
    } else {
      date.plusDays(7 + differenceInDays);
    }
  }

}
