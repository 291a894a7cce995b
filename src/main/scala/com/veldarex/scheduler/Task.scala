/*
 * Models a unit of work that a Scheduler runs through run(). Each run moves the task through
 * TaskStatus values, is recorded as a TaskStats in its history, and notifies observers of every
 * status change made through the status setter. Mixins decide when and whether it runs:
 * HasInitialDelay and HasTaskConfig supply isEnabled, runAt and the initial delay. RepetitiveTask
 * hands a follow-up task to the scheduler, or swaps it into the manager, after each run. The
 * _scheduler and _future fields are package-visible so scheduler code can set them, and cancel,
 * isFinalized and rescheduling read them.
 */
package com.veldarex.scheduler

import java.time.LocalDateTime
import java.util.concurrent.TimeUnit

import com.veldarex.common._
import com.veldarex.time.{DateTimeFormatter, _}

import scala.collection.mutable
import scala.concurrent.duration._
import scala.concurrent.ExecutionContext.Implicits.global
import scala.util.{Failure, Success, Try}

trait Task extends Runnable with HasLogger {

  /**
   * Observers are called in registration order on each setter-driven status change; duplicates are
   * not filtered, so an observer added twice is notified twice.
   */
  protected val observers: mutable.ListBuffer[TaskObserver] = new mutable.ListBuffer[TaskObserver]()
  def +=(o: TaskObserver): Unit = observers += o
  private def notify(x: Any):Unit = observers.foreach(_.notify(this, x))

  def runAt: LocalDateTime

  def initialDelay: TimeDelay

  def isEnabled: Boolean

   //internal use
  protected[scheduler] var _scheduler: Scheduler = _
  def scheduler: Scheduler = _scheduler

  protected[scheduler] var _future: java.util.concurrent.ScheduledFuture[_] = _
  def future: java.util.concurrent.ScheduledFuture[_] = _future

  def isPaused: Boolean = TaskStatus.Paused == _status

  /**
   * Finished runs in completion order; addExecution also lets taskAtExecution copy this history
   * onto the task that replaces this one.
   */
  private val _executions: mutable.ListBuffer[TaskStats] = new scala.collection.mutable.ListBuffer[TaskStats]
  def addExecution(x: TaskStats): Unit = {
    _executions += x
  }
  def executions:List[TaskStats] = _executions.toList
  def lastExecution:Option[TaskStats] = _executions.lastOption

  /**
   * The open run, null between runs; volatile so a run opened by run() on one thread is visible to
   * cancel on another.
   */
  @volatile private var _current: TaskStats = _

  /**
   * Evaluated once at construction, and isEnabled runs before the concrete class's own fields are
   * initialized.
   */
  protected var _status: TaskStatus = if (isEnabled) TaskStatus.Waiting else TaskStatus.NotScheduled

  /**
   * Requires an open run: stamps its end and result, moves it to the history, and sets status
   * through the setter so observers hear the return to Waiting or NotScheduled.
   */
  private def endExecution(x:TaskResult):Unit = {
    assert(_current != null)
    _current.end(x)
    _executions += _current
    _current = null
    this.status = (if (isEnabled) TaskStatus.Waiting else TaskStatus.NotScheduled)
  }

  def status: TaskStatus = _status
  protected def status_=(x: TaskStatus): Unit = {
    _status = x
    notify(x)
  }
  def description: String = this.getClass.getSimpleName
  def taskKey:String = description

  var manager: TaskManager = _
  /**
   * Links both ways, storing the manager and registering this task with it, and returns this for
   * chaining.
   */
  def ~> (manager: TaskManager): Task = {
    this.manager = manager
    manager += this
    this
  }

  def action: Try[Any]
  /**
   * True once a run has completed, none is in progress and none is pending, so cancel still stops a
   * repeating task between its runs.
   */
  def isFinalized: Boolean = _current == null && _executions.nonEmpty && (_future == null || _future.isDone)
  def inProgress: Boolean = _status == TaskStatus.InProgress
  def isRunning: Boolean = inProgress

  /**
   * Returns false only when finalized; otherwise it cancels any pending future, ends any open run
   * as Canceled, and returns true even if neither existed.
   */
  def cancel(mayInterruptIfRunning:Boolean):Boolean = {
    if (isFinalized) {
      logger.info("cancel() when " + _status)
      false
    } else {
      if (_future != null)
        _future.cancel(mayInterruptIfRunning)

      if (_current != null)
        endExecution(TaskResult.Canceled)

      true
    }
  }

  protected def beforeRun():Unit = {}
  protected def afterRun():Unit = {}
  protected def onFailure(ex: Throwable):Unit = {}

