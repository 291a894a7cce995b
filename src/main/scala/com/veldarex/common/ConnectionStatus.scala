/*
 * Caches a connection flag and throttles re-checks: isConnected calls checkConnection only once
 * now is past the scheduled next check, then returns the cached flag. The flag and timestamps
 * change through updateConnectionStatus.
 */
package com.veldarex.common

import java.time.LocalDateTime
import scala.util.Try

trait ConnectionStatus {
  /**
   * MIN puts any real time after it, so the first isConnected call checks.
   */
  protected var _nextConnection: LocalDateTime = LocalDateTime.MIN
  protected var _lastConnection: Option[LocalDateTime] = None
  protected var _connected = false

  def checkIntervalInSeconds: Int
  protected def now: LocalDateTime
  def checkConnection: Try[Any]

  def isConnected: Boolean = {
    if (isCheckConnectionRequired)
      checkConnection
    _connected
  }

  def assertConnected(): Try[LocalDateTime] = Try {
    if (!isConnected) {
      // Rechecks even inside the interval; a failed require becomes a Failure.
      checkConnection
      require(_connected, "Not connected.")
    }
    _lastConnection.get
  }

  protected def isCheckConnectionRequired: Boolean =
    checkConnectionEnabled &&
      isCheckConnectionIntervalReached

  protected def isInConnectionInterval: Boolean = !isCheckConnectionIntervalReached

  protected def isCheckConnectionIntervalReached: Boolean = now.isAfter(_nextConnection)

  def lastConnection: Option[LocalDateTime] = _lastConnection

  def nextConnection: LocalDateTime = _nextConnection

  def updateConnectionStatus(result: Try[Any]): Unit = updateConnectionStatus(result.isSuccess)

  def updateConnectionStatus(isSuccess: Boolean): Unit = {
    val now: LocalDateTime = this.now
    _connected = isSuccess
    // A failure leaves the next check time as it was, so the next call checks again; success at
    // 10:00:00 with 30 seconds defers checks until after 10:00:30.
    if (_connected) {
      _lastConnection = Some(now)
      _nextConnection = now.plusSeconds(checkIntervalInSeconds)
    }
  }

  protected def checkConnectionEnabled = true
}
