/*
 * Runs tasks on a Scheduler that is shut down after each test, checking timing with latches and
 * short sleeps. Each task mixes in a kind (fixed-rate, delayed, at a date-time, repetitive) plus
 * warning-logging error handling, and its action returns a Try. The tests cover: pausing before
 * the first run, cancelling between runs and during a run, chaining delays through nextSchedule, a
 * repetitive task going on after a failed start, interval units, not running early, and the text a
 * waiting task shows.
 */
package com.veldarex.scheduler

import java.time.LocalDateTime
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit._
import java.util.concurrent.atomic.AtomicInteger

import com.veldarex.time._
import org.junit.Assert._
import org.junit.{After, Test}

import scala.util.Try

class SchedulerTaskTest {
  val scheduler = new Scheduler(1)
  @After def stop(): Unit = scheduler.shutdownNow()

  class Ticks(val config: FixedRateTaskConfig) extends FixedRateTask with OnTaskErrorLogWarning {
    val runs = new AtomicInteger
    /**
     * Opens after two runs, so the test can wait until the task is running steadily.
     */
    val ran = new CountDownLatch(2)
    def action = Try { runs.incrementAndGet(); ran.countDown() }
  }

  class Later(val initialDelay: TimeDelay) extends DelayedTask with OnTaskErrorLogWarning {
    def action = Try(())
  }

  @Test def managerRunsPausesAndCancelsTasks(): Unit = {
    val manager = new TaskManager(scheduler)
    // First run after 50 ms, then every 20 ms.
    val ticks = new Ticks(TaskConfig(50, 20, MILLISECONDS))
    ticks ~> manager
    // Paused right after it is submitted, before the 50 ms delay ends, so no run happens during
    // the 150 ms sleep.
    manager.pause(ticks).get
    Thread.sleep(150)
    assertEquals((TaskStatus.Paused, 0), (ticks.status, ticks.runs.get))
    manager.unPause(ticks).get
    assertTrue(ticks.ran.await(2, SECONDS))
    assertEquals(Some(TaskResult.Ok), ticks.lastExecution.map(_.result))
    // The short sleep aims cancel(false) between runs.
    Thread.sleep(5)
    assertTrue(ticks.cancel(false)) // between runs
    // cancel(false) does not interrupt a run that has started, so the test waits for any such run
    // to end before sampling the count.
    Thread.sleep(30) // a run that had just begun ends
    val runs = ticks.runs.get
    Thread.sleep(100)
    // The count stays put once cancelled, so no later run was started.
    assertEquals(runs, ticks.runs.get)
    val later = new Later(TimeDelay(1, MINUTES))
    later ~> manager
    // Cancelled well before its one-minute delay, and its future reports cancelled.
    assertTrue(later.cancel(false) && later.future.isCancelled)
    val chained = new AtomicInteger
    val first = TimeDelay(10, MILLISECONDS)
    // nextSchedule chains a second delay after the first run, so the runnable runs twice (at about
    // 10 ms and then 20 ms later) and stops.
    first.nextSchedule = TimeDelay(20, MILLISECONDS)
    scheduler.schedule[Unit](new Runnable { def run(): Unit = chained.incrementAndGet() }, first)
    Thread.sleep(200)
    assertEquals(2, chained.get)
  }

  class Blocks(val initialDelay: TimeDelay) extends DelayedTask with OnTaskErrorLogWarning {
    val started, release = new CountDownLatch(1)
    def action = Try { started.countDown(); release.await() }
  }

