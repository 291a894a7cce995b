/*
 * Writes the current configuration's properties to configFile and logs the outcome, returning the
 * file on success or the failure unchanged.
 */
package com.veldarex.common

import java.io.{File, FileOutputStream}
import scala.util.{Failure, Success, Try}

trait HasWriteableConfigFile[T <: ConfigurationProperties] extends HasConfigFromXml[T] {
  def writeConfiguration(): Try[File] = {
    // Throws rather than returning a Failure when no configuration has been loaded or created yet.
    require(_config != null)
    logger.info("writing configFile: " + configFile)
    val result = writeProp(_config.properties, new FileOutputStream(configFile))
    result match {
      case Success(_) =>
        logDebug("writeConfiguration OK to: " + configFile)
        Success(configFile)
      case Failure(ex) =>
        logWarning("FAILED writeConfiguration to: " + configFile, ex)
        Failure(ex)
    }
  }

}