  def waitingNextExecution: Boolean = _status == TaskStatus.Waiting || _status == TaskStatus.NonActiveInterval
  /**
   * Only an enabled task in Waiting or NonActiveInterval can pause; any other state yields a
   * Failure holding an IllegalStateException that names the status.
   */
  def pause: Try[Unit] = Try {
    if (isEnabled && waitingNextExecution) {
      status = TaskStatus.Paused
    } else {
      throw new IllegalStateException("status: " + _status.description)
    }
  }

  /**
   * Always returns to Waiting, even for a task that is no longer enabled.
   */
  def unPause: Try[Unit] = Try {
    if (_status == TaskStatus.Paused){
      status = TaskStatus.Waiting
    } else {
      throw new IllegalStateException("status: " + _status.description)
    }
  }

  // invoked by scheduler
  override def run(): Unit = {
    // Runs first so that entering or leaving a non-active interval decides whether the action
    // below runs.
    checkInactiveLapses()

    if (logger.isDebugEnabled)
      logger.debug("run")

    // Paused, InProgress and NonActiveInterval skip the action.
    if (_status == TaskStatus.Waiting || _status == TaskStatus.NotScheduled) {
      try {
        // Made first, so a failure in beforeRun or in an observer is recorded as this run's.
        _current = new TaskStats
        beforeRun()
        this.status = TaskStatus.InProgress
        // A Failure result is rethrown so it takes the same path as an exception thrown by action.
        action match {
          case Success(_) =>

          case Failure(ex) => throw ex
        }
        // A cancel during the action has already ended this run as Canceled.
        if (_current != null) endExecution(TaskResult.Ok)
        if (logger.isDebugEnabled)
          logger.debug(_status.description)
      } catch {
        // Catches every Throwable; the run is ended as Failed before the log, alertTaskFailure and
        // onFailure, so hooks see status already back to Waiting or NotScheduled.
        case ex: Throwable => {
          if (_current != null) endExecution(TaskResult.Failed)
          logger.warn(_status.description, ex)
          alertTaskFailure(ex)
          onFailure(ex)
        }
      } finally {
        afterRun()
      }
    }
    else
      logger.info("Not execute action() because is " + _status)
    // Reached after success or failure, after afterRun, and after a paused or non-active run; not
    // while another run is in progress, nor once cancelled.
    this match {
      // For example, a repetitive task whose future was cancelled does not schedule its next task.
      case x:RepetitiveTask if _status != TaskStatus.InProgress && (_future == null || !_future.isCancelled) => x.scheduleNext()
      case _=>
    }
  }

  def alertTaskFailure(ex:Throwable): Unit

  /**
   * Example: in NonActiveInterval after the interval has ended, status goes back to Waiting
   * through the setter; if the interval still holds, it is silently set back to NonActiveInterval.
   */
  def checkInactiveLapses(): Unit = {
    if (_status != TaskStatus.Paused) {
      if (_status == TaskStatus.NonActiveInterval) this.status = (if (isEnabled) TaskStatus.Waiting else TaskStatus.NotScheduled)

      // the status is set directly, without notifying the observers
      this match {
        case x: HasTaskConfig if (x.config.isNonActiveInterval(now)) =>
          _status = TaskStatus.NonActiveInterval
        case _ =>
      }
    }
  }

  /**
   * Gives "undef" when either end is null, such as a run that has not ended.
   */
  def executionTimeDesc(from: LocalDateTime, to: LocalDateTime): String = if (from != null && to != null) "start: " + DateTimeFormatter.format(from) + formatDifference(from, to) else "undef"

  /**
   * A Waiting task shows its next runAt and the time left until it; otherwise it shows the last
   * finished run, if any.
   */
  override def toString(): String = {
    if (_status != TaskStatus.Waiting) {
      _executions.lastOption match {
        case Some(x) => description + " " + "\n" + x.description
        case _ => description
      }
    }
    else
      description + " runAt: " + DateTimeFormatter.format(runAt) + " in: " + formatDifference(now, runAt)
  }
}

/**
 * Ids are not contiguous (0, 1, 8, 9, 10).
 */
sealed abstract class TaskStatus(id: Int, desc: String) extends IntEnum(id, desc)

object TaskStatus extends HasIntEntityMap[TaskStatus] with Serializable {
  case object Waiting extends TaskStatus(0, "Waiting")
  case object InProgress extends TaskStatus(1, "In Progress")
  case object Paused extends TaskStatus(8, "Paused")
  case object NotScheduled extends TaskStatus(9, "NotScheduled")
  case object NonActiveInterval extends TaskStatus(10, "NonActiveInterval")

  val getAll = List(Waiting, InProgress, Paused, NotScheduled, NonActiveInterval)
}

sealed class TaskResult(id:Int, desc: String) extends IntEnum(id, desc) {}

