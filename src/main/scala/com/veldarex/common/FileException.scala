package com.veldarex.common

import java.io.File

/**
 * Sealed, so a match over these three cases can be checked for exhaustiveness.
 */
sealed abstract class FileException(msg: String) extends Exception(msg) {
  def folder: File
}

case class FileNotExist(override val folder: File) extends FileException(s"${folder.getAbsolutePath} NOT EXIST")
case class FileAlreadyExist(override val folder: File) extends FileException(s"${folder.getAbsolutePath} ALREADY EXISTS")
case class NotFile(override val folder: File) extends FileException(s"${folder.getAbsolutePath} IS NOT A FILE")
