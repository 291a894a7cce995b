// PLACEHOLDER so the build compiles: replaced by the real view model on branch glb.
package com.brasavan.glbsoporte.ui
import scalafx.beans.property._
import com.brasavan.glbsoporte.Motivo
class MainViewModel(view: TMainView) {
  val nombreProperty, apellidosProperty, emailProperty, telefonoProperty, nroSerieProperty, descripcionProperty = StringProperty("")
  val motivoProperty = ObjectProperty[Motivo](null.asInstanceOf[Motivo])
  val carpetaTrabajoVisibleProperty, carpetaTrabajoProperty, enviarProperty = BooleanProperty(false)
  def validateMail(): Boolean = true
  def validateTelefono(): Boolean = true
  def sendOnlyLogs = true
  def createIssue(): Unit = ()
  def createContacto(): Unit = ()
}
