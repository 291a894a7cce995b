package com.veldarex.common

import java.io.File
import java.time.LocalDate

import com.veldarex.time.{TimestampSerializer, getLocalDateTime, lastModified}

import scala.util.Try

/**
 * Copiar archivo previo cambiando el time_stamp
 */
trait BackupPrevious {

  /**
   * Returns Some(backup) when the existing file was renamed, and None when it was deleted or
   * absent. A delete that fails becomes a Failure.
   */
  def backupDestFileIfExists(destFile:File, ifExistsReplace:Boolean):Try[Option[File]] = Try{
    if (destFile.exists()) {
      if (ifExistsReplace){
        val deleted = destFile.delete()
        if (!deleted) throw new Exception(s"Failure delete: $destFile")
        None
      } else {
        backupDestFile(destFile) match {
          case scala.util.Success(file) => {
            Some(file)
          }
          case scala.util.Failure(ex) => {
            throw ex
          }
        }
      }
    } else {
      None
    }
  }

  def backupDestFile(file:File):Try[File] = Try {
    if (!file.exists()) throw new IllegalStateException("NOT EXISTS "+file)
    // The suffix comes from the file's last-modified time, not the current time, so backing up the
    // same version twice yields the same name.
    val timestamp = TimestampSerializer.format(getLocalDateTime(file.lastModified))
    val old:File =
    {
      // A name containing "." makes the last "." of the absolute path fall inside the name. For
      // example, /in/report.zip becomes /in/report_<timestamp>.zip.
      if (file.getName.contains(".")==true){
        val path = file.getAbsolutePath
        val dotIndex = path.lastIndexOf(".")
        new File(s"${path.substring(0,dotIndex)}_$timestamp${path.substring(dotIndex)}")
      } else {
        new File(s"${file.getAbsolutePath}_$timestamp")
      }
    }
    // A backup with the same timestamped name is replaced, so the rename can target a free name.
    if (old.exists()) old.delete()  //if exists delete previous loaded...
    if (old.exists()==false) {
      if (!file.renameTo(old)) throw new Exception(s"Failure backup: $file => $old")    //Rename dest to old...
    } else throw new Exception(s"Failure delete: $old")
    old
  }

  protected def move(file:File, dest:File):Try[File] = Try {
    if ( file.renameTo(dest) ) dest else throw new Exception(s"move Failed: $file => $dest")
  }

  /**
   * move avoiding overwrite if exists
   */
  def move(file:File, destFolder:Folder, ifExistsReplace:Boolean):Try[File] = {
    val destFile = destFolder.getFile(file.getName)
    // The steps run in order, and a Failure skips the rest. The folder is checked first and
    // destFile is cleared before the rename, so the source is never moved if the backup fails.
    for {
        folder <- mustExist(destFolder)
        previousFileOfDest <- backupDestFileIfExists(destFile, ifExistsReplace)
        result <- move(file, destFile)
    } yield {
      result
    }
  }

  /**
   * Move files to destFolder
   * @param files files to move
   * @param folder folder destination
   * @return files moved
   */
  def move(files:List[File], folder:Folder, ifExistsReplace:Boolean):List[Try[File]] = files.map( f => move(f, folder, ifExistsReplace))

  /**
   * Move safely avoiding overwrite if exists, creating folders by date of file
   * {{{
   *   \$ cd basePath/???
   *   \$ ls
   *   file1.zip file2.zip
   *   \$ cd ..
   *   \$ moveToDate(basePath/???/file1.zip, basePath, LocalDate.Now) => basePath/<LocalDate.Now>/file1.zip
   * }}}
   *
   * @param file file to move
   * @param baseFolder base folder
   * @param date folder extended from base
   * @param ifExistsReplace if exists replace true delete existent else change name adding timestamp last modified
   * @return
   */
  def moveToDate(file:File, baseFolder:Folder, date:LocalDate, ifExistsReplace:Boolean):Try[File] =
    move(file, baseFolder.append(date), ifExistsReplace)

  /**
   * Move safely avoiding overwrite if exists, creating folders by date of file (see [[moveToDate]])
   * @param file file to move
   * @param baseFolder base folder
   * @param ifExistsReplace if exists replace true delete existent else change name adding timestamp last modified
   * @return
   */
  def moveToDate(file:File, baseFolder:Folder, ifExistsReplace:Boolean):Try[File] =
    // The folder date is taken from the file's own last-modified date.
    moveToDate(file, baseFolder, lastModified(file).toLocalDate, ifExistsReplace)

  /**
   * Move safely avoiding overwrite if exists, creating folders by date (see [[moveToDate]])
   * @param files files to move
   * @param baseFolder base folder
   * @param date used to set folder
   * @param ifExistsReplace if exists replace true delete existent else change name adding timestamp last modified
   * @return
   */
  def moveToDate(files:List[File], baseFolder:Folder, date:LocalDate, ifExistsReplace:Boolean):List[Try[File]] =
    if (files.isEmpty) List[Try[File]]() else
      move(files, baseFolder.append(date), ifExistsReplace)

  /**
   * Move safely avoiding overwrite if exists, creating the folder by date of the first file (see [[moveToDate]])
   *
   * @param files files to move
   * @param baseFolder base folder
   * @param ifExistsReplace if exists replace true delete existent else change name adding timestamp last modified
   * @return
   */
  def moveToDate(files:List[File], baseFolder:Folder, ifExistsReplace:Boolean):List[Try[File]] =
    // The guard is required because head would throw on an empty list.
    if (files.isEmpty) List[Try[File]]() else
      // All files go to the first file's date folder, whatever their own dates.
      moveToDate(files, baseFolder , lastModified(files.head).toLocalDate, ifExistsReplace)

}

object BackupPrevious extends BackupPrevious
