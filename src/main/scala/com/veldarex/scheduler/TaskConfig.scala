/*
 * Defines the common task config type, its equality, and a companion that builds, serializes and
 * parses configs. The companion's apply overloads build the concrete configs, mostly fixed-rate
 * ones. serialize writes an init: segment, then one interval:, daily: or at: segment chosen by
 * subtype, then any inactive: segment, all joined by "; ". parse reads that layout back and
 * applies the inactive lapses once the type segment has been read, and apply(String) is its
 * throwing form.
 */
package com.veldarex.scheduler

import com.veldarex.time._

import java.time.LocalDateTime
import java.util.concurrent.TimeUnit
import scala.util.Try

/**
 * When a task runs; equal configs share their initial delay and their inactive lapses.
 */
trait TaskConfig extends MayHaveInactiveLapses {
   /**
    * Classes that mix in HasInitialDelayConfig get this from its positive-delay check.
    */
   def isEnabled: Boolean

   def isNonActiveInterval(time: LocalDateTime): Boolean = isInactive(time)

   /**
    * Configs without HasInitialDelayConfig yield None, so two such configs agree on this part of
    * equality.
    */
   private def initialDelayOption: Option[TimeDelay] = this match {
      case c: HasInitialDelayConfig => Some(c.initialDelay)
      case _ => None
   }

   override def equals(other: Any): Boolean = other match {
      case that: TaskConfig => initialDelayOption == that.initialDelayOption && inactiveLapses == that.inactiveLapses
      case _ => false
   }
}

object TaskConfig {
   val DefaultUnit = TimeUnit.MINUTES
   /**
    * A zero duration makes HasInitialDelayConfig.isEnabled false, so a config built with NoDelay
    * counts as disabled.
    */
   val NoDelay = TimeDelay(0, DefaultUnit)
   val DefaultInitialDelay = TimeDelay(1, DefaultUnit)
   val DefaultDelay = TimeDelay(10, DefaultUnit)

   private val initPrefix = "init:"
   private val intervalPrefix = "interval:"
   private val inactivePrefix = "inactive:"
   private val dailyPrefix = "daily:"
   private val atPrefix = "at:"
   private val sep = "; "
   private val sepList = ","

   /**
    * Uses the one delay for both the initial delay and the interval, so apply(5, MINUTES) gives
    * TimeDelay(5, MINUTES) twice.
    */
   def apply(interval: Long, unit: TimeUnit): FixedRateTaskConfig = {
      val delay = TimeDelay(interval, unit)
      FixedRateTaskConfig(delay, delay)
   }

   def apply(initialDelay: TimeDelay, executeAt: HH_mm): DailyTaskConfig = DailyTaskConfig(initialDelay, executeAt)

   /**
    * With no lapses this goes through the primary constructor; otherwise the auxiliary constructor
    * adds them.
    */
   def apply(initialDelay: TimeDelay, intervalDelay: TimeDelay, inactive: HH_mm_Lapse*): FixedRateTaskConfig = {
      if (inactive.isEmpty) {
         FixedRateTaskConfig(initialDelay, intervalDelay)
      } else {
         new FixedRateTaskConfig(initialDelay, intervalDelay, inactive.toSeq)
      }
   }

   def apply(initialDelay: Long, initialUnit: TimeUnit, intervalDelay: Long, intervalUnit: TimeUnit): FixedRateTaskConfig = {
      FixedRateTaskConfig(TimeDelay(initialDelay, initialUnit), TimeDelay(intervalDelay, intervalUnit))
   }

   def apply(initialDelay: Long, interval: Long, unit: TimeUnit): FixedRateTaskConfig =
      FixedRateTaskConfig(TimeDelay(initialDelay, unit), TimeDelay(interval, unit))

   def apply(initialDelay: Long, interval: Long, unit: TimeUnit, inactive: Iterable[HH_mm_Lapse]): FixedRateTaskConfig =
      new FixedRateTaskConfig(TimeDelay(initialDelay, unit), TimeDelay(interval, unit), inactive)

