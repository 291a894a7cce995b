package com.veldarex.common

/**
 * Entity with unique row.
 * Example:
 * {{{
 *     object Config {
 *       def load(): Config = ...
 *     }
 *     final case class Config(@Size(max = 50) host: String, port: Int)
 *       extends SingleEntity[Config]
 * }}} 
 *
 */
trait SingleEntity[K] extends Entity[K]
