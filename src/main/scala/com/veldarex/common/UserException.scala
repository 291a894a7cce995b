package com.veldarex.common

/**
  * Use esta clase cuando tenga definido un tipo de excepcion que sera entendible por el usuario final, sin necesidad de
  * loguear nada especial.
  * De esta forma es mas facil despues usar el patron match.
  *
  */
trait UserException {self:Exception =>

}
