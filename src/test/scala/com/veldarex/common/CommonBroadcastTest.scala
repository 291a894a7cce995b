/*
 * Checks the broadcast, CRUD-event, list-diff and progress helpers, one after another in a single
 * test. Listeners record what they receive in local state, which the assertions then read.
 */
package com.veldarex.common

import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit.SECONDS

import org.junit.Assert._
import org.junit.Test

class CommonBroadcastTest {

  @Test def changesReachTheListeners(): Unit = {
    // Records the delivery thread too, so the test can check it.
    val received = new LinkedBlockingQueue[(Any, Thread)]
    val broadcaster = new Broadcaster {}
    broadcaster += new BroadcastListener { def receiveBroadcast(x: Any): Unit = received.put((x, Thread.currentThread)) }
    broadcaster.broadcast("hola")
    val (info, worker) = received.poll(5, SECONDS)
    // Not a daemon, so a broadcast made as main returns still arrives; idle, it ends and lets the program end.
    assertEquals(("hola", false), (info, worker.isDaemon))
    // The worker thread stops on its own after the broadcast.
    worker.join(5000)
    assertFalse(worker.isAlive)

    var events = List[CrudEvent[String]]()
    val subject = new Subject[String] {}
    // The listener prepends each event it is notified of.
    subject.addListener(new Listener[String] { def notify(e: CrudEvent[String]): Unit = events ::= e })
    subject.notifyListeners(InsertEvent("a"))
    assertEquals(List(InsertEvent("a")), events)

    // Items match by number, and a matched item has changed when its text differs.
    val evaluator = new ListChangeEvaluator[(Int, String)] {
      def equals(x: (Int, String), y: (Int, String)) = x._1 == y._1
      def hasChanged(x: (Int, String), y: (Int, String)) = x._2 != y._2
    }
    import ChangeAction._
    // Worked example: 3 is new, 2 changed from b to B, 1 is gone, reported in the order insert,
    // update, delete.
    assertEquals(List(Insert(3 -> "c"), Update(2 -> "B"), Delete(1 -> "a")),
      evaluator.compare(List(1 -> "a", 2 -> "b"), List(2 -> "B", 3 -> "c")))

    var progress: TaskProgress = null
    // The published pair becomes a TaskProgress with description and progress.
    new TaskProgressPublisher { val observer = (tp: TaskProgress) => progress = tp }.publish(("copiando", 40))
    assertEquals(("copiando", 40), (progress.description, progress.progress))
  }
}
