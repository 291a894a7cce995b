/*
 * Fans a message out to registered listeners, delivering each one on a single background worker
 * thread. Deliveries therefore run one at a time, in the order they were queued. Registering,
 * unregistering, checking membership and broadcasting all share the object's lock.
 */
package com.veldarex.common

import java.util.concurrent.{ExecutorService, LinkedBlockingQueue, ThreadPoolExecutor, TimeUnit}

import scala.collection.mutable.ListBuffer

trait Broadcaster {

  private val executorService: ExecutorService = {
    // The idle thread ends after a second, so the program ends once every broadcast has been delivered.
    val e = new ThreadPoolExecutor(1, 1, 1, TimeUnit.SECONDS, new LinkedBlockingQueue[Runnable])
    e.allowCoreThreadTimeOut(true); e
  }
  private val listeners: ListBuffer[BroadcastListener] = new ListBuffer[BroadcastListener]

  def +=(listener: BroadcastListener) {
    register(listener)
  }

  def -=(listener: BroadcastListener) {
    unregister(listener)
  }

  def register(listener: BroadcastListener) {
    synchronized {
      listeners += listener
    }
  }

  def unregister(listener: BroadcastListener) {
    synchronized {
      listeners -= listener
    }
  }

  def broadcast(info: Any) {
    synchronized {
      // Each listener gets its own queued task. Only the queueing happens under the lock; a
      // listener's receiveBroadcast runs later on the worker thread, outside it.
      listeners.foreach(listener => executorService.execute(new Runnable {
        def run {
          listener.receiveBroadcast(info)
        }
      }))
    }
  }

  def exists(listener: BroadcastListener): Boolean = synchronized {
    listeners.contains(listener)
  }

}

trait BroadcastListener {
  def receiveBroadcast(info: Any)
}
