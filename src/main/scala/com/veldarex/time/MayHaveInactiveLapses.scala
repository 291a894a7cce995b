/*
 * A mixin that holds HH_mm_Lapse windows of inactivity and tests a time against them.
 */
package com.veldarex.time

import java.time.{LocalDateTime, LocalTime}
import scala.collection.mutable.ListBuffer

trait MayHaveInactiveLapses {

  /**
   * The buffer is mutable and starts empty, so it is filled after construction. findInactive
   * returns the first containing lapse in insertion order.
   */
  val inactiveLapses: ListBuffer[HH_mm_Lapse] = new ListBuffer[HH_mm_Lapse]()

  def alwaysActive: Boolean = inactiveLapses.isEmpty

  def hasInactiveLapses: Boolean = inactiveLapses.nonEmpty

  // LocalDateTime is turned into a LocalTime by the package's implicit toLocalTime
  def isInactive(time: LocalDateTime): Boolean = inactiveLapses.exists(_.contains(time))

  def isInactive(time: LocalTime): Boolean = inactiveLapses.exists(_.contains(time))

  def findInactive(time: LocalDateTime): Option[HH_mm_Lapse] = inactiveLapses.find(_.contains(time))

  def findInactive(time: LocalTime): Option[HH_mm_Lapse] = inactiveLapses.find(_.contains(time))
}
