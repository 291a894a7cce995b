/*
 * Runs the installer's condition scripts on a fresh context and on an update context, and checks
 * each one's result. It also checks the macOS folder adjustment and the welcome screen scripts, in
 * GUI and console mode. The OS is set per call through onOs, and standard error is captured where
 * a script logs.
 */
package com.install4j.script

import java.io.{BufferedReader, ByteArrayOutputStream, PrintStream, StringReader}

import com.install4j.api.screens.Console
import org.junit.Assert._
import org.junit.Test

import Installer._

class InstallConditionsTest {

  @Test def installAndUpdateConditions(): Unit = {
    val fresh = context()
    assertFalse(check(new I4jScript_Internal_194, fresh))
    assertTrue(check(new I4jScript_Internal_198, fresh))
    assertTrue(check(new I4jScript_Internal_199, fresh))
    assertFalse(check(new I4jScript_Internal_204, fresh))
    assertTrue(check(new I4jScript_Internal_209, fresh))
    assertFalse(check(new I4jScript_Internal_192, fresh))
    assertFalse(check(new I4jScript_Internal_193, fresh))
    assertFalse(check(new I4jScript_Internal_210, fresh))
    assertTrue(check(new I4jScript_Internal_211, fresh))
    // Script 212 is false on Linux and true on Windows 7.
    assertFalse(onOs("Linux")(check(new I4jScript_Internal_212, fresh)))
    assertTrue(onOs("Windows 7")(check(new I4jScript_Internal_212, fresh)))

    // The update context is confirmed, has an empty response file and disables the program group.
    val update = context("sys.confirmedUpdateInstallation" -> true, "sys.responseFile" -> "",
      "sys.programGroupDisabled" -> true)
    update.updateInstallation = true
    assertTrue(check(new I4jScript_Internal_194, update))
    assertFalse(check(new I4jScript_Internal_198, update))
    assertFalse(check(new I4jScript_Internal_199, update))
    assertFalse(check(new I4jScript_Internal_209, update))
    assertTrue(check(new I4jScript_Internal_204, update))
    // Unattended, script 204 turns false, until requiresUninstall is set.
    update.unattended = true
    assertFalse(check(new I4jScript_Internal_204, update))
    update.variables.put("requiresUninstall", true: java.lang.Boolean)
    assertTrue(check(new I4jScript_Internal_204, update))
  }

  @Test def macosInstallationFolderNestsOnlyTheProgramsFolder(): Unit = {
    def folder(os: String, installationDir: String) = {
      // The programs folder is fixed at /Applications, so the case depends on how installationDir
      // compares with it.
      val c = context("sys.installationDir" -> installationDir, "sys.programFilesDir" -> "/Applications")
      c.messages.put("suite.fullName", "GLB Suite")
      shown(assertTrue(onOs(os)(check(new I4jScript_Internal_195, c)))) // keeps its log lines quiet
      c.getVariable("sys.installationDir")
    }
    // On Mac, an installationDir equal to the programs folder gets suite.fullName appended.
    assertEquals("/Applications/GLB Suite", folder("Mac OS X", "/Applications"))
    // With a trailing slash the two do not match, and the folder is left as it was.
    assertEquals("/Applications/", folder("Mac OS X", "/Applications/"))
    // Other systems are left untouched.
    assertEquals("/Applications", folder("Linux", "/Applications"))
  }

  @Test def consoleAndGuiWelcome(): Unit = {
    val c = context()
    c.applicationName = "GLB"
    c.messages.put("ConsoleWelcomeLabel", "Bienvenido a {0}")
    // A def, so the script is run again after the console flag changes.
    def shown196 = new I4jScript_Internal_196().call(c, null, null, null).asInstanceOf[Boolean]
    assertTrue(shown196)
    c.console = true
    // In console mode, script 196 is false.
    assertFalse(shown196)

    // Each call gets a console reading the given answer and writing UTF-8 into a buffer. The
    // message must start with the label, with applicationName filled into {0}.
    def welcome(answer: String) = {
      val out = new ByteArrayOutputStream
      val console = new Console(new BufferedReader(new StringReader(answer)), new PrintStream(out, true, "UTF-8"))
      val ok = new I4jScript_Internal_197().call(c, null, null, console).asInstanceOf[Boolean]
      assertTrue(out.toString("UTF-8").startsWith("Bienvenido a GLB"))
      ok
    }
    // Enter alone continues, while "c" makes the script return false.
    assertTrue(welcome("\n"))
    assertFalse(welcome("c\n"))
  }
}
