/*
 * Builds a support-request form from JFoenix controls laid out in ScalaFX panes, and acts as the
 * view for a MainViewModel that it creates with itself as the TMainView. Construction runs top to
 * bottom: fields and validators are declared, focus-loss listeners and button handlers are
 * attached, then init() applies stylesheets, binds each control to a view-model property and
 * assembles the layout. Accept hands off to viewModel.createIssue(). The callbacks
 * closeAndShowSendingReport, showConfirm and showError share the enviandoSoporteAlert field so
 * that the "sending" alert can be closed once a result arrives.
 */
package com.brasavan.glbsoporte.ui

import com.brasavan.glbsoporte.{MainApp, Motivo, Translations}
import com.jfoenix.controls.{JFXButton, JFXCheckBox, JFXComboBox, JFXTextArea, JFXTextField}
import com.jfoenix.validation.base.ValidatorBase
import com.jfoenix.validation.{IntegerValidator, RequiredFieldValidator}
import javafx.beans.binding.Bindings
import javafx.collections.FXCollections
import javafx.scene.{layout => jfxsl}
import scalafx.geometry.Insets
import scalafx.scene.Scene
import scalafx.scene.layout._
import scalafx.scene.text.Text
import scalafx.Includes._
import scalafx.geometry.Pos
import scalafx.scene.layout.Priority.Always
import scalafx.scene.layout.StackPane.setAlignment

class MainScene extends Scene with TMainView {
	/**
	 * Declared first because the validators and bindings below refer to it; it receives this while
	 * the rest of the scene's fields are still uninitialised.
	 */
	val viewModel = new MainViewModel(this)

	val nombreTextField = new JFXTextField() {
		setLabelFloat(true)
		setPromptText(Translations.get("MainScene.nombre"))
		getValidators.add(new RequiredFieldValidator() {
			setMessage(Translations.get("Common.obligatorio"))
		})
	}
	val apellidosTextField = new JFXTextField() {
		setLabelFloat(true)
		setPromptText(Translations.get("MainScene.apellidos"))
		getValidators.add(new RequiredFieldValidator() {
			setMessage(Translations.get("Common.obligatorio"))
		})
	}
	val emailField = new JFXTextField() {
		setLabelFloat(true)
		setPromptText(Translations.get("MainScene.email"))
		getValidators.add(new RequiredFieldValidator() {
			setMessage(Translations.get("Common.obligatorio"))
		})
		// Sets hasErrors to the negation of viewModel.validateMail(), so the message shows
		// whenever the view model rejects the address. It checks the view model's copy of the
		// text, which the two-way binding in bindComponentsToModel keeps equal to the field.
		getValidators.add(new ValidatorBase() {
			setMessage(Translations.get("MainScene.validatemail"))

			override protected def eval(): Unit = {
				hasErrors.set(!viewModel.validateMail())
			}
		})
	}

	val telefonoField = new JFXTextField() {
		setLabelFloat(true)
		setPromptText(Translations.get("MainScene.telefono"))
		getValidators.add(new RequiredFieldValidator() {
			setMessage(Translations.get("Common.obligatorio"))
		})
		// Same pattern as the email check, delegating to viewModel.validateTelefono().
		getValidators.add(new ValidatorBase() {
			setMessage(Translations.get("MainScene.validatetelefono"))

			override protected def eval(): Unit = {
				hasErrors.set(!viewModel.validateTelefono())
			}
		})
	}
	val nombreYApellidosBox = new GridPane {
		add(nombreTextField, 0, 0)
		add(apellidosTextField, 1, 0)
		hgap = 60
	}

	val pane2daLinea = new GridPane {
		add(emailField, 0, 0)
		add(telefonoField, 1, 0)
		hgap = 60
	}

	/**
	 * The items are Motivo.getAll copied into an observable list. setValidators replaces the
	 * validator list rather than appending to it as the other fields do.
	 */
	val motivoComboBox = new JFXComboBox[Motivo](FXCollections.observableArrayList(Motivo.getAll.toArray[Motivo]: _*)) {
		setPromptText(Translations.get("MainScene.motivo"))
		setLabelFloat(true)
		setValidators(new RequiredFieldValidator() {
			setMessage(Translations.get("Common.obligatorio"))
		})
		getStyleClass.addAll("jfx-text-field")
	}
	val nroSerieField = new JFXTextField() {
		setLabelFloat(true)
		setPromptText(Translations.get("MainScene.nroSerie"))
		// Only an integer check is attached, with no RequiredFieldValidator, unlike the other text
		// fields.
		getValidators.add(new IntegerValidator() {setMessage(Translations.get("MainScene.validateNroSerie"))})
	}
	val ayudaNroSerie = new LabelAyuda(Translations.get("MainScene.ayudaNroSerie"))
	setAlignment(ayudaNroSerie, Pos.TopLeft)
	val nroSerieHBox = new HBox {
		spacing = 20
		children.addAll(nroSerieField, ayudaNroSerie)
	}

