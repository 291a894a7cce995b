package com.veldarex.common

import java.time.LocalDate

/**
 * Simple date identifier entity.
 * {{{
 *     final case class Event(@Id day: LocalDate,
 *                            @Size(max = 80) name: String)
 *        extends DateEntity
 * }}} 
 */
trait DateEntity extends HasDateId {
  def id: LocalDate
  /**
   * The setter lets the date id be assigned after construction.
   */
  def id_=(value:LocalDate):Unit
}
