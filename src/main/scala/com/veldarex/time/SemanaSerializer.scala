/*
 * Turns weeks into zero-padded seven-digit codes (week-based year times 1000 plus week number) and
 * parses such codes back into Semana values.
 */
package com.veldarex.time

import java.text.DecimalFormat
import java.time.LocalDate

import scala.util.Try

trait SemanaSerializer {
  def formatter = new DecimalFormat("0000000")

  def format(x: LocalDate): String = formatter.format(Semana(x).intValue)
  def format(x: Semana): String = formatter.format(x.intValue)

  def format(x: Float): String = formatter.format(x)
  def format(x: Double): String = formatter.format(x)
  def format(x: Int): String = formatter.format(x)

  /**
   * Reads four year digits, then three week digits: "2024012" gives year 2024, week 12; a short or
   * non-numeric string comes back as a Failure.
   */
  def parse(x: String): Try[Semana] = Try {
    val year = x.substring(0,4).toInt
    val nro = x.substring(4,7).toInt
    Semana(year,nro)
  }
}

object SemanaSerializer extends SemanaSerializer
