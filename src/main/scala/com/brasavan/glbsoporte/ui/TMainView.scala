/*
 * Actions the main support window offers to the code that drives it.
 */
package com.brasavan.glbsoporte.ui

trait TMainView {
  def closeAction(): Unit

  def closeAndShowSendingReport(): Unit

  def showConfirm(nroIssue: Int): Unit

  def showError(): Unit

  def validateAction(): Unit
}
