/*
 * Two alert dialogs for sending a support request. One shows an indeterminate spinner while the
 * request is being sent. The other shows the result, built from an optional issue number. With a
 * number, it is an Information alert whose texts include the number and the support phone. With
 * None, it is an Error alert that uses the error message keys.
 */
package com.brasavan.glbsoporte.ui

import java.text.MessageFormat
import com.brasavan.glbsoporte.{MainApp, Translations}
import scalafx.scene.control.Alert.AlertType
import scalafx.scene.control.{Alert, ProgressIndicator}
import scalafx.scene.layout.Region

class ConfirmacionEnvioAlert(nroIssue: Option[String]) extends
  Alert(
    nroIssue.fold[AlertType](AlertType.Error)(_ => AlertType.Information),
    nroIssue.fold(MessageFormat.format(Translations.get("MainViewModel.alert.text.error"), MainApp.application.telefonoSoporte))(nro => MessageFormat.format(Translations.get("MainViewModel.alert.text"), nro, MainApp.application.telefonoSoporte))
  ) {

  private val titleText = nroIssue.fold {
    Translations.get("MainViewModel.alert.title.error")
  } { nro =>
    MessageFormat.format(Translations.get("MainViewModel.alert.title"), nro)
  }

  private val windowTitleText = nroIssue.fold {
    Translations.get("MainViewModel.alert.title.error")
  } { _ =>
    Translations.get("MainViewModel.alert.windowTitle")
  }
  // Lets the pane grow to its preferred height, so long localized text is not clipped.
  this.getDialogPane.setMinHeight(Region.USE_PREF_SIZE)
  title = windowTitleText
  headerText = titleText
}

class EnviandoSoporteAlert extends Alert(AlertType.Information, "") {
  title = Translations.get("MainViewModel.alert.enviando.title")
  this.getDialogPane.setMinHeight(Region.USE_PREF_SIZE)
  headerText = Translations.get("MainViewModel.alert.enviando.text")

  private val progressIndicator = new ProgressIndicator()
  progressIndicator.progress = ProgressIndicator.IndeterminateProgress
  graphic = progressIndicator
}
