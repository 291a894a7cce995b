/*
 * Supplies the codigo string that HasCodigoMap uses as its lookup key.
 */
package com.veldarex.common

trait HasCodigo {
  def codigo: String
}
