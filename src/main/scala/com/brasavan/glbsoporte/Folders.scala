/*
 * Lazily resolves the application's data, database-backup and log folders under a .glb folder in
 * the user's home.
 */
package com.brasavan.glbsoporte

import java.io.File

import com.veldarex.common.Folder

object Folders {

  lazy val appDataFolder = new Folder(new File(System.getProperty("user.home"))).append(".glb")

  lazy val dbBackups = appDataFolder.append("dbBackups")

  lazy val logs = appDataFolder.append("logs")

}
