/*
 * Callback contract that receives each CRUD event a subject broadcasts.
 */
package com.veldarex.common

trait Listener[T] {
  def notify(event: CrudEvent[T]): Unit
}
