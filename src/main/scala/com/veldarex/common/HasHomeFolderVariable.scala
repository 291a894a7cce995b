/*
 * Resolves the root folder: a folder set through rootFolder_= wins, and otherwise the path comes
 * from the environment variable named by homeFolderVariable.
 */
package com.veldarex.common

trait HasHomeFolderVariable {
  def homeFolderVariable: String

  private var _rootFolder: Option[Folder] = None
  def rootFolder_=(x: Folder) { _rootFolder = Some(x) }
  def rootFolder: Folder =  _rootFolder match {
    case Some(rf) => rf
    case _ => getFromEnvironmentVariable
  }

  protected def getFromEnvironmentVariable: Folder = {
    val env = System.getenv(homeFolderVariable)
    if (env == null) throw new IllegalStateException(
      s"""Set Environment Variable: "$homeFolderVariable"
In your tomcat: $$~/tomcat/current/bin/setenv.sh or setenv.bat, add: "export or set $homeFolderVariable=..."""")
    val folder = Folder(env)
    folder.validateExist match {
      case util.Failure(ex) => throw ex
      case _ =>
    }
    // Caches the checked folder, so later rootFolder calls skip the lookup; an unset variable or a
    // failed check throws instead.
    _rootFolder = Some(folder)
    folder
  }
}
