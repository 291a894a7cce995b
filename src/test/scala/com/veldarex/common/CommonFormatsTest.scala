/*
 * Tests the common formatters in both directions and then the string helpers. Each formatter
 * formats a value and reads it back: parse wraps its result in Success, while get returns the bare
 * value. The string helpers are checked for accent stripping, digit tests, padding, hex output and
 * word wrapping.
 */
package com.veldarex.common

import java.time.LocalDate

import com.veldarex.time.DD_MMM_YYYY
import org.junit.Assert._
import org.junit.Test

import scala.util.Success

class CommonFormatsTest {

  @Test def numbersRangesPairsAndVersions(): Unit = {
    assertEquals("1,234,567", IntFormatter.format(1234567))
    val range = MoneyRangeFormatter.get("10.00 ~ 1,234.50")
    assertEquals(MoneyRange(10, 1234.5), range)
    assertEquals("10.00 ~ 1,234.50", range.description)
    assertTrue(range.contains(1234.5))
    assertEquals(Success(IntRange(1000, 2000)), IntRangeFormatter.parse("1,000 ~ 2,000"))
    // The pair formatter pads each number to six digits and joins the two with a bare tilde. The
    // range formatters use " ~ " with spaces instead.
    assertEquals((12, 345), PairIntFormatter().get("000012~000345"))
    assertEquals("000012~000345", PairIntFormatter().format(12, 345))
    val (day, dates, times) = (LocalDate.of(2024, 3, 5), PairDateFormatter(DD_MMM_YYYY), PairDateTimeFormatter())
    assertEquals(Success((day, day)), dates.parse(dates.format(day, day)))
    assertEquals(Success((day.atTime(10, 30), day.atStartOfDay)), times.parse(times.format(day.atTime(10, 30), day.atStartOfDay)))
    assertEquals((Success(-1.5), Success(DoubleRange(-1.5, 2)), Success(MoneyRange(-10, 5))),
      (DoubleFormatter.parse("-1.5"), DoubleRangeFormatter.parse("-1.5 ~ 2"), MoneyRangeFormatter.parse("-10.00 ~ 5.00")))

    val v = Version("1.2")
    assertEquals(Version(0x010200), v)
    assertEquals("01.02.00", v.toStringWithDigits(2))
    // Components compare as numbers, not as text, so "1.10" beats "1.2" because 10 > 2.
    assertTrue(Version("1.10").isGreater(v))
  }

  @Test def stringHelpers(): Unit = {
    assertEquals("Espanol acentuo", normalize("Español acentuó"))
    assertEquals((true, false), (isNumeric("0123"), isNumeric("12a")))
    // With odd padding the extra space goes to the right: "ab" centred in 5 gets one space before
    // it and two after.
    assertEquals("ab   |   ab| ab  ", padRight("ab", 5) + "|" + padLeft("ab", 5) + "|" + padCenter("ab", 5))
    assertEquals("01FF", hexString(Array[Byte](1, -1)))
    // Wrapping breaks at spaces. "uno dos" is 7 characters, and adding " tres" would make 12, past
    // the width of 8.
    assertEquals(List("uno dos", "tres"), splitLines("uno dos tres", 8))
  }

  @Test def splitLinesHardCutKeepsEveryCharacter(): Unit =
    // A run with no spaces is cut every width characters, and the last piece keeps whatever is
    // left.
    assertEquals(List("abc", "def", "gh"), splitLines("abcdefgh", 3))
}
