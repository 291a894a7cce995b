/*
 * Supplies an initial delay, and a positive delay marks the task as enabled.
 */
package com.veldarex.scheduler

trait HasInitialDelayConfig {

   def initialDelay: TimeDelay

   def isEnabled: Boolean = initialDelay.duration > 0

   def isDisabled: Boolean = !isEnabled
}
