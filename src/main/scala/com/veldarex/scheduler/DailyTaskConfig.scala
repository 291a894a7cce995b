package com.veldarex.scheduler

import com.veldarex.time._

import java.util.concurrent.TimeUnit

/**
  * Once a day, at a given time. Concrete time references always must use the 24h format!
  */
case class DailyTaskConfig
(
   initialDelay: TimeDelay,
   executeAt: HH_mm) extends AtFixedIntervalConfig with HasInitialDelayConfig with MayHaveInactiveLapses {
   /**
    * Fixed at 24 hours, so serialize writes only the daily: time and never an interval: entry.
    */
   override def interval: TimeDelay = TimeDelay(24, TimeUnit.HOURS)

   override def equals(other: Any): Boolean = other match {
      case that: DailyTaskConfig => super.equals(other) && executeAt == that.executeAt
      case _ => false
   }
}
