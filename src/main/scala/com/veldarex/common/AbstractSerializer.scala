package com.veldarex.common

/**
 * Shim to avoid implementing all Serializer methods.
 *
 */
abstract class AbstractSerializer[T](override val format: T => String, override val parse: String => T)
    extends Serializer[T]
