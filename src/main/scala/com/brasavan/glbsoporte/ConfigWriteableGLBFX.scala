/*
 * Binds configGLBFX.properties in the app data folder to a Configuration that writes back through
 * this object; Application uses it as its second configuration.
 */
package com.brasavan.glbsoporte

import java.io._
import java.util.Properties

import com.veldarex.common.HasWriteableDefaultConfigFile

class ConfigWriteableGLBFX extends HasWriteableDefaultConfigFile[Configuration] {
  override protected def createConfiguration(prop: Properties) = new Configuration(prop, this)
  override protected val configFile = new File(Folders.appDataFolder.file, "configGLBFX.properties")
}
