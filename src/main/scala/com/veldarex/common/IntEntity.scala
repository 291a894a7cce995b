/*
 * An entity with an Int id that can be both read and reassigned.
 */
package com.veldarex.common

trait IntEntity extends HasIntId  {
  def id: Int

  def id_=(value: Int): Unit
}