  @Test def aCancelMidRunEndsThatRunAndTheChain(): Unit = {
    val task = new Blocks(TimeDelay(1, MINUTES))
    val run = scheduler.submit(task)
    assertTrue(task.started.await(2, SECONDS))
    // Cancelled while the action blocks. The run finishes once released and is recorded as
    // Canceled rather than as an error.
    assertTrue(task.cancel(false))
    task.release.countDown()
    run.get(2, SECONDS) // the run ends without an error
    assertEquals(List(TaskResult.Canceled), task.executions.map(_.result))

    val runs = new AtomicInteger
    val started, release = new CountDownLatch(1)
    val first = TimeDelay(10, MILLISECONDS)
    first.nextSchedule = TimeDelay(10, MILLISECONDS)
    val future = scheduler.schedule[Unit](new Runnable { def run(): Unit = { runs.incrementAndGet(); started.countDown(); release.await() } }, first)
    assertTrue(started.await(2, SECONDS))
    // Cancelling the future during the first run also drops the chained second run, so the count
    // stays 1.
    future.cancel(false)
    release.countDown()
    Thread.sleep(100)
    assertEquals(1, runs.get)
  }

  class Again(val initialDelay: TimeDelay) extends DelayedTask with RepetitiveTask with OnTaskErrorLogWarning {
    val failures = new AtomicInteger(1)
    val ran = new CountDownLatch(1)
    /**
     * The counter starts at 1, so the first beforeRun throws and later ones pass. The first start
     * fails and the next repetition succeeds.
     */
    override protected def beforeRun(): Unit = if (failures.getAndDecrement() > 0) throw new IllegalStateException("not ready")
    def action = Try(ran.countDown())
    def next = Some(this)
  }

  @Test def aRepetitiveTaskGoesOnAfterAPauseAndAFailedStart(): Unit = {
    val task = new Again(TimeDelay(20, MILLISECONDS))
    // Paused before it is scheduled, so in 100 ms the action never runs and the latch stays at 1.
    task.pause.get
    scheduler.schedule(task)
    Thread.sleep(100)
    assertEquals(1L, task.ran.getCount)
    task.unPause.get
    assertTrue(task.ran.await(2, SECONDS))
    // The first recorded execution is the failed start.
    assertEquals(TaskResult.Failed, task.executions.head.result)
    task.cancel(false)
  }

  @Test def intervalRunsInItsOwnUnit(): Unit = {
    // The 1 s interval is kept in seconds. In 300 ms only the run after the 10 ms delay happens,
    // so the interval was not read in the delay's milliseconds.
    val ticks = new Ticks(FixedRateTaskConfig(TimeDelay(10, MILLISECONDS), TimeDelay(1, SECONDS)))
    scheduler.schedule(ticks)
    Thread.sleep(300)
    assertEquals(1, ticks.runs.get)
  }

  class At(val runAt: LocalDateTime) extends TaskAtDateTime with OnTaskErrorLogWarning {
    val ran = new CountDownLatch(1)
    @volatile var ranAt: LocalDateTime = _
    def action = Try { ranAt = LocalDateTime.now; ran.countDown() }
  }

  @Test def timedTasksDoNotRunBeforeTheirTime(): Unit = {
    // Run time is 300 ms from now, written in nanoseconds.
    val at = new At(LocalDateTime.now.plusNanos(300000000))
    scheduler.schedule(at)
    assertTrue(at.ran.await(2, SECONDS))
    assertFalse(at.ranAt + " < " + at.runAt, at.ranAt.isBefore(at.runAt))
    StoppedClock.during(LocalDateTime.of(2024, 3, 20, 23, 59, 59, 500000000)) {
      // Half a second before midnight, the delay to the next 00:00 is given as a whole second.
      assertEquals(TimeDelay(1, SECONDS), HH_mm(0, 0).nextDelayInSeconds())
    }
  }

  @Test def schedulerNowIsATimestamp(): Unit =
    assertTrue(TimestampFormatter.parse(Scheduler.now).isSuccess)

  @Test def waitingTaskTellsTheTimeLeft(): Unit =
    StoppedClock.during(LocalDateTime.of(2024, 3, 20, 10, 0)) {
      // With now held still, the text shows the run time one minute later and the time left.
      assertEquals("Later runAt: 2024-03-20 10:01:00 in: 1 min.", new Later(TimeDelay(1, MINUTES)).toString)
    }
}
