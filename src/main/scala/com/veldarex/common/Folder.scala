/*
 * Wraps a java.io.File directory as a Folder for resolving, creating, listing and deleting paths
 * under it, including children named by date or timestamp through the date formatters. The
 * companion builds folders from strings or new temp directories, and its File-based apply
 * overloads create baseFolder/sub and return a plain File. Instance operations mostly report
 * failure as Try. Listing runs validateExist first, so a missing path or a plain file gives
 * Failure rather than an empty list. Mixin traits lazily derive error, temp, inbox and backup
 * subfolders from a baseFolder, creating each on first access.
 */
package com.veldarex.common

import java.io.{File, FileFilter, FilenameFilter, IOException}
import java.nio.file.Paths
import java.time._

import com.veldarex.time.{DateFolderFormatter, TimestampFileNameFormatter}
import org.apache.commons.io.FileUtils

import scala.util.{Failure, Success, Try}

object Folder extends HasLogger {
    /**
      * Returns the Folder associated with the received path
      * @param path the path of the folder
      * @return a new Folder using received path
      */
    def apply(path:String) : Folder  = {
        // A null or empty path fails here with IllegalArgumentException before any File is built.
        require(path != null && !path.isEmpty)
        Folder(new File(path))
    }

    def createTemp: Try[Folder] = {
        Try {
            // createTempFile reserves a unique name on disk; deleting that file and calling mkdir
            // on the same path turns the name into a directory.
            val temp = File.createTempFile("temp_", java.lang.Long.toString(System.nanoTime))
            if (!(temp.delete)) {
                throw new IOException("Could not delete temp file: " + temp.getAbsolutePath())
            }
            if (!(temp.mkdir)) {
                throw new IOException("Could not create temp directory: " + temp.getAbsolutePath())
            }
            Folder(temp)
        }
    }

    /** Returns the folder where application is running */
    lazy val currentFolder = apply(Paths.get("").toAbsolutePath.toString)

    /** Returns System temporary folder */
    lazy val temp = apply(System.getProperty("java.io.tmpdir"))

    /**
      * Makes a folder if folder NOT EXIST
      * @param folder folder to make
      * @return received folder
      */
    def assertExist(folder: File): File = {
        // The result of mkdirs is ignored. If creation fails or the path is a plain file, only a
        // warning is logged and the File is still returned.
        if(!folder.exists())
            folder.mkdirs()
        if (!folder.isDirectory) logger.warn(s"$folder NOT EXIST")
        folder
    }

    /**
      * Returns folder and subfolder associated with date. Creates if doesn't exist.
      * @param baseFolder base folder
      * @param fecha date used to create subFolder
      * @return baseFolder/subfolder
      */
    def apply(baseFolder: File, fecha: LocalDateTime): File =
        Folder(baseFolder, fecha.toLocalDate)

    /**
      * Returns folder and subfolder associated with date. Creates if doesn't exist.
      * @param baseFolder base folder
      * @param fecha date used to create subFolder
      * @return baseFolder/subfolder
      */
    def apply(baseFolder: File, fecha: LocalDate): File =
        // Concatenating a File uses its path string, so a relative baseFolder gives a relative
        // result.
        assertExist( new File(baseFolder + File.separator + DateFolderFormatter.format(fecha) ) )

    /**
      * Returns folder and subfolder. Creates if doesn't exist.
      * @param baseFolder base folder
      * @param subFolder subfolder
      * @return baseFolder/subfolder
      */
    def apply(baseFolder: File, subFolder: String): File =
        assertExist( new File(baseFolder + File.separator + subFolder ) )
}

/**
  * Folder
  *
  * @param file File with folder info.
  */
