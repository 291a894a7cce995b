package com.veldarex.common

import java.util.concurrent.atomic.AtomicInteger
import _root_.scala.beans.BeanProperty

/**
 * Informa del progreso dde una tarea
 * @param description Mensaje descriptivo
 * @param progress Progreso. Valor entre 0 y 100, o negativo si la tarea es indeterminada
 * @param detail Permite notificar un mensaje detallado con informacion en background de la tarea, tal como task name, description, stacktrace, etc.
 * @param name Clave de categoria del mensaje. Depende de la tarea reportar y del llamador detectar.
 *
 */
class TaskProgress(@BeanProperty val description:String, @BeanProperty val progress:Int, @BeanProperty val detail:TaskDetail, @BeanProperty val name:String) {
  def this(description:String) = this(description,0,null,null)
  def this(progress:Int) = this(null,progress,null, null)
  def this(description:String, progress:Int) = this(description,progress,null, null)
  def this(description:String, detail:TaskDetail, progress:Int) = this(description,progress,detail, null)
  def this(detail:TaskDetail) = this(null,0,detail, null)

  override def toString():String = description
}

object TaskProgress {
  /**
   * Case order matters: (String, Int) must precede the two-element tuples that become a
   * TaskDetail. A null argument matches no typed case and fails on toString.
   */
  def apply(x:Any):TaskProgress = {
    x match {
      case tp:TaskProgress => tp
      case d:String => new TaskProgress(d)
      case p:Int => new TaskProgress(p)
      case (d:String, p:Int) => new TaskProgress(d,p)
      case td:TaskDetail => new TaskProgress(td)
      // A pair of strings becomes a detail with subject and description, not a description with
      // progress.
      case (subject:String, description:String) => new TaskProgress(new TaskDetail(subject, description))
      case (subject:String, ex:Throwable) => new TaskProgress(new TaskDetail(subject, ex))
      case ex:Throwable => new TaskProgress(new TaskDetail(messageOrToString(ex),ex))
      case _ => new TaskProgress(x.toString)
    }
  }

}

/*
Permite notificar un mensaje detallado con informacion en background de la tarea, tal como task name, description, stacktrace, etc.
@param id Identificador de la notificacion. Si se repite el id, se actualiza el mensaje.
@param subject Sujeto del mensaje
@param description Descripcion del mensaje
 */
class TaskDetail(@BeanProperty val id:Int, @BeanProperty val subject:String, @BeanProperty val description:String){
  /**
   * Each detail built without an explicit id gets a fresh one, so two such details are never
   * equal.
   */
  def this(subject:String, description:String)= this(TaskDetail.getNextId, subject,description)
  def this(subject:String, ex:Throwable)= this(TaskDetail.getNextId, subject, TaskDetail.getStackTrace(ex))
  def this(subject:String) = this(TaskDetail.getNextId,subject,null)

  override def toString(): String = subject

  override def equals(obj: scala.Any): Boolean = {
    obj match {
      // Only id counts, so a detail with a repeated id stands for the same notification whatever
      // its text.
      case x:TaskDetail => id.equals(x.id)
      case _ => false
    }
  }

  override def hashCode(): Int = 267 +id
}

object TaskDetail {
  /**
   * Shared atomic counter keeps ids distinct across threads; the first id handed out is 1.
   */
  private val idProvider = new AtomicInteger()
  private def getNextId:Int = idProvider.incrementAndGet()

  private def getStackTrace(ex:Throwable): String = {
    import java.io.PrintWriter
    import java.io.StringWriter

    val sw = new StringWriter()
    val pw = new PrintWriter(sw)
    ex.printStackTrace(pw)
    sw.toString
  }

  def apply(x:Any):TaskDetail = {
    x match {
      case td:TaskDetail => td
      // The string serves as both subject and description.
      case s:String => new TaskDetail(s, s)
      case (subject:String, description:String) => new TaskDetail(subject, description)
      case (subject:String, ex:Throwable) => new TaskDetail(subject, ex)
      case ex:Throwable => new TaskDetail(messageOrToString(ex),ex)
      // Type patterns never match null, so null raises a MatchError here.
      case o:AnyRef => new TaskDetail(o.toString, String.valueOf(o))
    }
  }
}

trait TaskProgressPublisher {
  def observer:(TaskProgress=>Unit)

  def publish(x:Any): Unit ={

    observer(TaskProgress(x))
  }
}
