/*
 * Typed access to a java.util.Properties: each Prop pairs a key with a Serializer that parses
 * stored strings and formats values back. Creating a Prop for an absent key writes its default
 * into the shared Properties, or throws PropertyNotFound if it has none. Reads go through find,
 * which get, asOption and getOrFail only unwrap differently.
 */
package com.veldarex.common

import com.veldarex.common.Serializer.TaskConfigSerializer
import com.veldarex.scheduler.{FixedRateTaskConfig, TaskConfig}

import java.io.OutputStream
import java.util.Properties
import java.util.concurrent.TimeUnit
import scala.collection.JavaConverters._
import scala.util.control.NoStackTrace
import scala.util.{Failure, Success, Try}

class ConfigurationProperties(val properties: Properties) extends HasLogger {

  def storeToXML(os: OutputStream, comment: String): Try[Unit] = {
    Try(properties.storeToXML(os, comment))
  }

  private def getValue(key: String): Option[String] = {
    // An absent key yields None; a stored non-String value would make the cast throw.
    Option(properties.get(key).asInstanceOf[String])
  }

  private def setProp[T](key: String, value: T)(formatter: T => String): Try[T] = {
    Try {
      // Formatter exceptions happen before the write and come back as a Failure.
      properties.setProperty(key, formatter(value))
      value
    }
  }

  override def toString: String = toList.mkString("\n")

  def toList: List[(String, String)] = properties.keySet()
    .asScala
    .map { key => key.toString -> properties.get(key).toString }
    .toList

  def assertExists(taskId: String, taskConfig: TaskConfig): TaskConfig = {
    // Stores taskConfig when the key is absent; otherwise get parses the stored entry and throws
    // if parsing fails.
    Prop[TaskConfig](taskId, TaskConfigSerializer, Some(taskConfig)).get
  }

  protected def getTaskConfig(id: String, initialDelay: Long, interval: Long, unit: TimeUnit): FixedRateTaskConfig = {
    // The cast throws if the stored entry parses to a TaskConfig that is not a
    // FixedRateTaskConfig.
    Prop[TaskConfig](id, TaskConfigSerializer, Some(TaskConfig(initialDelay, interval, unit))).get.asInstanceOf[FixedRateTaskConfig]
  }

  case class Prop[T](key: String,
                     serializer: Serializer[T],
                     default: Option[T] = None) {

    // A missing key is stored with its default on creation, or fails without one
    if (!properties.containsKey(key)) {
      default match {
        case Some(x) => set(x)
        case _ => throw propertyNotFound
      }
    }

    def asOption: Option[T] = find.toOption

    def get: T = find.get

    def isEmpty(value: T): Boolean = serializer.isEmpty(value)

    def nonEmpty(value: T): Boolean = !isEmpty(value)

    def getOrFail: T = find match {
      // A parse failure or a value the serializer calls empty is reported as PropertyNotFound, not
      // as the parse error.
      case Success(value) if nonEmpty(value) => value
      case _ => throw propertyNotFound
    }

    def find: Try[T] = {
      getValue(key) match {
        case Some(value) =>
          parse(value)
        case _ =>
          default match {
            case Some(x) =>
              // Reached only if the key was removed after construction, since construction stores
              // the default.
              logInfo(s"Using default: ${serializer.format(x)}")
              Success(x)
            case None =>
              Failure(propertyNotFound)
          }
      }
    }

    private def propertyNotFound: PropertyNotFound = {
      val notFoundException = PropertyNotFound(key, default.map(serializer.format))
      logWarning(notFoundException.getMessage)
      notFoundException
    }

    def parse(value: String): Try[T] = {
      try {
        Success(serializer.parse(value))
      } catch {
        case ex: Throwable =>
          val parseException = PropertyParseException(key, value, ex)
          logWarning(parseException.getMessage, ex)
          Failure(parseException)
      }
    }

    def set(value: T): Try[T] = setProp(key, value)(serializer.format)

    def :=(value: T): Try[T] = set(value)

    override def toString: String = s"$key: $asOption"
  }
}

case class PropertyNotFound(key: String, defaultConfig: Option[String]) extends IllegalStateException(
  key + defaultConfig.fold("") {
    // For key "a" with default "x" the message is a, a newline, then <entry key="a">x</entry>.
    x => s"""\n<entry key="$key">$x</entry>"""
  }) with NoStackTrace

case class PropertyParseException(key: String, value: String, cause: Throwable) extends Exception(s"ParseException: $key => $value", cause)
