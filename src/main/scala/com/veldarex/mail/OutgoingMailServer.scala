/*
 * Describes an outgoing (transport) mail server and turns its settings into JavaMail SMTP session
 * properties. The auxiliary constructors run the no-argument primary constructor first and then
 * assign the inherited protocol, address, secure and authenticator fields. add copies those fields
 * into a Properties object, and SmtpMailServer fixes the protocol to SMTP.
 */
package com.veldarex.mail

import java.net.InetSocketAddress
import java.util.Properties
import javax.mail.Provider.Type

import com.veldarex.common.HasSerializeBuilder
import javax.mail.{Authenticator, Provider}
object OutgoingMailServer {
  val tipo = Provider.Type.TRANSPORT
}
class OutgoingMailServer() extends MailServer with HasSerializeBuilder[OutgoingMailServer] {
  def this(protocol:MailProtocol) {
    this()
    this.protocol = protocol
  }
  def this(protocol:MailProtocol, address: InetSocketAddress, secure: Boolean, authenticator: Authenticator) {
    this()
    this.protocol = protocol
    this.address = address
    this.secure = secure
    this.authenticator = authenticator
  }

  override def tipo: Type = Provider.Type.TRANSPORT
  override def serializer = OutgoingMailServerSerializer

  /**
   * STARTTLS and socket-factory fallback both follow secure: true enables STARTTLS and disables
   * fallback, while false does the reverse.
   */
  override protected def add(props: Properties): Unit = {
    props.put("mail.smtp.host", host)
    props.put("mail.smtp.port", port.toString)
    props.put("mail.smtp.starttls.enable", if (secure) "true" else "false")
    // An authenticator switches auth on, and only a LoginAuthenticator also supplies
    // mail.smtp.user.
    if (authenticator != null) {
      props.put("mail.smtp.auth", "true")
      authenticator match {
        case plainAuthenticator: LoginAuthenticator => props.put("mail.smtp.user", plainAuthenticator.username)
        case _ =>
      }
    }

    props.put("mail.smtp.debug", "true")

    // The SSL socket factory is set on the same port whatever secure is.
    props.put("mail.smtp.socketFactory.port", port.toString)
    props.put("mail.smtp.socketFactory.class", "javax.net.ssl.SSLSocketFactory")
    props.put("mail.smtp.socketFactory.fallback", if (secure) "false" else "true")
  }
}
class SmtpMailServer extends OutgoingMailServer(MailProtocol.SMTP) {
  def this(hostName: String, port: Int, secure: Boolean, authenticator: Authenticator) {
    this()
    this.address = new InetSocketAddress(hostName, port)
    this.secure = secure
    this.authenticator = authenticator
  }
  /**
   * This constructor does not set authenticator and makes secure true.
   */
  def this(hostName: String, port: Int) {
    this()
    this.address = new InetSocketAddress(hostName, port)
    this.secure = true
  }
}
