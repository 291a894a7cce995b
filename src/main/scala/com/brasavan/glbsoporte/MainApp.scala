/*
 * Sets up the JavaFX entry point: the Application is initialized and the main scene built as the
 * object initializes, then an 800x600 primary stage is configured. Implicit exit is off, so the
 * close request calls close to exit the platform explicitly. Uncaught exceptions on the
 * initializing thread are logged with stack traces.
 */
package com.brasavan.glbsoporte

import java.io.{PrintWriter, StringWriter}

import com.brasavan.glbsoporte.ui.MainScene
import com.veldarex.common.HasLogger
import javafx.stage.WindowEvent

import scalafx.application.{JFXApp, Platform}
import scalafx.stage.StageStyle

object MainApp extends JFXApp with HasLogger {

  val application = new Application
  application.init()

  val mainScene = new MainScene

  def initStage() = {
    stage = new JFXApp.PrimaryStage {

      initStyle(StageStyle.Unified)

      title = Translations.get("Application.name") + " (ver. " + application.version + ")"

      Platform.implicitExit = false

      scene = mainScene

      width = 800
      height = 600

    }

    stage.setOnCloseRequest { e: WindowEvent =>
      close()
    }

  }

  Thread.currentThread.setUncaughtExceptionHandler { (t: Thread, e: Throwable) =>
    val sw: StringWriter = new StringWriter
    e.printStackTrace(new PrintWriter(sw))
    logger.error(sw.toString())
  }

  def close() = {
    Platform.exit()
  }

  def hide(): Unit = {
    stage.hide()
  }

  // This runs last, after application and mainScene exist, because the stage reads both.
  initStage()
}