	val pane3raLinea = new GridPane {
		add(motivoComboBox, 0, 0)
		add(nroSerieHBox, 1, 0)
		hgap = 60
	}

	val descripcionTextArea = new JFXTextArea() {
		setPromptText(Translations.get("MainScene.descripcionPromptText"))
		setLabelFloat(false)
		getValidators.add(new RequiredFieldValidator() {
			setMessage(Translations.get("Common.obligatorio"))
		})
	}

	val descripcionLabel = new Text(Translations.get("MainScene.descripcion")) {
		styleClass.add("text")
		setAlignment(this, Pos.BottomLeft)
	}

	val ayudaDescripcion = new LabelAyuda(Translations.get("MainScene.ayudaDescripcion"))
	setAlignment(ayudaDescripcion, Pos.TopLeft)

	val descripcionLabelPane = new HBox {
		spacing = 20
		alignment = Pos.CenterLeft
		children.addAll(descripcionLabel, ayudaDescripcion)
	}

	val descripcionPane = new VBox {
		spacing = 10
		children.addAll(descripcionLabelPane, descripcionTextArea)
		// The grow constraints let the text area take the spare width and height of its container,
		// since descripcionPane is sized to centerVBox's height in init().
		jfxsl.HBox.setHgrow(descripcionTextArea, Always)
		jfxsl.VBox.setVgrow(descripcionTextArea, Always)
	}

	val carpetaTrabajoCheck = new JFXCheckBox(Translations.get("MainScene.incluircarpeta"))
	val ayudaLabel = new LabelAyuda(Translations.get("MainScene.ayudacarpetatrabajo"))
	val carpetaTrabajoHBox = new HBox {
		padding = Insets(5)
		spacing = 20
		alignment = Pos.CenterLeft
		children.addAll(carpetaTrabajoCheck, ayudaLabel)
	}

	val aceptarButton = new JFXButton(Translations.get("Common.aceptar")) {
		setButtonType(JFXButton.ButtonType.RAISED)
		getStyleClass.add("btn-primario")
	}
	val cancelarButton = new JFXButton(Translations.get("Common.cancelar")) {
		setButtonType(JFXButton.ButtonType.FLAT)
	}
	val buttonsPane = new HBox {
		children.addAll(cancelarButton, aceptarButton)
	}

	val bodyPane = new BorderPane()

	val centerVBox = new VBox()

	val bottomPane = new AnchorPane() {
		alignmentInParent = Pos.CenterLeft
	}

	// Each control validates when focus leaves it (new value false), so errors appear as the user
	// moves on rather than on every keystroke.
	nombreTextField.focused.onChange { (_, oldPropertyValue, newPropertyValue) =>
		if (!newPropertyValue) validateNombre()
	}
	apellidosTextField.focused.onChange { (_, oldPropertyValue, newPropertyValue) =>
		if (!newPropertyValue) validateApellidos()
	}
	emailField.focused.onChange { (_, oldPropertyValue, newPropertyValue) =>
		if (!newPropertyValue) validateEmail()
	}
	telefonoField.focused.onChange { (_, oldPropertyValue, newPropertyValue) =>
		if (!newPropertyValue) validateTelefono()
	}
	motivoComboBox.focused.onChange { (_, oldPropertyValue, newPropertyValue) =>
		if (!newPropertyValue) validateMotivo()
	}
	nroSerieField.focused.onChange { (_, oldPropertyValue, newPropertyValue) =>
		if (!newPropertyValue) validateNroSerie()
	}
	descripcionTextArea.focused.onChange { (_, oldPropertyValue, newPropertyValue) =>
		if (!newPropertyValue) validateDescripcion()
	}

	aceptarButton.setOnAction(event => viewModel.createIssue())
	cancelarButton.setOnAction(event => closeAction())

	init()

	private def validateDescripcion() = {
		descripcionTextArea.validate()
	}

	private def validateTelefono() = {
		telefonoField.validate()
	}

	private def validateEmail(): Unit = {
		emailField.validate()
	}

	private def validateNombre() = {
		nombreTextField.validate()
	}
	private def validateApellidos() = {
		apellidosTextField.validate()
	}


	private def validateMotivo() = {
		motivoComboBox.validate()
	}

	private def validateNroSerie() = {
		nroSerieField.validate()
	}

	/**
	 * Runs every field's validator in one pass, so all errors show at once rather than only on
	 * fields the user has visited.
	 */
	override def validateAction(): Unit = {
		validateNombre()
		validateApellidos()
		validateEmail()
		validateTelefono()
		validateDescripcion()
		validateMotivo()
		validateNroSerie()
	}

