/*
 * Runs tasks on a scheduled thread pool, in two ways. A Task is queued either at a fixed rate or
 * once after its initial delay, and the task is given this scheduler and the resulting future. A
 * Runnable or Callable paired with a Delay is queued as a chain of one-shot runs: each run
 * computes its next time from the current Delay, then moves on to that Delay's nextSchedule. The
 * caller receives a ScheduledInvokable whose underlying future is replaced by each iteration.
 */
package com.veldarex.scheduler

import java.time.LocalDateTime
import java.util.concurrent._

import com.veldarex.common.HasLogger
import com.veldarex.time.TimestampFormatter.{format => timestampFormat}
import com.veldarex.time.getMillis

object Scheduler {
  def now: String = timestampFormat(LocalDateTime.now())

  def format(value: LocalDateTime): String = timestampFormat(value)
}

class Scheduler(val corePoolSize: Int)
    extends ScheduledThreadPoolExecutor(corePoolSize)
    with HasLogger {
  import Scheduler.format

  /**
   * The primary constructor builds the pool first; the thread factory and handler are then set on
   * the finished executor.
   */
  def this(corePoolSize: Int, threadFactory: ThreadFactory, handler: RejectedExecutionHandler) = {
    this(corePoolSize)
    this.setThreadFactory(threadFactory)
    this.setRejectedExecutionHandler(handler)
  }

  def this(corePoolSize: Int, handler: RejectedExecutionHandler) = {
    this(corePoolSize)
    this.setRejectedExecutionHandler(handler)
  }

  def this(corePoolSize: Int, threadFactory: ThreadFactory) = {
    this(corePoolSize)
    this.setThreadFactory(threadFactory)
  }

  def schedule(task: Task): Task = {

    task._scheduler = this

    val future: ScheduledFuture[_] = task match {
      case fixedRate : AtFixedRate =>
        val unit = fixedRate.initialDelay.unit
        val intervalUnit = fixedRate.interval.unit
        // The period is converted into the initial delay's unit so that a single TimeUnit can
        // serve both arguments of scheduleAtFixedRate; this check rejects unit pairs the
        // conversion is not meant for.
        require(TimeDelay.compare(unit, intervalUnit) <= 0, s"Task:${fixedRate.description} la UNIT de initialDelay<$unit> debe ser <= interval<$intervalUnit>")
        val period = fixedRate.interval.convert(unit)
        val initialDelay = fixedRate.initialDelay.duration
        logDebug(s"scheduleAtFixedRate:${fixedRate.description}, initialDelay:${initialDelay}, perod:$period $unit")
        scheduleAtFixedRate(fixedRate, initialDelay, period, unit)
      case _ =>
        logDebug(s"schedule:${task.description}, initialDelay:${task.initialDelay}")
        // super is needed because this class overloads schedule; it reaches the executor's
        // one-shot variant.
        super.schedule(task, task.initialDelay.duration, task.initialDelay.unit)
    }

    // The future is attached only after queuing succeeds, so a rejected task keeps its scheduler
    // but gets no future.
    task._future = future
    task
  }

  def schedule(opt: Option[Task]): Option[Task] = opt match {
    case Some(task) => Option(this.schedule(task))
    case _ => None
  }

  /**
   * The first iteration is queued here, so res.current is set before res is returned whenever the
   * Delay is non-null.
   */
  def schedule[T](command: Runnable, schedule: Delay): ScheduledFuture[T] = {
    val res = new ScheduledInvokable[T]()
    val sr = new ScheduledRunnable[T](command, schedule)
    sr.scheduledInvokable = res
    // The wrapper passes itself as the command, so each run re-enters run() and can queue the
    // following iteration.
    sr.nextIteration(sr)
    res
  }

  def schedule[T](command: Callable[T], schedule: Delay): ScheduledFuture[T] = {
    val res = new ScheduledInvokable[T]()
    val sc = new ScheduledCallable[T](command, schedule)
    sc.scheduledInvokable = res
    sc.nextIteration(sc)
    res
  }

  // Reschedules the command after each run, following the chain of delays
  private abstract class ScheduledAction[V](protected var _schedule: Delay) {

    /**
     * The time computed for the most recently queued run, or null before the first iteration.
     */
    def runAt:LocalDateTime = _runAt

    private var _runAt: LocalDateTime = _

    var scheduledInvokable: ScheduledInvokable[V] = _

    /**
     * Locked on the action so that computing the time, queuing, and advancing _schedule happen as
     * one step. For example, if now is 10:00:00 and nextDateTime gives 10:00:05, the run is queued
     * 5000 ms ahead. Once nextSchedule yields null, the last queued run ends the chain.
     */
    def nextIteration(command: Runnable): Unit = synchronized {
      if (_schedule != null) {
        val now = LocalDateTime.now()
        _runAt = _schedule.nextDateTime(now)
        val timeDifference = getTimeDifference(_runAt, now)
        if (logger.isTraceEnabled()) {
          logger.trace(s"Next schedule for ${format(_runAt)} in ${timeDifference}ms")
        }
        // The Runnable overload returns ScheduledFuture[_], so the result is cast to fit the typed
        // holder.
        scheduledInvokable.current = Scheduler.this.schedule(command, timeDifference, TimeUnit.MILLISECONDS).asInstanceOf[ScheduledFuture[V]]
        _schedule = _schedule.nextSchedule
      }
    }

    def nextIteration(command: Callable[V]): Unit = synchronized {
      if (_schedule != null) {
        val now = LocalDateTime.now()
        _runAt = _schedule.nextDateTime(now)
        val timeDifference = getTimeDifference(_runAt, now)
        if (logger.isTraceEnabled()) {
          logger.trace(s"Next schedule for ${format(_runAt)} in ${timeDifference}ms")
        }
        scheduledInvokable.current = Scheduler.this.schedule(command, timeDifference, TimeUnit.MILLISECONDS)
        _schedule = _schedule.nextSchedule
      }
    }

    /**
     * Milliseconds from start to end, e.g. 10:00:05 minus 10:00:00 gives 5000.
     */
    def getTimeDifference(end: LocalDateTime, start: LocalDateTime): Long = getMillis(end) - getMillis(start)

  }

  private class ScheduledRunnable[T](val command: Runnable, _schedule: Delay)
    extends ScheduledAction[T](_schedule)
      with Runnable {

    /**
     * The next run is queued only after the command returns; if it throws, or the returned future
     * was cancelled meanwhile, the chain stops.
     */
    override def run(): Unit = {
      command.run()
      synchronized { if (!scheduledInvokable.isCancelled) nextIteration(this) }
    }
  }

  private class ScheduledCallable[T](val command: Callable[T], _schedule: Delay)
    extends ScheduledAction[T](_schedule)
      with Callable[T] {

    override def call(): T = {
      // The next iteration is queued before the result is returned, so a caller waiting on the
      // current future may already find current pointing at the next run.
      val res = command.call()
      synchronized { if (!scheduledInvokable.isCancelled) nextIteration(this) }
      res
    }
  }

  // Delegates to the future of the current iteration
  private class ScheduledInvokable[V] extends ScheduledFuture[V] {

    /**
     * Reassigned on every iteration, so get, cancel and isDone act only on the run that is current
     * at the time of the call. Cancelling it also makes run/call skip rescheduling.
     */
    var current: ScheduledFuture[V] = _

    override def getDelay(unit: TimeUnit): Long = current.getDelay(unit)

    override def compareTo(o: Delayed): Int = current.compareTo (o)

    override def isCancelled(): Boolean = current.isCancelled

    @throws[InterruptedException]
    @throws[ExecutionException]
    override def get(): V = current.get()

    @throws[InterruptedException]
    @throws[ExecutionException]
    @throws[TimeoutException]
    override def get(timeout: Long, unit: TimeUnit): V = current.get(timeout, unit)

    override def cancel(mayInterruptIfRunning: Boolean): Boolean = current.cancel(mayInterruptIfRunning)

    override def isDone(): Boolean = current.isDone
  }

}
