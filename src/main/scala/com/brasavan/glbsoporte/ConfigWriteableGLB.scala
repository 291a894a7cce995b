/*
 * Binds config.properties in the app data folder to a Configuration that writes back through this
 * object.
 */
package com.brasavan.glbsoporte

import java.io._
import java.util.Properties

import com.veldarex.common.HasWriteableDefaultConfigFile

class ConfigWriteableGLB extends HasWriteableDefaultConfigFile[Configuration] {
  override protected def createConfiguration(prop: Properties) = new Configuration(prop, this)
  override protected val configFile = new File(Folders.appDataFolder.file, "config.properties")
}
