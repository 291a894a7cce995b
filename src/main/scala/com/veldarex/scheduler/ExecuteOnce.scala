package com.veldarex.scheduler

/**
  * Marker trait for tasks that execute once
  */
trait ExecuteOnce
