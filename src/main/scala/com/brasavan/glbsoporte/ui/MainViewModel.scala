/*
 * Backs the support-request form: each field is a ScalaFX property seeded from the client data the
 * application keeps. createIssue validates the form, switches the view to its sending report and
 * reads the form on the JavaFX thread. It then zips the logs folder, and for error reports
 * optionally the working folder, and mails them in a background Future; the outcome returns to the
 * view through Platform.runLater. createContacto only saves the name, surname, phone and mail back
 * to the application and closes the view.
 */
package com.brasavan.glbsoporte.ui

import java.io.File

import com.brasavan.glbsoporte.{Folders, MainApp, Motivo, Translations}
import com.veldarex.common.{Folder, HasLogger, Zip}
import com.veldarex.mail.EMail
import com.veldarex.time

import scala.concurrent.ExecutionContext.Implicits.global
import scala.concurrent.Future
import scala.util.{Failure, Success, Try}
import scalafx.application.Platform
import scalafx.beans.property.{BooleanProperty, ObjectProperty, StringProperty}

object MainViewModel {
  /**
   * Something before and after a single "@", and a dot in the domain: "ana@" and "ana" fail.
   */
  val EmailRegex = "[^@\\s]+@[^@\\s]+\\.[^@\\s]+"
  /**
   * Matched against the whole string: digits, spaces, plus, hyphen and parentheses only, so "099
   * 123-456" passes while an empty string or any letter fails.
   */
  val TelefonoRegex = "[0-9 +\\-()]+"
}

class MainViewModel(view: TMainView) extends HasLogger {
  import MainViewModel._

  private val application = MainApp.application

  val nombreProperty = StringProperty(application.nombreCliente)
  val apellidosProperty = StringProperty(application.apellidosCliente)
  val emailProperty = StringProperty(application.emailCliente)
  val telefonoProperty = StringProperty(application.telefonoCliente)
  val nroSerieProperty = StringProperty(application.nroSerie)
  val descripcionProperty = StringProperty("")
  val motivoProperty = ObjectProperty[Motivo](null: Motivo)
  val carpetaTrabajoVisibleProperty = BooleanProperty(application.isDefinedWorkingFolder)
  val carpetaTrabajoProperty = BooleanProperty(false)
  val enviarProperty = BooleanProperty(false)

  /**
   * A null property value reads as "", so the checks and the mail body never meet null.
   */
  private def valor(p: StringProperty): String = Option(p.value).getOrElse("")

  def validateMail(): Boolean = valor(emailProperty).matches(EmailRegex)

  def validateTelefono(): Boolean = valor(telefonoProperty).matches(TelefonoRegex)

  /**
   * Only an error report may carry the working folder.
   */
  def sendOnlyLogs: Boolean = motivoProperty.value != Motivo.Errores

  /**
   * The same rules as the field validators of the view: the serial may be empty.
   */
  private def isValid: Boolean =
    // The serial must be empty or fit an Int: "12a" and "99999999999" both fail.
    List(nombreProperty, apellidosProperty, emailProperty, telefonoProperty, descripcionProperty).forall(valor(_).nonEmpty) &&
      validateMail() && validateTelefono() && motivoProperty.value != null &&
      (valor(nroSerieProperty).isEmpty || Try(Integer.parseInt(valor(nroSerieProperty))).isSuccess)

  def createIssue(): Unit = {
    view.validateAction()
    if (isValid) {
      enviarProperty.value = true
      view.closeAndShowSendingReport()
      // The form is read here, on the JavaFX thread; only the zips and the mail go to another thread.
      val motivo = motivoProperty.value
      val nombre = s"${valor(nombreProperty)} ${valor(apellidosProperty)}"
      val cuerpo = mensaje(motivo)
      // The folder goes only when the box is ticked and the reason is Errores; otherwise only the
      // logs are sent.
      val carpeta = if (carpetaTrabajoProperty.value && !sendOnlyLogs) application.workingFolder else None
      Future(enviar(motivo, nombre, cuerpo, carpeta)).onComplete { result =>
        Platform.runLater {
          // flatten folds an exception thrown in the Future and a Failure returned by enviar into
          // one Failure, and the view is touched only back on the FX thread.
          result.flatten match {
            case Success(nro) => view.showConfirm(nro)
            case Failure(ex) =>
              logError("FAILED: createIssue", ex)
              view.showError()
          }
        }
      }
    }
  }

  def createContacto(): Unit = {
    application.writeDatosCliente(valor(nombreProperty), valor(apellidosProperty), valor(telefonoProperty), valor(emailProperty))
    view.closeAction()
  }

  /**
   * The number returned and put in the subject is toTimestamp of the current time. The temp folder
   * is deleted whether zipping or sending failed, and a failed createTemp is returned as it is.
   */
  private def enviar(motivo: Motivo, nombre: String, cuerpo: String, carpeta: Option[Folder]): Try[Int] = {
    val nro = time.toTimestamp(time.now)
    Folder.createTemp.flatMap { temp =>
      val result = for {
        // The logs come first; .get turns a failed zip into a Failure of the whole list, and empty
        // folders add no attachment.
        adjuntos <- Try((Folders.logs :: carpeta.toList).flatMap(zip(_, temp).get))
        _ <- application.cuentaMail.sendMail(new EMail(application.emailSoporte, s"Soporte $nro - ${motivo.detalle} - $nombre", cuerpo, adjuntos))
      } yield nro
      temp.deleteQuietly()
      result
    }
  }

  /**
   * A folder without files (or missing) gives no zip.
   */
  private def zip(folder: Folder, destino: Folder): Try[Option[File]] =
    folder.getFiles.toOption.filter(_.nonEmpty) match {
      case Some(files) => new Zip(destino.getFile(folder.getName + Zip.ext)).create(files).map(Some(_))
      case None => Success(None)
    }

  private def mensaje(motivo: Motivo): String = List(
    "MainScene.nombre" -> valor(nombreProperty),
    "MainScene.apellidos" -> valor(apellidosProperty),
    "MainScene.email" -> valor(emailProperty),
    "MainScene.telefono" -> valor(telefonoProperty),
    "MainScene.motivo" -> motivo.description,
    "MainScene.nroSerie" -> valor(nroSerieProperty),
    "MainScene.descripcion" -> valor(descripcionProperty)
  ).map { case (key, value) => s"<b>${Translations.get(key)}:</b> ${html(value)}" }.mkString("<br/>\n")

  // The body is sent as HTML.
  private def html(text: String): String =
    // & is replaced first so the &lt; and &gt; just produced are not escaped again: "a<b" becomes
    // "a&lt;b".
    text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\n", "<br/>\n")
}
