package com.veldarex.common

import java.util.concurrent.{ExecutorService, Executors}

import scala.collection.mutable.ListBuffer

trait Broadcaster {

  /**
   * With a single thread, listeners run one after another in submission order. broadcast returns
   * before they run.
   */
  private val executorService: ExecutorService = Executors.newSingleThreadExecutor { r: Runnable =>
    // A daemon thread lets the program end when its main returns.
    val t = new Thread(r); t.setDaemon(true); t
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
    // Holding the lock keeps register and unregister from changing the list while it is iterated.
    synchronized {
      listeners.foreach(listener => executorService.execute(new Runnable {
        def run {
          listener.receiveBroadcast(info)
        }
      }))
    }
  }

  def exists(x: BroadcastListener): Boolean = {
    listeners.contains(x)
  }

}

trait BroadcastListener {
  def receiveBroadcast(x: Any)
}
