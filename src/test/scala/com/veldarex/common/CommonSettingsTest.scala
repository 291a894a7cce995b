/*
 * Checks file-backed configuration. Conf declares typed properties with defaults. ConfFile writes
 * the properties file when it does not exist, exposes the values, and saves changes with
 * writeConfiguration so a fresh instance reads them back. A property that has no default and is
 * absent from the file fails with PropertyNotFound.
 */
package com.veldarex.common

import java.io.File
import java.nio.file.Files
import java.util.Properties

import org.junit.Assert._
import org.junit.Test

import scala.util.Try

object CommonSettingsTest {
  class Conf(p: Properties) extends ConfigurationProperties(p) {
    val host = Prop("host", Serializer.StringSerializer, Some("localhost"))
    val port = Prop("port", Serializer.IntSerializer, Some(25))
  }
  class ConfFile(val configFile: File) extends HasWriteableDefaultConfigFile[Conf] {
    override protected def createConfiguration(p: Properties) = new Conf(p)
  }
}

class CommonSettingsTest {
  import CommonSettingsTest._

  @Test def settingsAreWrittenAndReadBack(): Unit = {
    val file = new File(Files.createTempDirectory("cfg").toFile, "config.properties")
    val first = new ConfFile(file)
    // No file exists yet, so the declared defaults apply and the file is created.
    assertEquals(25, first.config.port.get)
    assertTrue(file.exists)
    first.config.host := "mail.example"
    assertTrue(first.writeConfiguration().isSuccess)
    // No handle is left open on the file.
    assertFalse(new File("/proc/self/fd").listFiles.exists(fd => Try(Files.readSymbolicLink(fd.toPath)).toOption.contains(file.toPath)))

    val again = new ConfFile(file).config
    // Only host was changed, so port keeps its default of 25 after the reload.
    assertEquals(("mail.example", 25), (again.host.get, again.port.get))
    // Prop looks the key up at once even on a Conf that is already built. The absent key with no
    // default throws, and Try catches it.
    val missing = Try(again.Prop("absent", Serializer.StringSerializer))
    assertEquals(Some(PropertyNotFound("absent", None)), missing.failed.toOption)
  }
}
