/*
 * Drives one running app through four ordered tests that share the app thread, the mail server and
 * the last confirmation dialog held in the companion object. The setup writes a working folder and
 * a log file, so that the zips attached to each mail can be checked by entry name. It also writes
 * two config files whose values the form must show. Each test acts on the FX thread through fx and
 * reads results back from the scene, the dialogs and the mail server. MainAppTest.a4 can pass only
 * after MainAppTest.a3 has left its confirmation open.
 */
package com.brasavan.glbsoporte

import java.io.File
import java.util.Locale
import java.util.zip.ZipInputStream
import javax.mail.Part
import javax.mail.internet.{MimeMessage, MimeMultipart}

import com.brasavan.glbsoporte.GlbSoporteRun._
import com.brasavan.glbsoporte.ui.MainScene
import com.icegreen.greenmail.util.GreenMail
import com.jfoenix.controls.JFXTextField
import javafx.scene.control.{Button, ButtonType, DialogPane, ListView}
import org.junit.Assert._
import org.junit.runners.MethodSorters
import org.junit.{AfterClass, BeforeClass, FixMethodOrder, Test}

/**
 * One run of the program, in order: open, validate, send (refused, then twice accepted), keep the
 * contact and end. Each alert stays open until the test closes it.
 */
object MainAppTest {
  /**
   * Set in startApp and read by later tests. MainAppTest.a3 replaces greenMail after stopping it,
   * and the last confirmation is stored here for MainAppTest.a4.
   */
  var greenMail: GreenMail = _
  var app: Thread = _
  /**
   * Saved before the app changes the default locale (the English country makes it en), and put
   * back in stop.
   */
  var locale: Locale = _
  var confirmacion: DialogPane = _
  val trabajo = new File(home, "trabajo")
  val configGLB = new File(glb, "config.properties")
  val configGLBFX = new File(glb, "configGLBFX.properties")

  @BeforeClass def startApp(): Unit = {
    locale = Locale.getDefault
    trabajo.mkdirs()
    // This file must come back as the only entry of trabajo.zip.
    java.nio.file.Files.write(new File(trabajo, "datos.db").toPath, "datos".getBytes)
    new File(glb, "logs").mkdirs()
    // This log must come back as the only entry of logs.zip.
    java.nio.file.Files.write(new File(glb, "logs/glb.log").toPath, "log".getBytes)
    // Contact and working folder from the GLB file, country and serial from the GLBFX file.
    writeConfig("config.properties", "country" -> "UY", "workingFolder" -> trabajo.getAbsolutePath,
      "nombreCliente" -> "Ana", "apellidosCliente" -> "Pérez", "emailCliente" -> "ana@cliente.example",
      "telefonoCliente" -> "+598 (2) 123-4567", "cuentaMail" -> cuentaMail)
    // OTRO_EN maps to en, so every text the tests check is English. The name here is not the one
    // the form shows.
    writeConfig("configGLBFX.properties", "country" -> "OTRO_EN", "workingFolder" -> "",
      "nombreCliente" -> "Otra", "ultimoNroSerieLector" -> "1234")
    greenMail = GlbSoporteRun.greenMail()
    app = start()
  }

  @AfterClass def stop(): Unit = {
    greenMail.stop()
    Locale.setDefault(locale)
  }
}

