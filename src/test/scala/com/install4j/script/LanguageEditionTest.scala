/*
 * Checks the language and edition scripts. It covers which screens show for plain Spanish versus
 * other language ids, and how the edition check boxes and the ProConClasico radio set or clear
 * their flags. Validation scripts take the extra form argument through validate, and their error
 * text is read from standard error through shown.
 */
package com.install4j.script

import org.junit.Assert._
import org.junit.Test

import Installer._

class LanguageEditionTest {

  @Test def languageConditions(): Unit = {
    val es = context("sys.languageId" -> "es")
    assertFalse(check(new I4jScript_Internal_190, es))
    assertTrue(check(new I4jScript_Internal_191, es))
    assertTrue(check(new I4jScript_Internal_200, es))
    // The plain Spanish case sets no variables.
    assertTrue(es.variablesSet.isEmpty)
    assertFalse(check(new I4jScript_Internal_206, es))
    es.variables.put("chkIsUno", true: java.lang.Boolean)
    assertTrue(check(new I4jScript_Internal_206, es))

    // Any language id other than es, even another Spanish variant, flips the three conditions.
    val other = context("sys.languageId" -> "es_AR")
    assertTrue(check(new I4jScript_Internal_190, other))
    assertFalse(check(new I4jScript_Internal_191, other))
    assertFalse(check(new I4jScript_Internal_200, other))
    // For other languages the Pro edition flag is set to true.
    assertEquals(true, other.getVariable("chkIsPro"))
    assertTrue(check(new I4jScript_Internal_206, other))
  }

  @Test def editionChoiceAndValidation(): Unit = {
    val c = context("sys.languageId" -> "es", "chkIsPro" -> true, "chkIsClasico" -> true)
    c.messages.put("alMenosUna", "Elija al menos una")
    assertTrue(validate(new I4jScript_Internal_201, c))
    assertTrue(check(new I4jScript_Internal_202, c))
    c.variables.put("radioIsProConClasico", 1: Integer)
    assertTrue(validate(new I4jScript_Internal_203, c))
    assertEquals(true, c.getVariable("chkIsProConClasico"))
    assertEquals(false, c.getVariable("chkIsProConPro"))
    assertTrue(check(new I4jScript_Internal_205, c))

    val none = context("sys.languageId" -> "es")
    none.messages.put("alMenosUna", "Elija al menos una")
    // With no edition chosen, validation fails and prints ERROR: followed by the alMenosUna
    // message.
    assertEquals("ERROR: Elija al menos una", shown(assertFalse(validate(new I4jScript_Internal_201, none))).trim)
    assertFalse(check(new I4jScript_Internal_205, none))
  }

  /**
   * Script 202 shows the screen only for es with chkIsPro and exactly one of chkIsClasico or
   * chkIsUno, and no chkIsProS. Whenever it hides the screen, it sets both ProCon flags to false.
   */
  @Test def proConClasicoScreenShowsOnlyForSpanishProAndClearsWhenHidden(): Unit = {
    def shows(vars: (String, Any)*): (Boolean, java.util.Map[String, AnyRef]) = {
      val c = context(("chkIsProConClasico" -> true) +: ("chkIsProConPro" -> true) +: vars: _*)
      (check(new I4jScript_Internal_202, c), c.variablesSet)
    }
    // The variables a hiding call must set: both flags false.
    val cleared = java.util.Map.of[String, AnyRef]("chkIsProConClasico", false: java.lang.Boolean, "chkIsProConPro", false: java.lang.Boolean)

    assertEquals((true, java.util.Map.of()), shows("sys.languageId" -> "es", "chkIsPro" -> true, "chkIsClasico" -> true))
    assertEquals((true, java.util.Map.of()), shows("sys.languageId" -> "es", "chkIsPro" -> true, "chkIsUno" -> true))
    assertEquals((false, cleared), shows("sys.languageId" -> "es", "chkIsPro" -> true, "chkIsClasico" -> true, "chkIsUno" -> true))
    assertEquals((false, cleared), shows("sys.languageId" -> "es", "chkIsPro" -> true, "chkIsClasico" -> true, "chkIsProS" -> true))
    assertEquals((false, cleared), shows("sys.languageId" -> "en", "chkIsPro" -> true))
    assertEquals((false, cleared), shows("sys.languageId" -> "es", "chkIsClasico" -> true))
  }

  @Test def proConClasicoRadioSetsTheFlagsOrShowsTheFailure(): Unit = {
    def choose(radio: Int, vars: (String, Any)*) = {
      val c = context(("radioIsProConClasico" -> radio) +: vars: _*)
      c.messages.put("alMenosUna", "Elija al menos una")
      // A var, because shown takes a Unit body and returns the printed text.
      var ok = false
      val errors = shown(ok = validate(new I4jScript_Internal_203, c))
      (ok, c.getVariable("chkIsProConPro"), c.getVariable("chkIsProConClasico"), errors.trim)
    }
    // Worked example: index 0 gives Pro only, 1 gives Clasico only, and 2 gives both.
    assertEquals((true, true, false, ""), choose(0))
    assertEquals((true, false, true, ""), choose(1))
    assertEquals((true, true, true, ""), choose(2))
    // another index keeps the earlier answers
    assertEquals((true, true, null, ""), choose(3, "chkIsProConPro" -> true))
    // With index 3 and no flag set, validation fails with the alMenosUna message.
    assertEquals((false, null, null, "ERROR: Elija al menos una"), choose(3))
  }
}
