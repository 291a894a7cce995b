/*
 * Keeps a registry of tasks keyed by taskKey, hands enabled ones to the scheduler when they are
 * added, and relays each notification it receives to its own list of observers. Lookups by task or
 * key resolve to the first registered task with that key, and pause or unpause go through that
 * lookup, logging only when the task's own call succeeds. Bulk pause and unpause run through
 * ListProcessor, which applies an action to every item and sorts outcomes into success and failure
 * lists instead of stopping at the first failure.
 */
package com.veldarex.scheduler

import com.veldarex.common.HasLogger
import scala.collection.mutable.ListBuffer
import scala.util.{Try, Success, Failure}

/**
  * class to register all tasks created and place them in the scheduler
  */
class TaskManager(val scheduler : Scheduler) extends TaskObserver with HasLogger {

  protected val observers = new ListBuffer[TaskObserver]

  def +=(o: TaskObserver) : Unit = observers += o

  /**
   * Observers are called in the order they were added.
   */
  override def notify(task: Task, x: Any): Unit = observers.foreach(_.notify(task, x))

  val tasks = new ListBuffer[Task]

  /**
   * A task that is not enabled when added is stored but not scheduled here.
   */
  def +=(x: Task) : Unit = {
    this.tasks += x
    x += this   //register as observer
    if(x.isEnabled)
      scheduler.schedule(x)
  }

  def find(task:Task):Option[Task] = find(task.taskKey)

  def get(task:Task):Try[Task] = get(task.taskKey)

  /**
   * Linear scan, so with duplicate keys the earliest added task wins.
   */
  def find(taskKey:String):Option[Task] = this.tasks.find(_.taskKey == taskKey)

  /**
   * A missing key becomes a Failure rather than a thrown exception, which lets pause and unPause
   * chain with flatMap.
   */
  def get(taskKey:String):Try[Task] = {
    Try {
      find(taskKey) match {
        case Some(found) =>
          found
        case _ =>
          throw new Exception(s"Not Found in manager task $taskKey")
      }
    }
  }

  def unPause(task:Task):Try[Task] = unPause(task.taskKey)

  def unPause(taskKey:String):Try[Task] = {
    get(taskKey).flatMap {
      found =>
        found.unPause.map(x => {
          logger.info(s"Task:$taskKey UNPAUSED")
          found
        })
    }
  }

  def pause(task:Task):Try[Task] = pause(task.taskKey)

  def pause(taskKey:String):Try[Task] = {
    get(taskKey).flatMap {
      found =>
        found.pause.map(x => {
          logger.info(s"Task:$taskKey PAUSED")
          found
        })
    }
  }

  def getEnabled:List[Task] = tasks.filter(x => x.isEnabled).toList

  def getPaused:List[Task] = tasks.filter(x => x.isPaused).toList

  /**
   * Only tasks enabled at call time are paused; three enabled tasks where one pause fails give two
   * successes and one failure.
   */
  def pauseAll() = new ListProcessor[Task, Task](pause).process(getEnabled)

  def unPauseAll() = new ListProcessor[Task, Task](unPause).process(getPaused)
}

abstract class BaseTaskInitializer {
  def manager : TaskManager
}

class ListProcessor[T, R](val action: T => Try[R]) {

  def process(list: Iterable[T]) : ProcessorResult[T, R] = {
    val success = new ListBuffer[ProcessorSuccess[T, R]]
    val failed = new ListBuffer[ProcessorFailure[T]]
    list.foreach(x => {
      action(x) match {
        case Failure(ex) =>
          failed += ProcessorFailure(x, ex)
        case Success(r) =>
          success += ProcessorSuccess(x, r)
      }
    })
    ProcessorResult(success.toList, failed.toList)
  }
}

case class ProcessorSuccess[T, R](item:T, result:R) {
  override def toString: String = s"Success: $item result:$result"

  def append(sb:StringBuilder) = sb.append(toString)
}

case class ProcessorFailure[T](item:T, failure:Throwable) {
  override def toString: String = s"Failure: $item ${failure.getMessage}"

  def append(sb:StringBuilder) = sb.append(toString)
}

case class ProcessorResult[T, R](success:List[ProcessorSuccess[T, R]], failed:List[ProcessorFailure[T]]) {

  def get = success

  /**
   * An empty input list has no failures, so it counts as success.
   */
  def isFailure = failed.nonEmpty

  def isSuccess = !isFailure

  override def toString: String = s"Result: ${success.length} success, ${failed.length} failed."

  /**
   * Summary line first, then each success, then each failure, one per line.
   */
  def toStringExtended : String = {
    val sb = new StringBuilder
    sb.append(this.toString)
    success.foreach(x => {
      sb.append("\n")
      x.append(sb)
    })
    failed.foreach(x => {
      sb.append("\n")
      x.append(sb)
    })
    sb.toString()
  }
}