object TaskResult extends HasIntEntityMap[TaskResult] with Serializable {
  case object Ok extends TaskResult(1, "Ok")
  case object Failed extends TaskResult(2, "Failed")
  case object Canceled extends TaskResult(3, "Canceled")
  override val getAll: List[TaskResult] = List(Ok, Failed, Canceled)
}

/**
 * startAt is taken at construction, so a run's timing starts before beforeRun is called.
 */
class TaskStats {
  val startAt: LocalDateTime = LocalDateTime.now
  protected var _endsAt: LocalDateTime = _
  def endsAt:LocalDateTime = _endsAt

  private var _result:TaskResult = _
  def result = _result

  def end(r: TaskResult): Unit = {
    this._endsAt = LocalDateTime.now
    this._result = r
  }

  /**
   * Finished once end has stamped endsAt; result stays null until then.
   */
  def isFinalized: Boolean = _endsAt != null

  def description: String = {
    val desc = DateTimeFormatter.format(startAt)
    if (isFinalized)
      desc + " " + formatDifference(startAt, _endsAt) + " " + _result
    else desc
  }

  def duration: String = if (isFinalized) formatDifference(startAt, _endsAt) else ""

  override def toString(): String = description
}

trait AtFixedRate extends Task with HasInitialDelay with HasTaskConfig {
  /**
   * Casts config, so a config that is not an AtFixedIntervalConfig throws ClassCastException here.
   */
  def interval: TimeDelay = this.config.asInstanceOf[AtFixedIntervalConfig].interval

  /**
   * Resolves to HasTaskConfig's isEnabled, the last in the linearization, so the config decides,
   * not the delay.
   */
  override def isEnabled: Boolean = super.isEnabled
}

trait FixedRateTask extends AtFixedRate {
  override type CT = FixedRateTaskConfig

  override def interval: TimeDelay = config.interval

  override def initialDelay: TimeDelay = config.initialDelay
}

trait RepetitiveTask {
  this: Task =>

  def next: Option[Task]

  /**
   * With ExecuteOnce the next task replaces this one in the manager and keeps its history;
   * otherwise it goes to the scheduler; None ends the chain.
   */
  def scheduleNext(): Unit = {
    next match {
      case Some(x) =>
        this match {
          case _: ExecuteOnce => taskAtExecution(x)
          case _ => _scheduler.schedule(x)
        }
      case _ =>
    }
  }

  // replaces this task with the next one in the manager, keeping the executions
  def taskAtExecution(x: Task): Unit = {
    // Requires manager to be set through ~>; removes this task before registering the replacement.
    manager.tasks -= this
    x ~> manager
    executions.foreach(x.addExecution(_))
  }
}

trait TaskAtDateTime extends Task with HasInitialDelayConfig {
  /**
   * Derived from runAt, so it changes whenever runAt does; in milliseconds, runAt rounded up to its
   * millisecond, so the task does not run before runAt.
   */
  override def initialDelay: TimeDelay = TimeDelay(runAt.plusNanos(999999), TimeUnit.MILLISECONDS)
}

trait TaskAtHHmm extends TaskAtDateTime {
  protected def at: HH_mm

  /**
   * Recomputed from the clock on every call, so successive calls can give different times.
   */
  override def runAt: LocalDateTime = at.next(LocalDateTime.now)
}

trait DelayedTask extends Task with HasInitialDelay {
  /**
   * Resolves to HasInitialDelay's isEnabled, so only a positive delay enables the task.
   */
  override def isEnabled: Boolean = super.isEnabled
}

trait DailyTask extends AtFixedRate {
  protected def executeAt: HH_mm

  override type CT = DailyTaskConfig

  /**
   * Next occurrence of executeAt after now, recomputed on each call.
   */
  override def runAt: LocalDateTime = executeAt.next(now)
}

trait HasInitialDelay {
  def initialDelay: TimeDelay

  /**
   * A zero or negative delay disables the task.
   */
  def isEnabled: Boolean = initialDelay.duration > 0L

  def isDisabled: Boolean = !isEnabled

  override def equals(other: Any): Boolean = other match {
    // Equal only if super.equals holds as well and both initial delays are equal.
    case x: HasInitialDelay => super.equals(other) && initialDelay == x.initialDelay
    case _ => false
  }

  /**
   * Derived from the delay at call time, so it moves forward with the clock.
   */
  def runAt: LocalDateTime = initialDelay.nextDateTime(now)
}

trait HasTaskConfig {
  this: Task =>

  type CT <: TaskConfig

  def config: CT

  def isEnabled: Boolean = config.isEnabled
}

trait TaskObserver {
  def notify(task: Task, x: Any):Unit
}
