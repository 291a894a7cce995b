/*
 * Loads the configuration on demand and caches it: the first config call reads the properties
 * through readProp and builds T with createConfiguration, and later calls reuse the stored value.
 */
package com.veldarex.common

import java.util.Properties
import java.io.{FileInputStream, File}
import scala.util.control.NoStackTrace
import util.{Failure, Success, Try}

trait HasConfigFromXml[T <: ConfigurationProperties] extends PropertiesToXml with HasLogger {
  protected var _config: T = _
  def config_=(x: T) { _config = x }

  def config: T = {
    if (_config == null) {
      readConfiguration() match {
        case Success(x) =>
          _config = x
        case Failure(ex) =>
          // Only failures inside the Try from readProp or createConfiguration reach this point;
          // the wrapper keeps the cause but records no stack trace of its own.
          throw new IllegalStateException("FAILED: readConfiguration", ex) with NoStackTrace
      }
    }
    _config
  }

  protected def createConfiguration(prop: Properties): T
  protected def configFile: File

  private def readConfiguration(): Try[T] = {
    readConfigurationFile map createConfiguration
  }

  protected def readConfigurationFile(): Try[Properties] = {
    assert(configFile.exists(), s"configFile NOT FOUND: ${configFile}")
    logger.info(s"reading configFile: $configFile")
    readProp(new FileInputStream(configFile))
  }
}
