/*
 * A stackable formatter mixin that capitalizes each word of the formatted text.
 */
package com.veldarex.time

import java.time.{LocalDate, LocalDateTime}

trait CapitalizeDateFormatter extends HasDateFormatter {
  /**
   * Lowercases, then uppercases each word's first letter: "15 DE MARZO" becomes "15 De Marzo".
   */
  def capitalize(value: String): String = {
    value.toLowerCase.split(' ').map(_.capitalize).mkString(" ")
  }

  abstract override def format(value: LocalDate): String = {
    capitalize(super.format(value))
  }

  abstract override def format(value: LocalDateTime): String = {
    capitalize(super.format(value))
  }
}
