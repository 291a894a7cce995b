/*
 * Reads configFile when it exists. Otherwise it builds a configuration from empty properties,
 * writes that out as the default file, and returns those empty properties.
 */
package com.veldarex.common

import java.io.FileInputStream
import java.util.Properties
import scala.util.Try

trait HasWriteableDefaultConfigFile[T <: ConfigurationProperties] extends HasWriteableConfigFile[T] {
  override def readConfigurationFile(): Try[Properties] = {
    if (configFile.exists()) {
      readProp(new FileInputStream(configFile))
    } else {
      val properties = new Properties()
      // _config must be set first, because writeConfiguration requires it.
      _config = createConfiguration(properties)
      writeConfiguration().map(_ => properties)
    }
  }
}
