/*
 * Sealed exceptions for file problems, each carrying the File and a message of its absolute path
 * plus a status.
 */
package com.veldarex.common

import java.io.File

sealed abstract class FileException(msg: String) extends Exception(msg) {
  def file: File
}

case class FileNotExist(override val file: File) extends FileException(s"${file.getAbsolutePath} NOT EXIST")
case class FileAlreadyExist(override val file: File) extends FileException(s"${file.getAbsolutePath} ALREADY EXISTS")
case class NotFile(override val file: File) extends FileException(s"${file.getAbsolutePath} IS NOT A FILE")
