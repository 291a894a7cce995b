/*
 * Gives classes SLF4J logging helpers. HasLoggerLike builds every helper on one abstract logger,
 * and HasLogger supplies that logger lazily, named after the runtime class. The Try and Throwable
 * helpers log a warning or error and hand back their argument, so they can wrap an expression
 * inline. By-name messages are evaluated only when their level is enabled, and log dispatches by
 * level to those helpers.
 */
package com.veldarex.common

import com.veldarex.time
import org.slf4j.event.Level
import org.slf4j.{Logger, LoggerFactory}

import scala.util.{Failure, Try}

trait HasLogger extends HasLoggerLike {
  override protected lazy val logger = LoggerFactory.getLogger(this.getClass.getName)
}

trait HasLoggerLike {
  protected def logger: Logger
  def isTraceEnabled = logger.isTraceEnabled
  def isDebugEnabled = logger.isDebugEnabled
  def isInfoEnabled = logger.isInfoEnabled

  def logWarning[X](result: Try[X]): Try[X] = {
    result match {
      case Failure(ex) => logger.warn("Failure", ex)
      case _ =>
    }
    result
  }

  def logWarning[X](result: Try[X], getMsg: => String): Try[X] = {
    result match {
      case Failure(ex) => logger.warn(getMsg, ex)
      case _ =>
    }
    result
  }

  def logWarning(ex: Throwable): Throwable = {
    logger.warn("Exception in: " + this.getClass.getSimpleName, ex)
    ex
  }

  def logWarning(msg: String, ex: Throwable): Throwable = {
    logger.warn(msg, ex)
    ex
  }

  def logError(ex: Throwable): Throwable = {
    logger.error("Exception in: " + this.getClass.getSimpleName, ex)
    ex
  }

  def logError(msg: String, ex: Throwable): Throwable = {
    logger.error(msg, ex)
    ex
  }

  def logWarning(msg: String): Unit = {
    logger.warn(msg)
  }

  def logInfo(getMsg: => String): Unit = {
    if (logger.isInfoEnabled) {
      logger.info(getMsg)
    }
  }

  def logDebug(getMsg: => String): Unit = {
    if (logger.isDebugEnabled) {
      logger.debug(getMsg)
    }
  }

  def logTrace(getMsg: => String): Unit = {
    if (logger.isTraceEnabled) {
      logger.trace(getMsg)
    }
  }

  def log(level: Level, getMsg: => String): Unit = {
    level match {
      case Level.ERROR => logger.error(getMsg)
      case Level.WARN => logWarning(getMsg)
      case Level.INFO => logInfo(getMsg)
      case Level.DEBUG => logDebug(getMsg)
      // TRACE and any other level fall through to trace logging.
      case _ => logTrace(getMsg)
    }
  }

  /**
   * Logs a start line and an end line at the given level. If the action returns a Failure, the end
   * line becomes a warning with its exception. The result is returned either way.
   */
  def logStartEnd[T](caption: String, level: Level)(action: => T): T = {
    val start = time.now
    log(level, caption + " start at: " + start)
    val result: T = action
    result match {
      case Failure(ex) => logWarning(caption + " FAILS at: " + time.now, ex)
      case _ => log(level, caption +  " ends at: " + time.now)
    }
    result
  }
}
