/*
 * Joins two values into one string around a separator and splits such strings back into typed
 * pairs. The abstract base handles joining and splitting. Each subclass supplies per-part
 * conversion: plain toInt, DecimalFormat patterns, LocalDate or LocalDateTime formatters.
 * Companion objects build instances with a "~" separator and a shared default formatter used for
 * both parts unless others are given.
 */
package com.veldarex.common

import java.text.DecimalFormat
import java.time.{LocalDate, LocalDateTime}
import java.time.format.DateTimeFormatter

import com.veldarex.time.{DateFormatter, DateTimeFormatter => ZDateTimeFormatter, HasDateFormatter, HasDateTimeFormatter}

import scala.util.Try

abstract class PairFormatter[X,Y](val sep: String) {
  /**
   * For example, PairIntFormatter("~").format(3,7) gives "3~7". parse only gets the pair back if
   * neither formatted part contains sep, because the split would otherwise cut inside a part.
   */
  def format(x:X,y:Y): String = formatX(x) +sep+ formatY(y)

  /**
   * Throws whatever exception parse captured.
   */
  def get(value:String): (X,Y) = parse(value).get

  /**
   * Implementations may throw on bad text; parse turns any such exception into a Failure.
   */
  protected def parseX(x:String): X
  protected def parseY(y:String): Y
  /**
   * The toString default pairs with toInt in PairIntFormatter, so format(-1,2) gives "-1~2" and
   * parses back to (-1,2).
   */
  protected def formatX(x:X): String = x.toString
  protected def formatY(y:Y): String = y.toString

  /**
   * Any input shorter than two parts, or a part a parser rejects, becomes a Failure rather than a
   * thrown error. Parts after the second are ignored.
   */
  def parse(value: String): Try[(X,Y)] = {
    Try({
      // String.split reads sep as a regular expression, so "~" splits literally but a separator
      // like "|" or "." would not.
      val values = value.split(sep)
      (parseX(values(0)),parseY(values(1)))
    })
  }
}

case class PairIntFormatter(override val sep: String) extends PairFormatter[Int,Int](sep){
  /**
   * toInt accepts only an optional sign and digits, so " 3" or "3.0" make parse return a Failure.
   */
  override protected def parseX(x: String): Int = x.toInt
  override protected def parseY(y: String): Int = y.toInt
}

object PairIntFormatter{
  val DefaultSep = "~"
  /**
   * This one formatter serves both parts in every overload that is given no explicit formatter.
   */
  val DefaultFormatter = Int6Formatter
  /**
   * These overloads build the DecimalFormat-based parser. PairIntFormatter(sep) with one String
   * still yields the plain toInt variant.
   */
  def apply(): PairIntFixedFormatter = PairIntFixedFormatter(DefaultFormatter,DefaultSep,DefaultFormatter)
  def apply(formatter:DecimalFormat): PairIntFixedFormatter = PairIntFixedFormatter(formatter,DefaultSep,formatter)
  def apply(formatter:DecimalFormat,sep:String): PairIntFixedFormatter = PairIntFixedFormatter(formatter,sep,formatter)
  def apply(xFormatter: DecimalFormat, sep:String, yFormatter: DecimalFormat): PairIntFixedFormatter = PairIntFixedFormatter(xFormatter,sep,yFormatter)
}

/**
 * Each part has its own pattern, so the two sides of a pair can be written and read differently.
 */
case class PairIntFixedFormatter(xFormatter: DecimalFormat, override val sep: String, yFormatter:DecimalFormat) extends PairFormatter[Int,Int](sep){
  /**
   * DecimalFormat.parse reads the longest valid prefix and intValue drops any fraction, so "12.7"
   * gives 12.
   */
  override protected def parseX(x: String): Int = xFormatter.parse(x).intValue()
  override protected def parseY(y: String): Int = yFormatter.parse(y).intValue()
  /**
   * Output follows the DecimalFormat pattern, and parsing reads it back through the same
   * formatter, so each part round-trips as an Int.
   */
  override protected def formatX(x: Int): String = xFormatter.format(x)
  override protected def formatY(y: Int): String = yFormatter.format(y)
}

/**
 * LocalDate.parse throws when the text does not match the formatter, and parse wraps that as a
 * Failure. Formatting with one formatter and parsing with the other only works if both accept the
 * same text.
 */
case class PairDateFormatter(xFormatter: DateTimeFormatter, override val sep: String, yFormatter:DateTimeFormatter) extends PairFormatter[LocalDate,LocalDate](sep){
  override protected def parseX(x: String): LocalDate = LocalDate.parse(x,xFormatter)
  override protected def parseY(y: String): LocalDate = LocalDate.parse(y,yFormatter)
  override protected def formatX(x: LocalDate): String = x.format(xFormatter)
  override protected def formatY(y: LocalDate): String = y.format(yFormatter)
}

object PairDateFormatter{
  val DefaultSep = "~"
  val DefaultFormatter = DateFormatter.formatter
  def apply(): PairDateFormatter = PairDateFormatter(DefaultFormatter,DefaultSep,DefaultFormatter)
  /**
   * The single-formatter overloads use f.formatter for both parts.
   */
  def apply(f:HasDateFormatter): PairDateFormatter = PairDateFormatter(f.formatter,DefaultSep,f.formatter)
  def apply(f:HasDateFormatter,sep:String): PairDateFormatter = PairDateFormatter(f.formatter,sep,f.formatter)
  def apply(xf:HasDateFormatter, sep:String, yf:HasDateFormatter): PairDateFormatter = PairDateFormatter(xf.formatter,sep,yf.formatter)
}

/**
 * This works like PairDateFormatter, but each part carries a time of day as well as a date.
 */
case class PairDateTimeFormatter(xFormatter: DateTimeFormatter, override val sep: String, yFormatter:DateTimeFormatter) extends PairFormatter[LocalDateTime,LocalDateTime](sep){
  override protected def parseX(x: String): LocalDateTime = LocalDateTime.parse(x,xFormatter)
  override protected def parseY(y: String): LocalDateTime = LocalDateTime.parse(y,yFormatter)
  override protected def formatX(x: LocalDateTime): String = x.format(xFormatter)
  override protected def formatY(y: LocalDateTime): String = y.format(yFormatter)
}

object PairDateTimeFormatter{
  val DefaultSep = "~"
  val DefaultFormatter = ZDateTimeFormatter.formatter
  def apply(): PairDateTimeFormatter = PairDateTimeFormatter(DefaultFormatter,DefaultSep,DefaultFormatter)
  /**
   * The overloads mirror PairDateFormatter's: if only a separator or nothing is given, "~" and the
   * default formatter fill in.
   */
  def apply(f:HasDateTimeFormatter): PairDateTimeFormatter = PairDateTimeFormatter(f.formatter,DefaultSep,f.formatter)
  def apply(f:HasDateTimeFormatter,sep:String): PairDateTimeFormatter = PairDateTimeFormatter(f.formatter,sep,f.formatter)
  def apply(xf:HasDateTimeFormatter, sep:String, yf:HasDateTimeFormatter): PairDateTimeFormatter = PairDateTimeFormatter(xf.formatter,sep,yf.formatter)
}
