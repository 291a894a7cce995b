package com.veldarex.common

import java.time.LocalDateTime

/**
 * Simple datetime identifier entity.
 * {{{
 *     final case class Event(@Id moment: LocalDateTime,
 *                            @Size(max = 80) name: String)
 *        extends DateTimeEntity
 * }}} 
 * 
 *
 */
trait DateTimeEntity extends HasDateTimeId{
  def id: LocalDateTime
   // The setter lets the datetime id be assigned after construction.
   def id_=(value:LocalDateTime):Unit
}
