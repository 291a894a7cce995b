package com.veldarex.scheduler

import java.time.LocalDateTime

//possible todo: es necesario? podria ser funcional LocalDateTime=>LocalDateTime
//ya que el schedule resetea el calculo de siguiente ejecucion
//capaz sirva para meter muchos triggers en la primera ejecucion pero quizas
//alcance con usar el inner es decir

trait Delay {
  /**
   * Retorna el proximo delay a aplicar
   */
  def nextDateTime(from:LocalDateTime) : LocalDateTime

  protected var _next : Delay = _
  def nextSchedule = _next
  def nextSchedule_=(nextSchedule:Delay) = { _next = nextSchedule }

  /**
   * A null next delay marks this as the last one in the chain.
   */
  def isLastSchedule = nextSchedule == null
  /**
   * Pointing the next delay at itself makes the chain repeat forever, so isLastSchedule becomes
   * false.
   */
  def makeCyclicWithSelf = {
    nextSchedule = this
    this
  }
}
