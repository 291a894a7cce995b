/*
 * Checks which installer components and driver file sets script 208 selects, and the ordered list
 * of codes script 239 returns. Each case is built on a fresh context with the given component ids
 * unselected and the three driver file sets selected. The operating system is faked through
 * os.name.
 */
package com.install4j.script

import com.install4j.runtime.installer.PlainInstallerContext
import com.install4j.runtime.installer.PlainInstallerContext.Selectable
import org.junit.Assert._
import org.junit.Test

import scala.collection.JavaConverters._

import Installer._

class ComponentsTest {

  /** The installer's components (all unselected) and driver file sets (all selected). */
  private def installer(componentIds: Seq[String], vars: (String, Any)*): PlainInstallerContext = {
    val c = context(vars: _*)
    // Every listed component starts unselected.
    componentIds.foreach(id => c.components.put(id, new Selectable(false)))
    // Every driver file set starts selected, so only deselections by the script show up.
    Seq("2368", "2372", "5829").foreach(id => c.fileSets.put(id, new Selectable(true)))
    c
  }
  private val allComponents = Seq("4613", "2378", "4614", "2379", "3653")

  /**
   * The ids of every selected component and file set together.
   */
  private def selected(c: PlainInstallerContext) =
    (c.components.asScala ++ c.fileSets.asScala).collect { case (id, s) if s.isSelected => id }.toSet

  @Test def componentsAndFileSetsToInstall(): Unit = {
    val c = installer(allComponents, "glbEsNecesario" -> true, "glbfxEsNecesario" -> false,
      "chkIsProConClasico" -> true, "glbfxVersionInstalada" -> "1.0")
    onOs("Windows 10") {
      assertTrue(check(new I4jScript_Internal_208, c))
      assertEquals(Set("4613", "2378", "3653", "2368", "5829"), selected(c))
      // An ordered list of codes, taken from the same context after the selection.
      assertEquals(Seq("3653", "4614", "2379"), run(new I4jScript_Internal_239, c).asInstanceOf[java.util.List[_]].asScala)
    }
  }

  @Test def componentFileSetAndDriverSelectionOnWindowsAndElsewhere(): Unit = {
    def select(os: String, components: Seq[String], vars: (String, Any)*) = {
      val c = installer(components, ("glbEsNecesario" -> true) +: ("glbfxEsNecesario" -> true) +:
        ("chkIsProConClasico" -> true) +: vars: _*)
      // Standard error is captured only to keep the script's log output out of the test run.
      shown(assertTrue(onOs(os)(check(new I4jScript_Internal_208, c)))) // keeps its log lines quiet
      selected(c)
    }
    // file sets only on Windows; the Windows-only component and drivers untouched elsewhere
    assertEquals(Set("4613", "4614", "2368", "2372", "5829"), select("Linux", allComponents))
    // the newer drivers' set only on Windows 10; an installer without the file-set components
    assertEquals(Set("4613", "4614", "3653", "2372", "5829"), select("Windows 7", Seq("4613", "4614", "3653")))
    // no drivers at all when asked so
    assertEquals(Set("4613", "2378", "4614", "2379", "3653"), select("Windows 10", allComponents, "instalarDrivers" -> "FALSE"))
  }

  /**
   * The codes depend on the OS and on which installed versions are non-empty.
   */
  @Test def installedCodesInOrder(): Unit = {
    def codes(os: String, glbfx: String, glb: String) = onOs(os) {
      run(new I4jScript_Internal_239, context("glbfxVersionInstalada" -> glbfx, "glbVersionInstalada" -> glb))
        .asInstanceOf[java.util.List[_]].asScala
    }
    assertEquals(Seq("3653", "4614", "2379", "4613", "2378"), codes("Windows 10", "1.0", "2.0"))
    assertEquals(Seq("4614", "4613"), codes("Linux", "1.0", "2.0"))
    // An empty glbfx version drops 4614.
    assertEquals(Seq("4613"), codes("Mac OS X", "", "2.0"))
    // Null and empty versions give an empty list.
    assertEquals(Seq(), codes("Linux", null, ""))
  }
}
