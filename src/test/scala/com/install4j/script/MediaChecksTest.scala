/*
 * Checks the media-file and update-bundle scripts on a temporary media folder. Some scripts take
 * extra arguments, a folder or a bundle entry, and are called directly. The first test changes
 * three context variables at once and expects every checked result to flip. The second builds a
 * bundle with a real .app folder, a plain file and a symlink.
 */
package com.install4j.script

import java.io.File
import java.net.URL
import java.nio.file.Files

import com.install4j.api.update.UpdateDescriptorEntry
import org.junit.Assert._
import org.junit.Test

import Installer._

class MediaChecksTest {

  @Test def mediaFileAndUpdateBundleChecks(): Unit = {
    val media = Files.createTempDirectory("media").toFile
    val c = context("sys.contentDir" -> "/opt/glb", "sys.fileSeparator" -> "/",
      "sys.mediaFile" -> "/opt/glb/.installers/glb_linux.sh", "sys.mediaDir" -> media.getPath,
      "updaterStagingDir" -> media.getPath, "updaterDownloadFile" -> "/tmp/glb_2_1.dmg",
      "updateDescriptorEntry" -> new UpdateDescriptorEntry(new URL("http://localhost/glb_2_1.tar.gz"), true))

    // False here, where the media file lies under the content dir's .installers folder.
    assertFalse(check(new I4jScript_Internal_213, c))
    // Just the media file's name.
    assertEquals("glb_linux.sh", run(new I4jScript_Internal_214, c))
    // True for the existing temp folder, false for a missing one.
    assertTrue(new I4jScript_Internal_215().call(c, null, media).asInstanceOf[Boolean])
    assertFalse(new I4jScript_Internal_215().call(c, null, new File(media, "x")).asInstanceOf[Boolean])
    assertFalse(new I4jScript_Internal_245().call(c).asInstanceOf[Boolean])
    assertTrue(new I4jScript_Internal_246().call(c).asInstanceOf[Boolean])
    assertTrue(check(new I4jScript_Internal_248, c))
    assertTrue(check(new I4jScript_Internal_250, c))
    assertFalse(check(new I4jScript_Internal_252, c))

    // The media file, staging dir and download file all change together, and the four checks below
    // flip.
    c.variables.put("sys.mediaFile", "/home/ana/glb_linux.sh")
    c.variables.put("updaterStagingDir", new File(media, "staging").getPath)
    c.variables.put("updaterDownloadFile", "/tmp/glb_2_1.DMG")
    assertTrue(check(new I4jScript_Internal_213, c))
    assertFalse(check(new I4jScript_Internal_248, c))
    assertFalse(check(new I4jScript_Internal_250, c))
    assertTrue(check(new I4jScript_Internal_252, c))
  }

  /**
   * Script 249 accepts a top-level entry only if it is a real .app folder on disk. Script 251
   * accepts a listed top-level entry only if it is a directory named .app.
   */
  @Test def bundleEntriesAtTheTopMustBeAppFolders(): Unit = {
    val bundle = Files.createTempDirectory("bundle").toFile
    val app = new File(bundle, "GLB.app")
    app.mkdir()
    new File(bundle, "notes.txt").createNewFile()
    Files.createSymbolicLink(new File(bundle, "Link.app").toPath, app.toPath)
    val c = context()

    def onDisk(entry: String) = new I4jScript_Internal_249().call(c, null, new File(entry), bundle).asInstanceOf[Boolean]
    assertTrue(onDisk("GLB.app"))
    // A symlink to an .app folder is refused.
    assertFalse(onDisk("Link.app"))
    assertFalse(onDisk("notes.txt"))
    assertFalse(onDisk("Missing.app"))
    // Nested paths are not checked.
    assertTrue(onDisk("notes.txt/inner"))

    def listed(entry: String, isDirectory: Boolean) = new I4jScript_Internal_251()
      .call(c, null, new File(entry), isDirectory: java.lang.Boolean, false: java.lang.Boolean).asInstanceOf[Boolean]
    assertTrue(listed("GLB.app", isDirectory = true))
    assertFalse(listed("GLB.app", isDirectory = false))
    assertFalse(listed("GLB.zip", isDirectory = true))
    // Entries below the top level pass whatever their type.
    assertTrue(listed("GLB.app/Contents", isDirectory = false))
  }
}
