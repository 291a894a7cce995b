/*
 * Points the configuration loader at config.properties in rootFolder, unless a file was set
 * explicitly beforehand.
 */
package com.veldarex.common

import java.io.File

trait HasConfigFromHomeFolder[T <: ConfigurationProperties] extends HasConfigFromXml[T] with HasHomeFolderVariable {
  protected var _configFile: File = _
  def configFile_=(x: File) {
    _configFile = x
  }
  override def configFile: File = {
    if (_configFile == null) {
      _configFile = new File(rootFolder.file, "config.properties")
    }
    _configFile
  }
}
