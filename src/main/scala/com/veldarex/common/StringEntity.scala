package com.veldarex.common

/**
 * Simple string identifier entity.
 * {{{
 *     final case class User(@Id @Size(max = 30) id: String, 
 *                           @Size(max = 100) email: String)
 *        extends StringEntity
 * }}} 
 *
 */
trait StringEntity extends HasStringId {
  def id: String
  /**
   * The setter lets the String id be assigned after construction.
   */
  def id_=(value:String):Unit
}
