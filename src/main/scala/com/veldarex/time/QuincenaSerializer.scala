/*
 * Writes half-month codes as zero-padded seven-digit text and reads such text back into a
 * Quincena.
 */
package com.veldarex.time

import java.text.DecimalFormat

import scala.util.Try

trait QuincenaSerializer {
  def formatter() = new DecimalFormat("0000000")
  def format(x: Float): String = formatter().format(x)
  def format(x: Double): String = formatter().format(x)
  def format(x: Int): String = formatter().format(x)

  /**
   * Reads the year, month and half digits in that order. A short string, non-digits or a bad month
   * give a Failure, which Quincena(String) rethrows through get.
   */
  def parse(x: String): Try[Quincena] = Try {
    val year = x.substring(0,4).toInt
    val month = x.substring(4,6).toInt
    val nro = x.substring(6,7).toInt
    Quincena(year, month, nro)
  }
}

object QuincenaSerializer extends QuincenaSerializer