   def apply(serialized: String): TaskConfig = {
      parse(serialized).get
   }

   private def append(tag: String, values: Any, sb: StringBuilder): Unit = {
      // The separator goes only between segments: the first call yields "init:X" and the second
      // yields "init:X; interval:Y".
      if (sb.nonEmpty) sb.append(sep)
      sb.append(tag).append(values)
   }

   private def addInitialDelay(config: TaskConfig, sb: StringBuilder): Unit = {
      config match {
         case c: HasInitialDelayConfig =>
            append(initPrefix, c.initialDelay, sb)
         case _ =>
      }
   }

   private def addFixedRateTaskConfig(fix: FixedRateTaskConfig, sb: StringBuilder): Unit = {
      append(intervalPrefix, fix.interval, sb)
   }

   def serialize(config: TaskConfig): String = {
      val sb = new StringBuilder
      addInitialDelay(config, sb)

      config match {
         case fix: FixedRateTaskConfig =>
            addFixedRateTaskConfig(fix, sb)

         case daily: DailyTaskConfig =>
            append(dailyPrefix, daily.executeAt.toString, sb)

         case taskAt: TaskAtConfig =>
            append(atPrefix, taskAt.executeAt.mkString(sepList), sb)

         case _ =>
            throw new UnsupportedOperationException("config: " + config.getClass.getSimpleName)
      }
      // Lapses are written last and joined by commas with no spaces, which parseHH_mm_LapseList
      // relies on because it does not trim items.
      if (config.hasInactiveLapses) {
         append(inactivePrefix, config.inactiveLapses.mkString(sepList), sb)
      }

      sb.toString
   }

   private def parseTimeDelay(tag: String, x: String): TimeDelay = {
      // Drops the tag without trimming, so a round trip relies on TimeDelay's toString, as written
      // by append, being accepted by TimeDelay's string parser.
      TimeDelay(x.substring(tag.length))
   }

   private def parseDaily(x: String) = HH_mm(x.substring(dailyPrefix.length).trim)

   private def parseAtList(x: String) = x.substring(atPrefix.length).trim.split(sepList).map(hm => HH_mm(hm.trim)).toList

   private def parseHH_mm_LapseList(prefix: String, x: String): List[HH_mm_Lapse] = {
      if (!x.startsWith(prefix)) throw new IllegalArgumentException("Must start with: " + prefix + " => " + x)
      x.substring(prefix.length).split(sepList).map(HH_mm_Lapse(_)).toList
   }

   def parse(x: String): Try[TaskConfig] = Try({
      val values = x.split(sep)
      var config: TaskConfig = null
      var initialDelay: TimeDelay = null
      var inactiveLapses: List[HH_mm_Lapse] = Nil
      if (values.isEmpty) {
         throw new IllegalArgumentException("Must have: '" + sep + "' => " + x)
      }

      // Segments may come in any order, except that init: must come before the type segment,
      // because that segment captures initialDelay when it is read; a repeated segment overrides
      // the earlier one.
      values.foreach(
         next =>
            if (next.startsWith(initPrefix)) {
               initialDelay = parseTimeDelay(initPrefix, next)
            } else if (next.startsWith(dailyPrefix)) {
               config = DailyTaskConfig(initialDelay, parseDaily(next))
            } else if (next.startsWith(inactivePrefix)) {
               inactiveLapses = parseHH_mm_LapseList(inactivePrefix, next)
            } else if (next.startsWith(atPrefix)) {
               config = TaskAtConfig(initialDelay, parseAtList(next))
            } else if (next.startsWith(intervalPrefix)) {
               config = FixedRateTaskConfig(initialDelay, parseTimeDelay(intervalPrefix, next))
            } else {
               throw new UnsupportedOperationException(x)
            }
      )

      // Lapses are applied after the loop, so inactive: may appear anywhere; if no interval:,
      // daily: or at: segment was found, config is still null, this line fails, and the failure is
      // returned as a Failure.
      config.inactiveLapses ++= inactiveLapses

      config
   })

}
