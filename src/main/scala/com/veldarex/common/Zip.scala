package com.veldarex.common

import java.io.{BufferedInputStream, FileInputStream, FileOutputStream, InputStream, File => JFile}
import java.util.zip.{ZipEntry, ZipInputStream, ZipOutputStream}

import scala.util.Try
import scala.collection.mutable.ListBuffer

object Zip {
  val BufferSize = 2048
  def ext = ".zip"

  /** Returns a new zip file from folder content. */
  def create(folder: Folder, retainPathInfo: Boolean = false): Try[JFile] = for {
    // The archive is named after the folder path, so /data/out gives /data/out.zip.
    files <- folder.getFiles
    zipFile <- new Zip(folder.getAbsolutePath + ext).create(files, retainPathInfo)
  } yield zipFile

  def unZip(file:JFile, folder:Folder): Try[List[JFile]] = for {
    _ <- mustExist(file)
    _ <- mustExist(folder)
    files <- unZip(folder, new FileInputStream(file))
  } yield files  

  def unZip(file:JFile): Try[List[JFile]] = for{
    tempFolder <- Folder.createTemp
    files <- unZip(file, tempFolder)
  } yield files


  def unZip(outFolder: Folder, stream: InputStream) = Try {
    val buffer = new Array[Byte](BufferSize)
    val files = new ListBuffer[JFile]
    outFolder.assertExist
    val basePath = new JFile(outFolder.getAbsolutePath).getCanonicalPath
    // The trailing separator stops a sibling such as /out2 from matching the /out prefix.
    val basePrefix = if (basePath.endsWith(JFile.separator)) basePath else basePath + JFile.separator
    //get the zip file content
    val zis = new ZipInputStream(stream)
    //get the zipped file list entry
    var ze = zis.getNextEntry
    while (ze != null) {
      val fileName = ze.getName
      val newFile = outFolder.getFile(fileName)
      // Canonical paths resolve "..", so an entry named "../x" fails the check before anything is
      // written.
      val newPath = newFile.getCanonicalPath
      if (newPath != basePath && !newPath.startsWith(basePrefix)) {
        zis.close()
        throw new IllegalStateException("Entry is outside of the target folder: " + fileName)
      }
      //create folders
      new JFile(newFile.getParent).mkdirs
      // A directory entry such as "d/" is made as a folder, so the entries under it can be written.
      if (ze.isDirectory) newFile.mkdirs
      else {
        val fos = new FileOutputStream(newFile)
        // read returns -1 at the end of the current entry, which ends the copy.
        try {
          var len = zis.read(buffer)
          while (len > 0) {
            fos.write(buffer, 0, len)
            len = zis.read(buffer)
          }
        } finally fos.close()
      }
      files += newFile
      ze = zis.getNextEntry
    }
    zis.closeEntry()
    zis.close()
    files.toList
  }
}

/**
 * Zip file to compress or decompress files.
 */
class Zip(name: String) extends JFile(name) with BackupPrevious {
  var retainPathInfo: Boolean = false
  var ifExistsReplace: Boolean = true
  var bufferSize = Zip.BufferSize

  def this(file: JFile) = this(file.getAbsolutePath)

  def create(file: JFile): Try[JFile] = if (file.isDirectory) {
    create(file.listFiles, retainPathInfo)
  } else {
    create(List(file), retainPathInfo)
  }

  /** Create zip file from file list. */
  def create(files: Iterable[JFile], retainPathInfo: Boolean = false): Try[JFile] = Try {
    // Runs before FileOutputStream, which truncates any existing file at this path.
    backupDestFileIfExists(this, ifExistsReplace)
    val data = new Array[Byte](bufferSize)
    val out = new ZipOutputStream(new FileOutputStream(this))
    try zipFiles(files, retainPathInfo, data, out) finally out.close()
    // Sources are deleted only after the archive is closed, and only when this Zip mixes in
    // DeleteAfterZip.
    if (this.isInstanceOf[DeleteAfterZip]) files.foreach(_.delete)
    this
  }

  /** Recursive  method to put entries on zip file. */
  private def zipFiles(files: Iterable[JFile], retainPathInfo: Boolean, data: Array[Byte],
                       out: ZipOutputStream, path: String = ""): Unit = files.foreach { file =>
    val isDirectory = file.isDirectory
    // A trailing "/" marks a directory entry.
    val separador = if (isDirectory) "/" else ""
    if (!retainPathInfo) {
      // Names are relative to the listed files, so a sub folder keeps its tree; two listed files
      // with the same name make putNextEntry throw.
      out.putNextEntry(new ZipEntry(path + file.getName + separador))
    } else {
      out.putNextEntry(new ZipEntry(file.getAbsolutePath + separador))
    }

    if (isDirectory) {
      zipFiles(file.listFiles(), retainPathInfo, data, out, path + file.getName + "/")
    } else {
      val in = new BufferedInputStream(new FileInputStream(file), bufferSize)
      try {
        var len = in.read(data, 0, bufferSize)
        while (len != -1) {
          out.write(data, 0, len)
          len = in.read(data, 0, bufferSize)
        }
      } finally in.close()
    }
    out.closeEntry()
  }

  /** Extract files to the folder that holds this zip file. */
  def unZip(): Try[List[JFile]] = unZip(new Folder(getParentFile))

  /** Extract files to folder. */
  def unZip(outFolder: Folder): Try[List[JFile]] = {
    // This is thrown outside any Try, so a missing zip throws instead of returning a Failure.
    if (!this.exists) throw new IllegalStateException("NOT EXISTS: " + this)
    Zip.unZip(outFolder, new FileInputStream(this))
  }
}
