/*
 * Defines the fixed mail protocols as singletons, each identified by a selector string. They can
 * be looked up by selector or by JavaMail provider type, and equality and hashing use only the
 * selector.
 */
package com.veldarex.mail

import javax.mail.Provider.Type
object MailProtocol {
  object POP3 extends MailProtocol("pop3")
  object IMAP extends MailProtocol("imap")
  object SMTP extends MailProtocol("smtp")

  val list = POP3 :: IMAP :: SMTP :: Nil
  /**
   * The match ignores case, so "Imap" returns Some(IMAP); an unknown selector gives None.
   */
  def find(selector:String):Option[MailProtocol] = list.find(_.selector.equalsIgnoreCase(selector))
  val incoming = POP3 :: IMAP :: Nil
  val outgoing = SMTP :: Nil
  /**
   * STORE gives POP3 and IMAP, and TRANSPORT gives SMTP; any other type throws
   * IllegalArgumentException.
   */
  def find(tipo:Type):List[MailProtocol] = {
    tipo match {
      case Type.STORE => incoming
      case Type.TRANSPORT => outgoing
      case _ => throw new IllegalArgumentException("tipo: " + tipo)
    }
  }
}
sealed case class MailProtocol(selector: String) {
  def id: String = selector
  override def hashCode(): Int = selector.hashCode
  override def equals(obj: Any): Boolean = obj match {
    case other: MailProtocol => other.selector == selector
    case _ => false
  }
  override def toString = serialize
  def serialize: String = selector
}