/**
 * The a1 to a4 prefixes fix the run order, because each test depends on the app state the previous
 * one left.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
class MainAppTest {
  import MainAppTest._

  private def principal = MainApp.mainScene

  /**
   * The motivo is set to Errores first, then to the requested one, after the working-folder box is
   * ticked. So a later change of motivo is also exercised.
   */
  private def fill(s: MainScene, nombre: String, motivo: Motivo): Unit = fx {
    s.nombreTextField.setText(nombre)
    s.telefonoField.setText("099 123 456")
    s.descripcionTextArea.setText("No imprime\n<urgente>")
    s.motivoComboBox.setValue(Motivo.Errores)
    s.carpetaTrabajoCheck.setSelected(true)
    // The final value decides which zips go: with Errores both are attached, with any other motivo
    // only the logs.
    s.motivoComboBox.setValue(motivo)
  }

  /** A new form on its own window, as MainApp builds it, for one more request. */
  private def nuevoFormulario(): MainScene = fx {
    // A second MainScene on a fresh stage, so another request can be sent while the earlier
    // confirmation stays open.
    val s = new MainScene
    new scalafx.stage.Stage { scene = s }.show()
    s
  }

  /**
   * Presses the dialog's OK button on the FX thread.
   */
  private def ok(d: DialogPane): Unit = fx(d.lookupButton(ButtonType.OK).asInstanceOf[Button].fire())

  /**
   * Maps each attachment's file name to the names of its zip entries, read in stream order. Parts
   * that are not attachments, such as the body, are skipped.
   */
  private def zips(m: MimeMessage): Map[String, List[String]] = {
    val mp = m.getContent.asInstanceOf[MimeMultipart]
    (0 until mp.getCount).map(mp.getBodyPart).filter(p => Part.ATTACHMENT.equalsIgnoreCase(p.getDisposition)).map { p =>
      val zip = new ZipInputStream(p.getInputStream)
      p.getFileName -> Iterator.continually(zip.getNextEntry).takeWhile(_ != null).map(_.getName).toList
    }.toMap
  }

  /**
   * The first part holds the text. CRLF line ends become LF, so contains checks can use \n.
   */
  private def body(m: MimeMessage): String =
    m.getContent.asInstanceOf[MimeMultipart].getBodyPart(0).getContent.toString.replace("\r\n", "\n")

  @Test def a1_opensPrefilledInTheLanguageOfTheCountry(): Unit = {
    // Spanish for UY, SAG and OTRO_ES, English for OTRO_EN.
    assertEquals(List("es", "es", "es", "en"), List("UY", "SAG", "OTRO_ES", "OTRO_EN").map(Translations.getIdioma))
    assertEquals(new Locale("en"), Translations.currentLocale)
    fx {
      assertEquals("GLB Support (ver. DEV)", MainApp.stage.title.value)
      // Name, surname, email and phone come from the GLB file, the serial 1234 from the GLBFX
      // file, and the description starts empty.
      assertEquals(List("Ana", "Pérez", "ana@cliente.example", "+598 (2) 123-4567", "1234", ""),
        List(principal.nombreTextField, principal.apellidosTextField, principal.emailField, principal.telefonoField,
          principal.nroSerieField, principal.descripcionTextArea).map(_.getText))
      assertEquals(List("Name", "Accept", "Cancel"),
        List(principal.nombreTextField.getPromptText, principal.aceptarButton.getText, principal.cancelarButton.getText))
      assertEquals(("?", "The serial number is on the reader label"), (principal.ayudaNroSerie.text.value, principal.ayudaNroSerie.ayudaTooltip.text.value))
      assertTrue(principal.carpetaTrabajoCheck.isVisible)
    }
  }

  /**
   * Each case breaks one field, presses Aceptar and expects a validator on that field, no send
   * flag and the window still open.
   */
  @Test def a2_aWrongFieldSendsNothing(): Unit = {
    fill(principal, "Ana", Motivo.DudasConsultas)
    val wrong: List[(MainScene => Unit, MainScene => JFXTextField)] = List(
      (s => s.emailField.setText("ana@"), _.emailField),
      (s => s.telefonoField.setText("099 12a"), _.telefonoField),
      (s => s.nroSerieField.setText("12x"), _.nroSerieField),
      (s => s.apellidosTextField.setText(""), _.apellidosTextField))
    wrong.foreach { case (mal, campo) =>
      fx {
        mal(principal)
        principal.aceptarButton.fire()
        assertNotNull(campo(principal).getActiveValidator)
        assertFalse(principal.viewModel.enviarProperty.value)
        assertTrue(MainApp.stage.showing.value)
        // Restores the valid email, surname and a blank serial before the next case, so only one
        // field is wrong at a time.
        principal.emailField.setText("ana@cliente.example")
        principal.nroSerieField.setText("")
        principal.apellidosTextField.setText("Pérez")
      }
      fill(principal, "Ana", Motivo.DudasConsultas)
    }
    // Gives a wrongly sent mail time to arrive before zero messages are asserted.
    Thread.sleep(500)
    assertEquals(0, greenMail.getReceivedMessages.length)
  }

  @Test def a3_sendsTheRequestOrShowsTheError(): Unit = {
    // With the server down, sending fails: an error dialog opens and the main window is no longer
    // showing.
    greenMail.stop()
    fill(principal, "Ana", Motivo.Errores)
    fx(principal.aceptarButton.fire())
    waitForDialog(_.getHeaderText == "The request could not be sent")
    assertFalse(fx(MainApp.stage.showing.value))

    // A new server for the two successful sends that follow.
    greenMail = GlbSoporteRun.greenMail()
    // Ticked, then a motivo other than Errores: only the logs go. The same contact as the next
    // request, as this confirmation, still open when the program ends, writes it too.
    val consulta = nuevoFormulario()
    fill(consulta, "Carla", Motivo.DudasConsultas)
    // The chosen motivo and the list's cells show the motivo's text.
    assertEquals(List("Dudas o consultas", "Dudas o consultas", "Problemas de conexión", "Errores"), fx {
      // The button cell's text comes first, then cells 0 to 2 built by the cell factory, which are
      // expected to show each motivo's text.
      val combo = consulta.motivoComboBox
      val lista = new ListView(combo.getItems)
      combo.getButtonCell.getText :: List(0, 1, 2).map { i =>
        // Each cell is attached to a ListView over the combo's items and pointed at index i, so it
        // renders that item.
        val celda = combo.getCellFactory.call(lista)
        celda.updateListView(lista)
        celda.updateIndex(i)
        celda.getText
      }
    })
    fx(consulta.aceptarButton.fire())
    // Waits up to 20 s for the first message.
    assertTrue(greenMail.waitForIncomingEmail(20000, 1))
    // The motivo is not Errores, so only logs.zip is attached even though the box is ticked.
    assertEquals(Map("logs.zip" -> List("glb.log")), zips(greenMail.getReceivedMessages()(0)))
    // Kept so that the next wait finds the second confirmation, not this one.
    val primera = waitForDialog(_.getHeaderText.startsWith("Request "))

    val error = nuevoFormulario()
    fill(error, "Carla", Motivo.Errores)
    fx(error.aceptarButton.fire())
    assertTrue(greenMail.waitForIncomingEmail(20000, 2))
    val m = greenMail.getReceivedMessages()(1)
    assertEquals("soporte@empresa.example", m.getAllRecipients.head.toString)
    // The request number is read from the subject, whose format is "Soporte <n> - Error - <name>
    // <surname>".
    val nro = "Soporte (\\d+) - Error - Carla Pérez".r.findFirstMatchIn(m.getSubject).get.group(1)
    // The body is HTML: é becomes &#233;, a newline becomes <br/> followed by the newline, and <
    // and > are escaped.
    List("Carla", "P&#233;rez", "ana@cliente.example", "099 123 456", "Errores", "1234", "No imprime<br/>\n&lt;urgente&gt;")
      .foreach(x => assertTrue(x, body(m).contains(x)))
    // With Errores the working folder is zipped too.
    assertEquals(Map("logs.zip" -> List("glb.log"), "trabajo.zip" -> List("datos.db")), zips(m))
    // Matched by request number and by identity, and stored for MainAppTest.a4 to close.
    confirmacion = waitForDialog(d => d.getHeaderText == s"Request $nro sent" && (d ne primera))
  }

  /**
   * Closing the last open confirmation ends the app thread. Both config files must then hold the
   * contact of the last request, with surname and email carried over from the prefilled form.
   */
  @Test def a4_keepsTheContactAndEnds(): Unit = {
    ok(confirmacion)
    app.join(20000)
    assertFalse(app.isAlive)
    List(configGLB, configGLBFX).map(readConfig).foreach { p =>
      assertEquals(List("Carla", "Pérez", "099 123 456", "ana@cliente.example"),
        List("nombreCliente", "apellidosCliente", "telefonoCliente", "emailCliente").map(p.getProperty))
    }
    // Still exactly the two successful sends.
    assertEquals(2, greenMail.getReceivedMessages.length)
  }
}
