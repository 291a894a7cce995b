/*
 * Configures a task that runs at a fixed rate, with an initial delay, an interval and optional
 * inactive lapses.
 */
package com.veldarex.scheduler

import com.veldarex.time._

case class FixedRateTaskConfig
(
   initialDelay: TimeDelay,
   interval: TimeDelay
) extends AtFixedIntervalConfig with HasInitialDelayConfig with MayHaveInactiveLapses {
   def this(initialDelay: TimeDelay, interval: TimeDelay, inactive: Iterable[HH_mm_Lapse]) {
      this(initialDelay, interval)
      inactiveLapses ++= inactive
   }

   override def equals(other: Any): Boolean = other match {
      case that: FixedRateTaskConfig =>
         // TaskConfig.equals compares the initial delay and the lapses, so only the interval is
         // checked here.
         super.equals(other) && interval == that.interval
      case _ => false
   }
}
