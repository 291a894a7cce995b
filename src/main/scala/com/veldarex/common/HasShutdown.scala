/*
 * Declares a single shutdown method, which IoC implements by shutting down its services.
 */
package com.veldarex.common

trait HasShutdown {
  def shutdown(): Unit
}
