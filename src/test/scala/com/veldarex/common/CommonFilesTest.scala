/*
 * Exercises folder locking, dated backups, backup-before-move, zip round trips and resource
 * unpacking on fresh temporary folders. Each step reads results back from disk. Operations that
 * return a Try are unwrapped with get, so a failure fails the test.
 */
package com.veldarex.common

import java.io.File
import java.nio.file.Files
import java.time.LocalDate

import com.veldarex.time.{TimestampSerializer, getLocalDateTime}
import org.junit.Assert._
import org.junit.Test

import scala.util.Success

class CommonFilesTest {
  /**
   * Files.write returns the path, turned back into a File for chaining.
   */
  private def write(f: File, text: String): File = Files.write(f.toPath, text.getBytes).toFile
  private def read(f: File): String = new String(Files.readAllBytes(f.toPath))
  private val day = LocalDate.of(2020, 3, 4)

  @Test def folderWithLockBackupsAndMoveByDate(): Unit = {
    val base = Folder.createTemp.get
    val inbox = base.append("inbox")
    write(inbox.getFile("a.txt"), "1")
    // While mapLocked runs, a second tryLock on the same folder fails.
    val seen = inbox.mapLocked(f => (f.getName, inbox.tryLock().isFailure)).get
    assertEquals(List(("a.txt", true)), seen.map(_._2.get))
    // The lock file is gone once mapLocked returns.
    assertFalse(inbox.lockFile.exists)

    val store = new HasBackupBaseFolder with HasLogger { val baseFolder = base }
    // The file moves to backup/<date>/a.txt under the base folder.
    val moved = store.backupByDate(inbox.getFile("a.txt"), day, false).get
    assertEquals(base.append("backup").append(day).getFile("a.txt"), moved)
    write(inbox.getFile("a.txt"), "2")
    store.backupByDate(inbox.getFile("a.txt"), day, false).get
    // A second backup with the same name on the same day keeps both contents.
    assertEquals(List("1", "2"), store.backupFolder(day).getFiles.get.map(read).sorted)
    // The moves left the inbox empty.
    assertEquals(Success(Nil), inbox.getFiles)
  }

  @Test def aBackupThatCannotBeMadeStopsTheMove(): Unit = {
    val base = Folder.createTemp.get
    val dest = write(base.getFile("a.txt"), "old")
    // A non-empty folder holds the backup's name, so the backup can be neither replaced nor made.
    val stamp = TimestampSerializer.format(getLocalDateTime(dest.lastModified))
    write(base.append(s"a_$stamp.txt").getFile("x"), "x")
    val src = write(Folder.createTemp.get.getFile("a.txt"), "new")
    // The move fails and neither file changes.
    assertTrue(BackupPrevious.move(src, base, false).isFailure)
    assertEquals(("old", "new"), (read(dest), read(src)))
  }

  @Test def assertExistByDateCreatesTheFolderOnFirstCall(): Unit = {
    val base = Folder.createTemp.get
    // The folder for the date is created on the first call.
    assertEquals(Success(true), base.assertExist(day).map(_.isDirectory))
  }

  @Test def zipAndUnzipAFolderWithASubFolder(): Unit = {
    val src = Folder.createTemp.get
    write(src.getFile("top.txt"), "top")
    write(src.append("sub").getFile("in.txt"), "in")
    // With retainPathInfo the entries keep the source's absolute path, so unzipping recreates it
    // under out.
    val zip = new Zip(src.getAbsolutePath + Zip.ext).create(src.getFile.listFiles, retainPathInfo = true).get
    val out = Folder.createTemp.get
    Zip.unZip(zip, out).get
    val copy = Folder(out.getFile(src.getAbsolutePath))
    assertEquals(("top", "in"), (read(copy.getFile("top.txt")), read(copy.append("sub").getFile("in.txt"))))

    write(src.append("sub").append("deeper").getFile("in.txt"), "leaf")
    val tree = Folder.createTemp.get
    // Zipping the folder itself stores paths relative to it, nested levels included.
    Zip.unZip(new Zip(tree.getAbsolutePath + Zip.ext).create(src.getFile).get, tree).get
    assertEquals(("in", "leaf"), (read(tree.append("sub").getFile("in.txt")), read(tree.append("sub").append("deeper").getFile("in.txt"))))
  }

  @Test def missingResourceLeavesNoFile(): Unit = {
    val to = Folder.createTemp.get
    // A missing resource returns null and writes no file.
    assertNull(unpackResourceFile("no-such-resource.txt", to))
    assertFalse(to.getFile("no-such-resource.txt").exists)
  }
}
