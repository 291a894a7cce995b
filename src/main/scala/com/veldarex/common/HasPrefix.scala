/*
 * Declares a string prefix that implementing classes must supply.
 */
package com.veldarex.common

trait HasPrefix {
  def prefix : String
}
