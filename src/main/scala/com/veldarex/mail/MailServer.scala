/*
 * Describes a mail server by protocol, socket address, secure flag and authenticator, and builds
 * JavaMail sessions from it. getSession asks getProperties for a fresh Properties, which the
 * subclass fills through add, then opens a session with the current debug flag. Equality and
 * hashing rest on provider type, protocol, host, port and secure. The serializers turn servers
 * into protocol;host:port;secure text and back.
 */
package com.veldarex.mail

import java.net.InetSocketAddress
import java.util.Properties

import javax.mail.{Authenticator, MessagingException, Provider, Session, Store}
import com.veldarex.common.{HasLogger, SerializeBuilder}

abstract class MailServer extends HasLogger {
  var protocol: MailProtocol = _
  var address: InetSocketAddress = _
  var secure: Boolean = true
  var authenticator: Authenticator = _
  
  protected var _store: Store = _
  
  protected var _debug: Boolean = false
  
  /**
   * Empty while protocol, address or authenticator is still null; the serializers' isEmpty
   * overrides also use this.
   */
  def isEmpty = protocol == null || address == null || authenticator == null
    
  def debug = _debug
  def debug_=(value: Boolean) {
    _debug = value
  }
  
  def tipo: Provider.Type
  /**
   * Secure connections append s to the selector, so a selector x becomes xs.
   */
  def protocolId = if (secure) s"${protocol.selector}s" else protocol.selector
  
  def host = address.getHostName()
  def port = address.getPort()
  
  protected def add(prop: Properties): Unit
  def getProperties = {
    val props = new Properties
    add(props)
    props
  }
  
  /**
   * Devuelve la sesion apropiada para este server
   */
  @throws[MessagingException]
  def getSession: Session = {
    val props = getProperties
    
    if (logger.isTraceEnabled()) {
      logger.trace(s"protocolId: $protocolId\n$props")
    }
    // getInstance returns a new session rather than the shared default, so each call gets its own
    // properties and debug setting.
    val session = Session.getInstance(props)
    session.setDebug(_debug)
    session
  }
  
  /**
   * authenticator and debug take no part in equality.
   */
  override def equals(obj: Any) = {
    obj != null && obj.isInstanceOf[MailServer] && {
      val another = obj.asInstanceOf[MailServer]
      this.tipo == another.tipo &&
      this.protocol == another.protocol &&
      this.host == another.host &&
      this.port == another.port &&
      this.secure == another.secure
    }
  }
  override def hashCode = (tipo, protocol, host, port, secure).##
  
}

object MailServerSerializer {
  val open = "{"
  val close = "}"
  val sep = ";"
}

abstract class MailServerSerializer[T <: MailServer] extends SerializeBuilder[T] {
  import MailServerSerializer._

  /**
   * Obtiene una instancia basado en las propiedades recuperadas.
   */
  def newInstance(
      protocol: MailProtocol,
      address: InetSocketAddress,
      secure: Boolean
    ): T

  /**
   * The input "x ; h:25 ; true" loses its whitespace and splits on ; into three parts. An unknown
   * protocol becomes null rather than failing.
   */
  @throws[Exception]
  override protected def tryParse(serialized: String): T = {
     // Eliminamos todos los espacios en blanco
     val values = serialized.replaceAll("\\s+", "").split(sep)
     val protocol = MailProtocol.find(values(0)).orNull
     // Obtenemos el host y port
     val hostAndPort = values(1)
     val portSep = hostAndPort.lastIndexOf(":")
     if (portSep < 1) {
       throw new IllegalArgumentException(s"Debe indicar el port [:nnn] en ${serialized}")
     }
     val hostNameSep = hostAndPort.lastIndexOf("/")
     val hostName =
       if (hostNameSep > 0) hostAndPort.substring(0, hostNameSep)
       else hostAndPort.substring(0, portSep)
     
     val port = Integer.parseInt(hostAndPort.substring(portSep + 1))

     if (values.length < 3) {
       throw new IllegalArgumentException(s"Falta especificar secure [true/false] en ${serialized}")
     }
     // Any text other than true, in any case, gives false.
     val secure = java.lang.Boolean.parseBoolean(values(2))

     newInstance(protocol, new InetSocketAddress(hostName, port), secure)
  }

  @throws[Exception]
  override protected def trySerialize(x: T, sb: StringBuilder) {
    sb.append(x.protocol).append(sep)
    // getHostString writes the host as given, without a reverse lookup, producing the form
    // tryParse reads back.
    sb.append(x.address.getHostString).append(":").append(x.port).append(sep)
    sb.append(x.secure)
  }
}

object IncomingMailServerSerializer extends MailServerSerializer[IncomingMailServer] {
  override def isEmpty(value: IncomingMailServer) = value == null || value.isEmpty
  override def newInstance(
      protocol: MailProtocol,
      address: InetSocketAddress,
      secure: Boolean
    ) = 
    new IncomingMailServer(protocol, address, secure, null)
      
}

object OutgoingMailServerSerializer extends MailServerSerializer[OutgoingMailServer] {
  override def isEmpty(value: OutgoingMailServer) = value == null || value.isEmpty

  override def newInstance(
      protocol: MailProtocol,
      address: InetSocketAddress,
      secure: Boolean
    ) = 
    new OutgoingMailServer(protocol, address, secure, null)
}
