/*
 * Builds a TaskManager around the scheduler supplied by the implementing class.
 */
package com.veldarex.scheduler

import com.veldarex.common.{HasLogger, LazyInit}

trait TaskInitializer extends BaseTaskInitializer with LazyInit with HasLogger {

  protected def scheduler: Scheduler

  override val manager = new TaskManager(scheduler)

}
