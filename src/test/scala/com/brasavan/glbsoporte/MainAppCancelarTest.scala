/*
 * Checks that pressing Cancelar ends the program without mailing anything or touching the
 * configuration file. It first confirms that properties lacking a workingFolder entry give no
 * working folder. It then writes a configuration with a blank workingFolder, saves its bytes,
 * starts a local mail server and the app, and fills the form on the FX thread before firing
 * Cancelar.
 */
package com.brasavan.glbsoporte

import java.nio.file.Files

import com.brasavan.glbsoporte.GlbSoporteRun._
import org.junit.Assert._
import org.junit.Test

/**
 * Its own JVM: Cancelar ends JavaFX, which starts only once per JVM.
 */
class MainAppCancelarTest {

  @Test def cancelarEndsWithoutSending(): Unit = {
    // A file without the workingFolder entry has no working folder.
    val sinCarpeta = new java.util.Properties
    sinCarpeta.setProperty("country", "UY")
    assertEquals(None, new Configuration(sinCarpeta, null).workingFolder)
    val config = writeConfig("config.properties", "country" -> "UY", "workingFolder" -> "", "nombreCliente" -> "Ana", "cuentaMail" -> cuentaMail)
    val antes = Files.readAllBytes(config.toPath).toList
    val greenMail = GlbSoporteRun.greenMail()
    try {
      val app = start()
      fx {
        // The country UY gives the Spanish label. A blank workingFolder keeps the working-folder
        // check box hidden.
        assertEquals(("Cancelar", false), (MainApp.mainScene.cancelarButton.getText, MainApp.mainScene.carpetaTrabajoCheck.isVisible))
        MainApp.mainScene.descripcionTextArea.setText("No imprime")
        MainApp.mainScene.motivoComboBox.setValue(Motivo.DudasConsultas)
        MainApp.mainScene.cancelarButton.fire()
      }
      app.join(20000)
      assertFalse(app.isAlive)
      // Leaves time for any late send to reach the mail server before the count of zero is
      // checked.
      Thread.sleep(500)
      assertEquals(0, greenMail.getReceivedMessages.length)
      assertEquals(antes, Files.readAllBytes(config.toPath).toList)
    } finally greenMail.stop()
  }
}
