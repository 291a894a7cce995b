/*
 * Exceptions for folder problems: each case carries its Folder and puts its absolute path in the
 * message, and the sealed base lets callers match every case.
 */
package com.veldarex.common

sealed abstract class FolderException(msg: String) extends Exception(msg) {
  def folder: Folder
}

case class FolderNotExist(override val folder: Folder) extends FolderException(s"${folder.getAbsolutePath} NOT EXIST")
case class FolderAlreadyExist(override val folder: Folder) extends FolderException(s"${folder.getAbsolutePath} ALREADY EXISTS")
case class NotFolder(override val folder: Folder) extends FolderException(s"${folder.getAbsolutePath} IS NOT A FOLDER")
case class MkDirException(override val folder: Folder) extends FolderException(s"${folder.getAbsolutePath} mkdirs FAIL")
