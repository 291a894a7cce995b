package com.install4j.script

import java.io.{ByteArrayOutputStream, PrintStream}

import com.install4j.api.context.InstallerContext
import com.install4j.runtime.installer.PlainInstallerContext
import com.install4j.runtime.installer.helper.Script

/** Plays the installer's part for the tests, on the stand-in runtime in stubs/. */
object Installer {

  /** A context holding the given variables. */
  def context(variables: (String, Any)*): PlainInstallerContext = {
    val c = new PlainInstallerContext
    variables.foreach { case (name, value) => c.variables.put(name, value.asInstanceOf[AnyRef]) }
    c
  }

  /** Runs a script as the installer does for an action or a screen (the second parameter). */
  def run(script: Script, c: InstallerContext): AnyRef = script.call(c, null)

  def check(script: Script, c: InstallerContext): Boolean = run(script, c).asInstanceOf[Boolean]

  /** Runs a screen's validation script, which also gets the form environment. */
  def validate(script: Script, c: InstallerContext): Boolean = script.call(c, null, null).asInstanceOf[Boolean]

  /** Runs body as if on the named operating system. */
  def onOs[T](name: String)(body: => T): T = {
    val old = System.getProperty("os.name")
    System.setProperty("os.name", name)
    try body finally System.setProperty("os.name", old)
  }

  /** What body shows as error messages and log lines (the stand-in writes them to standard error). */
  def shown(body: => Unit): String = {
    val old = System.err
    val out = new ByteArrayOutputStream
    System.setErr(new PrintStream(out, true, "UTF-8"))
    try body finally System.setErr(old)
    out.toString("UTF-8")
  }
}