case class Folder(file:File)
    extends HasLogger
    with LockFolder
{
    def getName : String = file.getName()
    def getAbsolutePath : String = file.getAbsolutePath()
    override def toString() : String = file.getAbsolutePath()

    def exists : Boolean = file.exists
    def nonExists : Boolean = ! file.exists()
    def getParent : Folder = Folder(file.getParentFile)

    def copy(srcFile:File, preserveFileDate:Boolean=false) : Try[Unit] = Try(FileUtils.copyFileToDirectory(srcFile, file, preserveFileDate) )

    def delete() : Try[Unit] = Try(FileUtils.deleteDirectory(file))
    def forceDelete() : Try[Unit] = Try(FileUtils.forceDelete(file))
    def deleteQuietly() : Try[Boolean] = Try(FileUtils.deleteQuietly(file))
    def clean() : Try[Unit] = Try(FileUtils.cleanDirectory(file))
    def forceDeleteOnExit() : Try[Unit] = Try(FileUtils.forceDeleteOnExit(file))

    /**
     * Failure is NotFolder when the path exists but is not a directory, and FolderNotExist when it
     * is absent.
     */
    def validateExist: Try[Folder] =
        Try {
            if (file.exists()) {
                if (file.isDirectory)
                    this
                else
                    throw NotFolder(this)
            }
            else {
                throw FolderNotExist(this)
            }
        }

    def getAbsoluteFile : File = file.getAbsoluteFile
    def getFile : File = file
    def getFile(fileName:String) : File = new File( appendPath(fileName) )
    def getFile(name:String, ext:String) : File = getFile( name + ext )
    def getFile(dateTime: LocalDateTime, ext:String) : File = getFile( TimestampFileNameFormatter.format(dateTime), ext )
    def getFileTimestamp(ext:String): File = getFile(com.veldarex.time.now, ext)
    /**
     * Any failure, including NotFolder, leads to mkdirs. For a path that is an existing plain
     * file, mkdirs returns false and this throws. On success the receiver itself is returned.
     */
    def assertExist : Folder =
        validateExist match {
            case Success(folder) => folder
            case Failure(x) =>
                if (!file.mkdirs()) throw new Exception(s"""Fail: mkdirs $file""")
                this
        }

    /**
      * Useful for temp folder
      */
    def mkTempDir: Try[File] = mkTempDir( com.veldarex.time.now )
    def mkTempDir(dateTime: LocalDateTime): Try[File] = mkDirs( TimestampFileNameFormatter.format(dateTime) )
    def append(fecha:LocalDate) : Folder = append(DateFolderFormatter.format(fecha))
    /**
     * append creates the dated folder, so an exception thrown by its assertExist is captured here
     * as Failure.
     */
    def mkDirs(fecha:LocalDate) : Try[File] = Try(append(fecha).getFile)
    def assertExist(fecha:LocalDate) : Try[File] = {
        // Existence is checked first so that an existing dated folder is returned without going
        // through append.
        val dateFolder = new File( appendPath(DateFolderFormatter.format(fecha)) )
        if(dateFolder.exists())
            Success(dateFolder)
        else
            mkDirs(fecha)
    }

    /**
     * The absolute path is always used, so children of a relative Folder are built from absolute
     * paths.
     */
    private def appendPath(subPath: String) = file.getAbsolutePath + File.separator + subPath

    /**
     * The cast relies on assertExist returning the receiver itself, as Folder.assertExist does in
     * both branches.
     */
    def appendWithLock(subFolder:String) : FolderWithLock = new FolderWithLock(new File( appendPath(subFolder) ) ).assertExist.asInstanceOf[FolderWithLock]
    def append(subFolder:String) : Folder = Folder( appendPath(subFolder) ).assertExist
    def mkDirs(name:String) : Try[File] = Try(append(name).getFile)
    /**
     * Unlike append, this fails with FolderAlreadyExist if the path is already present. It fails
     * with MkDirException when mkdirs returns false.
     */
    def mkDirs : Try[File] =
        Try {
            if (file.exists())
                throw FolderAlreadyExist(this)

            if (file.mkdirs())
                file
            else
                throw MkDirException(this)
        }

    def getFiles(filter: FilenameFilter): Try[List[File]] = validateExist.map( x => mkList(x.file.listFiles(filter)) )

    private def mkList(arr:Array[File]): List[File] =
        // listFiles returns null when the path cannot be listed. Both null and an empty array
        // become Nil.
        if(arr == null || arr.length == 0) Nil else arr.toList

    def getFiles(filter: FileFilter): Try[List[File]] = validateExist.map( x => mkList(x.file.listFiles(filter)) )
    /**
     * The file named lockFileName is dropped, so callers of map and foreach never act on it.
     */
    def getFiles: Try[List[File]] = getFiles(FilesOnlyFilter).map( _.filterNot( _.getName == lockFileName )  )
    def getFilesAndFolders: Try[List[File]] = validateExist.map { x =>
        val files = x.file.listFiles()
        if (files != null && files.nonEmpty) files.toList else Nil
    }
    def getSubFolders: Try[List[Folder]] = getFiles(FoldersOnlyFilter).map( folders => folders.map( Folder(_) ) )

    /**
     * The outer Try fails only when listing fails. Each file keeps its own result, so one failing
     * action does not stop the rest.
     */
    def map[T](action: (File) => Try[T]): Try[List[(File, Try[T])]] =
        getFiles.map ( files =>
            files.map{ f => (f, action(f) ) }
        )

    def foreach(action: (File) => Unit): Try[Unit] =
        getFiles.map { _.foreach {action} }

}

