/*
 * Holds a service registry keyed by type, seeded with DefaultSystemTime as the default SystemTime.
 * Setting a SystemTime also stores it in the global com.veldarex.time.systemTime.
 * restoreToDefaults re-syncs that global with the registry, so code that reads the time sees the
 * registered clock.
 */
package com.veldarex.common

import com.veldarex.time.{DefaultSystemTime, HasSystemTime, SystemTime}

import scala.reflect.runtime.universe.TypeTag

trait IoC extends HasSystemTime with HasShutdown with LazyInit {
  val services = new ClassLocator
  services.default.set[SystemTime](DefaultSystemTime)

  def get[S: TypeTag]: S = {
    services.get[S]
  }
  def set[S: TypeTag](service: S): Unit = {
    services.set(service)
    service match {
      case systemTime: SystemTime => com.veldarex.time.systemTime = systemTime
      case _ =>
    }
  }

  def setDefault[S: TypeTag](service: S): Unit = {
    services.default.set(service)
  }

  override def shutdown(): Unit = {
    services.shutdown()
  }

  def restoreToDefaults(): Unit = {
    services.restoreToDefaults()
    com.veldarex.time.systemTime = systemTime
  }

  override def systemTime: SystemTime = {
    get[SystemTime]
  }
}
