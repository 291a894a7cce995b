/*
 * Shared helpers for the common package: text normalizing, padding and line splitting, existence
 * checks that return Try, and class-loader resource access. unpackResourceFile copies a resource
 * into a folder only when the target file is not already there.
 */
package com.veldarex

import java.io.{InputStream, File}

import scala.collection.mutable.ListBuffer
import scala.util._
import java.util.Locale
import java.text.Normalizer

import java.nio.file.Files

package object common {

  def messageOrToString(th: Throwable): String = if (th.getMessage != null) th.getMessage else th.toString

  val Uruguay = new Locale("es", "UY")
  
  def format(x: Int)= IntFormatter.format(x)
  
  /**
   * NFD splits accented letters into base letter plus mark, so the later steps drop the marks and
   * any remaining non-ASCII: "Ñandú" becomes "Nandu".
   */
  def normalize(x: String) = Normalizer.normalize(x, Normalizer.Form.NFD)
    .replaceAll("[\\p{InCombiningDiacriticalMarks}]+","")
    .replaceAll("[^\\p{ASCII}]","")
    .replaceAll("\\p{M}","")
    
  val isNumericRegex = "^\\d+$".r
  /**
   * Null or empty text gives false, and the anchors reject mixed text such as "12a".
   */
  def isNumeric(text: String) = text != null && text.nonEmpty && isNumericRegex.findAllIn(text).nonEmpty
    
  def padRight(x: String, n: Int) = String.format(s"%1$$-${n}s", x);
  /**
   * For example padLeft("7", 3) gives "  7" and padRight("7", 3) gives "7  ".
   */
  def padLeft(x: String, n: Int) = String.format(s"%1$$${n}s", x);
  def padCenter(x: String, maxLength: Int) = 
    if (x.length == maxLength) x
    else if (x.length > maxLength) x.substring(0, maxLength)
    else {
      // Any odd extra space goes to the right: "ab" at width 5 gives left 1, right 2.
      val left = (maxLength - x.length) / 2
      (" " * left) + x + (" " * (maxLength - left - x.length))
    }

  def mustExist(file: File): Try[File] =
    if (file.exists) Success(file)
    else Failure(new IllegalStateException("NOT EXISTS: " + file))

  def mustExist(folder: Folder): Try[Folder] =
    if (folder.exists) Success(folder)
    else Failure(FolderNotExist(folder))

  val ftpSeparator = "/"
    
  def getResourceFile(fileName: String) = new File(Thread.currentThread.getContextClassLoader.getResource(fileName).getFile)
  def getResourceAsStream(fileName: String) = Thread.currentThread.getContextClassLoader.getResourceAsStream(fileName)

  def unpackResourceFile(fileName: String): File = unpackResourceFile(fileName, Folder.temp)
  def unpackResourceFile(fileName: String, to: Folder): File = {
    try {
      val outFile = to.getFile(fileName)
      if (!outFile.exists) {
        // The resource is read before the file is opened, so a missing one leaves no file behind.
        val in = getResourceAsStream(fileName)
        // Reads one byte at a time until -1 and always closes the stream.
        val bytes = try Stream.continually(in.read).takeWhile(-1 !=).map(_.toByte).toArray finally in.close
        val out = new java.io.FileOutputStream(outFile)
        try out.write(bytes) finally out.close
      } else {
        println(s"ALREADY EXISTS: $outFile, size: ${Files.size(outFile.toPath)}")
      }
      outFile
    } catch {
      // Any failure, such as a missing resource, prints the stack trace and returns null instead
      // of throwing.
      case ex: Throwable => {
        ex.printStackTrace
        null
      }
    }
  }  
  
  /**
   * Two uppercase hex digits per byte: bytes 10 and -1 give "0AFF".
   */
  def hexString(buf: Array[Byte]): String = buf.map("%02X" format _).mkString

  def splitLines(x: String, maxLength: Int): List[String] = {
    if (x.length <= maxLength) List(x)
    else {
      var resto = x
      val result = ListBuffer[String]()
      while (resto.length > maxLength) {
        var at = maxLength
        // Searches back from maxLength for a space. A space at index 0 counts as none, which
        // forces a hard cut.
        while (at > 0 && resto.charAt(at) != ' ') {
          at -= 1
        }
        if (at == 0) {
          result += resto.substring(0, maxLength)
          resto = resto.substring(maxLength)
        } else {
          result += resto.substring(0, at)
          // The space at the break is dropped: "aaa bbb ccc" with maxLength 5 gives "aaa", "bbb",
          // "ccc".
          resto = resto.substring(at + 1)
        }
      }
      if (resto.length > 0) result += resto
      result.toList
    }
  }
  
}
