/*
 * Describes an incoming (store) mail server for JavaMail: the auxiliary constructors fill the
 * protocol, address, security and authenticator fields, add turns them into session properties,
 * and connect opens a store with those settings. INBOX and getFolders read the store opened by the
 * last connect, so connect must run first, and close shuts it when one exists. The POP3 and IMAP
 * subclasses fix the protocol.
 */
package com.veldarex.mail

import java.net.InetSocketAddress
import java.util.Properties
import javax.mail.Provider.Type

import com.veldarex.common.HasSerializeBuilder
import javax.mail.{Authenticator, Folder, MessagingException, Provider}

import scala.util.Try

class IncomingMailServer() extends MailServer with HasSerializeBuilder[IncomingMailServer] {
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

  override def tipo: Type = Provider.Type.STORE
  override def serializer = IncomingMailServerSerializer

  /**
   * Keys follow protocolId, so a secure POP3 server sets mail.pop3s.host.
   */
  override protected def add(props: Properties): Unit = {
    props.put(s"mail.$protocolId.host", host)
    props.put(s"mail.$protocolId.port", port.toString)
    // Secure servers get ssl.enable true; anything else writes false explicitly.
    props.put(s"mail.$protocolId.ssl.enable", if (secure) "true" else "false")
  }

  /**
   * Opens the store; INBOX and getFolders read it until close.
   */
  @throws[MessagingException]
  def connect(user: String, password: String): Unit = {
    // The store type follows protocolId, matching the property keys written by add.
    _store = getSession.getStore(protocolId)
    _store.connect(host, port, user, password)
  }

  @throws[MessagingException]
  def INBOX: Folder = _store.getFolder("INBOX")

  /**
   * "*" lists every folder at every level below the default folder; errors come back as a Failure.
   */
  def getFolders: Try[Array[Folder]] = Try(_store.getDefaultFolder.list("*"))

  @throws[MessagingException]
  def close(): Unit = if (_store != null) _store.close()
}
class Pop3MailServer extends IncomingMailServer(MailProtocol.POP3) {
  def this(hostName: String, port: Int, secure: Boolean, authenticator: Authenticator) {
    this()
    this.address = new InetSocketAddress(hostName, port)
    this.secure = secure
    this.authenticator = authenticator
  }
  def this(hostName: String, port: Int) {
    this()
    this.address = new InetSocketAddress(hostName, port)
    // Without an explicit flag the server is taken as secure, and no authenticator is set.
    this.secure = true
  }
}
class ImapMailServer extends IncomingMailServer(MailProtocol.IMAP) {
  def this(hostName: String, port: Int, secure: Boolean, authenticator: Authenticator) {
    this()
    this.address = new InetSocketAddress(hostName, port)
    this.secure = secure
    this.authenticator = authenticator
  }
  def this(hostName: String, port: Int) {
    this()
    this.address = new InetSocketAddress(hostName, port)
    this.secure = true
  }
}
