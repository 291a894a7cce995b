/*
 * A serializable user session whose toString prints id, user name and start time but leaves out
 * the token.
 */
package com.veldarex.common

import java.time.LocalDateTime

import com.veldarex.time.DDD_dd_HH_mm

trait AppSession extends Serializable{
  def id: Int
  def userName: String
  def token : String
  def start: LocalDateTime

  override def toString(): String = s"ssn#$id: $userName ${DDD_dd_HH_mm.format(start)}"
}
