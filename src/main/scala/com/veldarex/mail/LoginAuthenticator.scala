/*
 * Supplies JavaMail with a fixed username and password, returned as a PasswordAuthentication
 * whenever a session requests credentials.
 */
package com.veldarex.mail

import javax.mail.Authenticator
import javax.mail.PasswordAuthentication

class LoginAuthenticator extends Authenticator {

  private var _username: String = null
  def username = _username

  private var _password: String = null
  def password = _password

  /**
   * Takes password before username.
   */
  def this(password: String, username: String) =  {
    this()
    this._password = password
    this._username = username
  }

  override def getPasswordAuthentication() = {
    new PasswordAuthentication(_username, _password)
  }
  
}
