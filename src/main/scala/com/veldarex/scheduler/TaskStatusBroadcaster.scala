/*
 * Broadcasts each notified task, ignoring the extra value; ~> registers it with a manager.
 */
package com.veldarex.scheduler

import com.veldarex.common._

class TaskStatusBroadcaster extends Broadcaster with TaskObserver {

  override def notify(task: Task, x: Any): Unit = broadcast(task)

  def ~>(manager: TaskManager): TaskStatusBroadcaster = {
    manager += this
    this
  }

}
