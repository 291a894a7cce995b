package com.veldarex.scheduler

import com.veldarex.time._

/**
  * At a specific time in the day. Concrete time references always must use the 24h format!
  */
case class TaskAtConfig
(
   initialDelay: TimeDelay,
   executeAt: List[HH_mm]) extends TaskConfig with HasInitialDelayConfig with MayHaveInactiveLapses {

   /**
    * Matches only another TaskAtConfig, and the times must match in the same order because List
    * equality is ordered.
    */
   override def equals(other: Any): Boolean = other match {
      case that: TaskAtConfig => super.equals(other) && executeAt == that.executeAt
      case _ => false
   }
}
