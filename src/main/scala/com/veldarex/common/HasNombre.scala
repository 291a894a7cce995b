/*
 * Declares a nombre string for any type that carries a name.
 */
package com.veldarex.common

trait HasNombre {
  def nombre: String
}
