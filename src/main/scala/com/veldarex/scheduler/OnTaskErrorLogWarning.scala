package com.veldarex.scheduler

/**
  * Convenient mixin to log task failures
  */
trait OnTaskErrorLogWarning {this : Task =>

  /**
    * Send an alert when the task fails
    */
  override def alertTaskFailure(ex: Throwable): Unit = logWarning(description, ex)

}
