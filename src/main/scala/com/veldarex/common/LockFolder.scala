/*
 * Guards a folder with a marker file: a lock succeeds only when the marker is absent, and deleting
 * the marker releases it. The locked helpers take the lock, list the files, run an action on each,
 * then release in a finally block, so any failure comes back as a Try. The trait must be mixed
 * into a Folder for getFile, getFiles and logger.
 */
package com.veldarex.common

import java.io.{File, PrintWriter}
import java.time.LocalDateTime
import scala.util.{Try, Success, Failure}
import com.veldarex.time._

object LockFolder {
  val lockFileName = "~~~folder.locked~~~"
}

trait LockFolder {
  this: Folder =>

  def lockFileName: String = LockFolder.lockFileName

  // lazy so that an overriding lockFileName is already initialized when first used
  lazy val lockFile = this.getFile(lockFileName)

  def lockedFrom: LocalDateTime = lastModified(lockFile)

  /**
   * Logs a warning and fails with FailLockFolder when the marker already exists; otherwise it
   * writes the current timestamp into a new marker.
   */
  def tryLock(): Try[File] =
    Try {
      if (lockFile.exists()) {
        val ex = FailLockFolder(lockFile)
        logger.warn(ex.getMessage)
        throw ex
      }

      val pw = new PrintWriter(lockFile)
      pw.println("from: " + TimestampFormatter.now)
      pw.close()

      lockFile
    }

  def releaseLock(): Unit = {
    // A missing marker counts as released, so a second call does not throw.
    if ((lockFile.exists()) && (!lockFile.delete)) {
      val ex = FailReleaseLockFolder(lockFile)
      logger.warn(ex.getMessage)
      throw ex
    }
  }

  def mapLocked[T](action: File => T): Try[List[(File, Try[T])]] =
    mapLocked(getFiles, action)

  def mapLocked[T](getFiles: => Try[List[File]], action: File => T): Try[List[(File, Try[T])]] = {
    import scala.collection.mutable.ListBuffer

    val buffer = new ListBuffer[(File, Try[T])]()

    // Each outcome is wrapped on its own, so a failing file keeps its Failure and the rest still
    // run.
    def addToBuffer(f: File): Unit = buffer += (f -> Try(action(f)))

    foreachLocked(getFiles, addToBuffer).map(unit => buffer.toList)
  }

  def foreachLocked(action: File => Unit): Try[Unit] = foreachLocked(getFiles, action)

  def foreachLocked(getFiles: => Try[List[File]], action: File => Unit): Try[Unit] =
    tryLock().flatMap { _ =>
      try {
        getFiles match {
          case Success(files) => files.foreach(action)
          // Rethrown so that the catch below turns a listing failure into the result.
          case Failure(ex)    => throw ex
        }
        Success(())
      } catch {
        case ex: Throwable => Failure(ex)
      } finally {
        // If release throws, flatMap returns that exception as the Failure, replacing the action's
        // result.
        releaseLock()
      }
    }
}

sealed abstract class LockFolderException(msg: String) extends Exception(msg)

case class FailLockFolder(file: File) extends LockFolderException("Locked from " +  lastModified(file))
case class FailReleaseLockFolder(file: File) extends LockFolderException("Failure releaseLock: " + file)

class FolderWithLock(file: File) extends Folder(file) with LockFolder