object FilesOnlyFilter extends FileFilter {
    override def accept(pathname: File): Boolean = pathname.isFile
}

object FoldersOnlyFilter extends FileFilter {
    override def accept(pathname: File): Boolean = pathname.isDirectory
}

trait ErrorFolder { self:HasBaseFolder =>
    /**
     * Being lazy, the first access creates baseFolder/error on disk, and a creation failure throws
     * at that point.
     */
    lazy val errorFolder = baseFolder.append("error")
}

trait TempFolder { self:HasBaseFolder =>
    lazy val tempFolder = baseFolder.append("temp")
}

trait InboxFolder { self:HasBaseFolder =>
    lazy val inboxFolder = baseFolder.append("inbox")
}

trait HasBackupBaseFolder extends HasBaseFolder
        with HasBackupFolder
{
    /**
     * Fills the abstract backupFolder from HasBackupFolder with baseFolder/backup, created on
     * first use.
     */
    override lazy val backupFolder = baseFolder.append("backup")
}

trait HasBackupFolder extends HasLoggerLike
        with BackupPrevious
{
    def backupFolder: Folder

    def backupFolder(date: LocalDate): Folder = backupFolder.append(date)

    def moveToBackupFolder(files: List[File], ifExistsReplace: Boolean): List[Try[File]] =
        // An empty list returns Nil without calling move.
        if (files.isEmpty) Nil
        else move(files, backupFolder, ifExistsReplace)

    def moveToBackupFolder(file: File, ifExistsReplace: Boolean): Try[File] =
        move(file, backupFolder, ifExistsReplace)

    def backupByDate(file: File, date: LocalDate, ifExistsReplace: Boolean): Try[File] =
        moveToDate(file, backupFolder, date, ifExistsReplace)

    /** Uses the last modification date of the file */
    def backupByDate(file: File, ifExistsReplace: Boolean): Try[File] =
        // The date comes from the file's last-modified time, truncated to a LocalDate.
        backupByDate(file, com.veldarex.time.lastModified(file).toLocalDate, ifExistsReplace)

    def backupByDate(files: List[File], date: LocalDate, ifExistsReplace: Boolean): List[Try[File]] =
        if (files.isEmpty) Nil
        else moveToDate(files, backupFolder, date, ifExistsReplace)

    /** Uses the last modification date of the first file for all of them */
    def backupByDate(files: List[File], ifExistsReplace: Boolean): List[Try[File]] =
        // For example, with one file modified on the 3rd and another on the 5th, the 3rd is taken
        // from the head, so both go into the 3rd's dated backup folder.
        if (files.isEmpty) Nil
        else backupByDate(files, com.veldarex.time.lastModified(files.head).toLocalDate, ifExistsReplace)
}

trait HasBaseFolder {
    def baseFolder: Folder
}
