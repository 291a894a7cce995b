package com.veldarex.common

import java.util.concurrent.atomic.AtomicLong

/**
 * One atomic counter seeded with the start time gives unique ids; each caption also uses one.
 */
object ErrorLog {
  private val id = new AtomicLong(System.currentTimeMillis())
  def nextId = id.incrementAndGet()
  def caption = "Error: " + id.incrementAndGet().toHexString
}