	/**
	 * <==> keeps control and view-model property in step in both directions; <== is one-way, so
	 * visibility and disable state follow the view model only.
	 */
	private def bindComponentsToModel() = {
		//Bindeo todo lo que tenga que ver con el viewModel
		nombreTextField.text <==> viewModel.nombreProperty
		apellidosTextField.text <==> viewModel.apellidosProperty
		emailField.text <==> viewModel.emailProperty
		telefonoField.text <==> viewModel.telefonoProperty
		motivoComboBox.value <==> viewModel.motivoProperty
		nroSerieField.text <==> viewModel.nroSerieProperty
		descripcionTextArea.text <==> viewModel.descripcionProperty
		carpetaTrabajoCheck.visible <== viewModel.carpetaTrabajoVisibleProperty
		carpetaTrabajoCheck.selected <==> viewModel.carpetaTrabajoProperty
		// Both buttons stay disabled while enviarProperty is true, so a second request cannot be
		// started or the form cancelled mid-send.
		aceptarButton.disable <== viewModel.enviarProperty
		cancelarButton.disable <== viewModel.enviarProperty

		ayudaLabel.visible <== viewModel.carpetaTrabajoVisibleProperty
		// The work-folder row is hidden when viewModel.sendOnlyLogs is true; listing
		// motivoProperty as a dependency recomputes this each time the selected reason changes.
		carpetaTrabajoHBox.visible <== Bindings.createBooleanBinding(() => !viewModel.sendOnlyLogs, viewModel.motivoProperty)

	}

	/**
	 * Bindings run before the focus choice at the end, because that choice reads nombreProperty.
	 */
	private def init() = {
		initStyle()
		bindComponentsToModel()
		centerVBox.children.addAll(nombreYApellidosBox, pane2daLinea, pane3raLinea, descripcionPane, carpetaTrabajoHBox)
		centerVBox.spacing = 50
		centerVBox.padding = Insets(10, 10, 20, 10)

		buttonsPane.spacing = 20
		buttonsPane.padding = Insets(10)
		bottomPane.children.add(buttonsPane)
		AnchorPane.setRightAnchor(buttonsPane, 0)

		bodyPane.padding = Insets(30, 10, 10, 10)
		root = bodyPane
		bodyPane.center = centerVBox
		bodyPane.bottom = bottomPane

		// Each control's preferred width follows the body pane so the grid columns stretch with
		// the window; the serial field follows its own HBox instead, leaving room for its help
		// label.
		bottomPane.prefWidthProperty().bind(bodyPane.width)

		centerVBox.prefWidthProperty().bind(bodyPane.width)

		nombreTextField.prefWidthProperty().bind(bodyPane.width)
		apellidosTextField.prefWidthProperty().bind(bodyPane.width)

		emailField.prefWidthProperty().bind(bodyPane.width)
		telefonoField.prefWidthProperty().bind(bodyPane.width)

		motivoComboBox.prefWidthProperty().bind(bodyPane.width)
		nroSerieHBox.prefWidthProperty().bind(bodyPane.width)
		nroSerieField.prefWidthProperty().bind(nroSerieHBox.width)

		descripcionPane.prefHeightProperty().bind(centerVBox.height)
		descripcionPane.prefWidthProperty().bind(bodyPane.width)

		// With no name in the view model, focus goes to the name field; with a name already
		// present, it skips straight to the description.
		if (viewModel.nombreProperty.isEmpty.get())
			nombreTextField.requestFocus()
		else
			descripcionTextArea.requestFocus()

	}

	def initStyle(): Unit = {
		// The first two sheets are given as plain paths, the last two as resolved resource URLs;
		// if either of those resources is not on the classpath, getResource returns null and
		// toExternalForm throws.
		stylesheets.addAll("/css/glbSoporte.css", "/css/jfoenix-main-demo.css", getClass.getResource("/css/jfoenix-fonts.css").toExternalForm, getClass.getResource("/css/jfoenix-design.css").toExternalForm)
	}

	override def closeAction(): Unit = {
		MainApp.close()
	}

	/**
	 * Hides the main window and keeps the new alert in enviandoSoporteAlert so showConfirm or
	 * showError can close it later.
	 */
	override def closeAndShowSendingReport(): Unit = {
		MainApp.hide()
		enviandoSoporteAlert = new EnviandoSoporteAlert()
		enviandoSoporteAlert.show()
	}

	/**
	 * Stays null until closeAndShowSendingReport runs, which is why the result callbacks check it
	 * before closing.
	 */
	var enviandoSoporteAlert: EnviandoSoporteAlert = _
	/**
	 * Shows the issue number as text in a modal confirmation; createContacto runs only after the
	 * user dismisses it.
	 */
	override def showConfirm(nroIssue: Int): Unit = {
		if (enviandoSoporteAlert != null)
			enviandoSoporteAlert.close()
		new ConfirmacionEnvioAlert(Some(nroIssue.toString)).showAndWait()
		viewModel.createContacto()
	}

	/**
	 * Passing None to the same alert class shows the failure case; once it is dismissed, the
	 * application is closed through closeAction.
	 */
	override def showError(): Unit = {
		if (enviandoSoporteAlert != null)
			enviandoSoporteAlert.close()
		new ConfirmacionEnvioAlert(None).showAndWait()
		closeAction()
	}
}
