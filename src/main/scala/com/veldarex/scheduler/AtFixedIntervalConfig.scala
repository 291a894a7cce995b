/*
 * Marks task configs that repeat after a fixed interval delay.
 */
package com.veldarex.scheduler

trait AtFixedIntervalConfig extends TaskConfig {
   def interval: TimeDelay
}
