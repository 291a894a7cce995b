package com.brasavan.glbsoporte

import java.io.{File, FileOutputStream}
import java.net.ServerSocket
import java.nio.file.Files
import java.util.Properties
import java.util.concurrent.{CountDownLatch, TimeUnit}

import com.icegreen.greenmail.util.{GreenMail, ServerSetup}
import javafx.scene.control.DialogPane

import scala.collection.JavaConverters._

/**
 * Starts MainApp as the program does (its main, which runs JavaFX until Platform.exit) with
 * user.home on a temporary folder, and acts on the FX thread. JavaFX starts once per JVM.
 */
object GlbSoporteRun {

  val home: File = Files.createTempDirectory("glbhome").toFile
  val glb = new File(home, ".glb")
  val port: Int = { val s = new ServerSocket(0); try s.getLocalPort finally s.close() }
  val cuentaMail = s"user=soporte@empresa.example password=secreto provider={pop3;localhost:3110;false} {smtp;localhost:$port;false}"

  def writeConfig(name: String, entries: (String, String)*): File = {
    glb.mkdirs()
    val props = new Properties()
    entries.foreach { case (k, v) => props.setProperty(k, v) }
    val file = new File(glb, name)
    val out = new FileOutputStream(file)
    try props.storeToXML(out, null) finally out.close()
    file
  }

  def readConfig(file: File): Properties = {
    val props = new Properties()
    val in = Files.newInputStream(file.toPath)
    try props.loadFromXML(in) finally in.close()
    props
  }

  def greenMail(): GreenMail = {
    val gm = new GreenMail(new ServerSetup(port, "localhost", "smtp"))
    gm.setUser("soporte@empresa.example", "soporte@empresa.example", "secreto")
    gm.start()
    gm
  }

  /** Runs MainApp.main in its own thread; the thread ends when the program ends. */
  def start(): Thread = {
    System.setProperty("user.home", home.getAbsolutePath)
    val t = new Thread(() => MainApp.main(Array()))
    t.setDaemon(true)
    t.start()
    waitFor(util.Try(fx(MainApp.stage != null && MainApp.stage.showing.value)).getOrElse(false))
    t
  }

  def fx[T](body: => T): T = {
    val latch = new CountDownLatch(1)
    var result: util.Try[T] = null
    javafx.application.Platform.runLater(() => { result = util.Try(body); latch.countDown() })
    assert(latch.await(10, TimeUnit.SECONDS), "FX thread did not answer")
    result.get
  }

  def waitFor(condition: => Boolean, seconds: Int = 20): Unit = {
    val end = System.currentTimeMillis + seconds * 1000
    while (!condition) {
      assert(System.currentTimeMillis < end, "timed out")
      Thread.sleep(100)
    }
  }

  /** The alerts on screen; closing one with its OK button ends its showAndWait. */
  def dialogs: List[DialogPane] = fx(javafx.stage.Window.getWindows.asScala.toList.collect {
    case w if w.isShowing && w.getScene.getRoot.isInstanceOf[DialogPane] => w.getScene.getRoot.asInstanceOf[DialogPane]
  })

  def waitForDialog(p: DialogPane => Boolean): DialogPane = {
    waitFor(dialogs.exists(p))
    dialogs.find(p).get
  }
}
