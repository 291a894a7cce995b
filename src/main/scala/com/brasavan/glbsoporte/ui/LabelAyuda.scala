/*
 * A "?" help label whose tooltip shows on hover, and also on click, placed at the label's
 * bottom-right corner on screen. Leaving the label with the mouse hides it.
 */
package com.brasavan.glbsoporte.ui

import javafx.geometry.Point2D
import javafx.scene.input.MouseEvent

import scalafx.scene.control.{Label, Tooltip}

class LabelAyuda(textAyuda: String) extends Label() {
  text = "?"
  styleClass.add("text-ayuda")

  val ayudaTooltip = new Tooltip(textAyuda)

  this.setTooltip(ayudaTooltip)

  this.setOnMouseClicked((_: MouseEvent) => {
    val p: Point2D = delegate.localToScreen(delegate.getLayoutBounds.getMaxX, delegate.getLayoutBounds.getMaxY)
    ayudaTooltip.show(delegate, p.getX, p.getY)
  })

  this.setOnMouseExited((_: MouseEvent) => {
    ayudaTooltip.hide()
  })

}
