/*
 * Runs the update-related installer scripts against a context of variables and checks the
 * addresses and paths they compute. Script 207 must run first, because it sets ambiente.updateUrl
 * and mediaFilesUrl, which the others build on. The other tests cover the fallbacks when no update
 * address or descriptor base is given, and the bounds of fileIndex.
 */
package com.install4j.script

import java.io.File
import java.net.URL
import java.nio.file.Files
import java.util.Arrays

import com.install4j.api.update.{UpdateDescriptor, UpdateDescriptorEntry}
import com.install4j.runtime.beans.actions.properties.TextProperties
import org.junit.Assert._
import org.junit.Test

import Installer._

class AutoUpdateTest {

  /**
   * A mutable Java list, the type the scripts read from additionalFiles.
   */
  private def files(names: String*) = new java.util.ArrayList[String](Arrays.asList(names: _*))

  @Test def updateAddressesAndDownloadPaths(): Unit = {
    val store = Files.createTempDirectory("store").toFile
    val c = context(
      "autoUpdaterProperties" -> new TextProperties("UrlUpdates=http://localhost:8080/upd"),
      "updateDescriptor" -> new UpdateDescriptor(""),
      "updateDescriptorEntry" -> new UpdateDescriptorEntry(new URL("http://localhost:8080/upd/glb_linux_2_1_0.sh"), false),
      "sys.updateStorageDir" -> store.getPath,
      "additionalFiles" -> files("media", "help"),
      "additionalFile" -> "help.zip",
      "fileIndex" -> 1,
      "updaterNewVersion" -> "2.1.0",
      "updaterDownloadFile" -> new File(store, "glb.dmg").getPath)
    c.compilerVariables.put("downloads.url", "http://localhost:8080/dl")
    c.compilerVariables.put("sys.shortName", "glb")
    c.compilerVariables.put("sys.platform", "linux")

    // UrlUpdates gives ambiente.updateUrl, and mediaFilesUrl is that address plus /mediaFiles.
    assertTrue(check(new I4jScript_Internal_207, c))
    assertEquals("http://localhost:8080/upd", c.getVariable("ambiente.updateUrl"))
    assertEquals("http://localhost:8080/upd/mediaFiles", c.getVariable("mediaFilesUrl"))
    // The media address plus additionalFile.
    assertEquals("http://localhost:8080/upd/mediaFiles/help.zip", run(new I4jScript_Internal_243, c))
    assertEquals("http://localhost:8080/upd/glb_linux_2_1_0.sh", run(new I4jScript_Internal_238, c))
    // The storage dir joined with the last segment of the entry's URL.
    assertEquals(new File(store, "glb_linux_2_1_0.sh").getPath, run(new I4jScript_Internal_240, c))
    assertEquals(new File(store, "help.zip").getPath, run(new I4jScript_Internal_244, c))
    // Index 1 lies inside the two-name list.
    assertTrue(new I4jScript_Internal_241().call(c, 1: Integer).asInstanceOf[Boolean])
    // Worked example: shortName glb, platform linux, version 2.1.0 with dots as underscores, then
    // additionalFiles(1) help, giving glb_linux_2_1_0.help.dat.
    assertEquals("glb_linux_2_1_0.help.dat", run(new I4jScript_Internal_242, c))
    // The download file's path plus _dir. The script also creates that folder.
    val extractTo = run(new I4jScript_Internal_247, c).asInstanceOf[String]
    assertEquals(new File(store, "glb.dmg_dir").getPath, extractTo)
    assertTrue(new File(extractTo).isDirectory)
  }

  @Test def updateAddressFallsBackToTheDownloadsAddress(): Unit = {
    def addresses(vars: (String, Any)*) = {
      val c = context(vars: _*)
      c.compilerVariables.put("downloads.url", "http://localhost/dl")
      run(new I4jScript_Internal_207, c)
      (c.getVariable("ambiente.updateUrl"), c.getVariable("mediaFilesUrl"))
    }
    // With no update property, both addresses come from downloads.url.
    assertEquals(("http://localhost/dl", "http://localhost/dl/mediaFiles"), addresses())
    // A UrlUpdates address that ends in updates.xml also falls back to downloads.url.
    assertEquals(("http://localhost/dl", "http://localhost/dl/mediaFiles"),
      addresses("autoUpdaterProperties" -> new TextProperties("UrlUpdates=http://localhost/upd/updates.xml")))
  }

  @Test def mediaFileAddressFallsBackToTheUpdateAddress(): Unit = {
    def address(base: String) = run(new I4jScript_Internal_243, context("updateDescriptor" -> new UpdateDescriptor(base),
      "ambiente.updateUrl" -> "http://localhost/upd/", "additionalFile" -> "help.zip"))
    assertEquals("http://localhost/base/mediaFiles/help.zip", address("http://localhost/base"))
    // A trailing slash on the base gives no double slash.
    assertEquals("http://localhost/base/mediaFiles/help.zip", address("http://localhost/base/"))
    // With a null base, the script uses ambiente.updateUrl, and its trailing slash is not doubled
    // either.
    assertEquals("http://localhost/upd/mediaFiles/help.zip", address(null))
  }

  @Test def additionalFileIndexStaysInsideTheListThatNamesTheLocalFile(): Unit = {
    val c = context("additionalFiles" -> files("media", "help"), "updaterNewVersion" -> "10.0.12", "fileIndex" -> 0)
    c.compilerVariables.put("sys.shortName", "glb")
    c.compilerVariables.put("sys.platform", "windows")
    assertEquals("glb_windows_10_0_12.media.dat", run(new I4jScript_Internal_242, c))
    // Index 2 is past the end of the two-name list.
    assertFalse(new I4jScript_Internal_241().call(c, 2: Integer).asInstanceOf[Boolean])
    c.variables.put("fileIndex", 2: Integer)
    // fileIndex 2 makes the file-name script index past the list.
    assertThrows(classOf[IndexOutOfBoundsException], () => run(new I4jScript_Internal_242, c))
  }
}
