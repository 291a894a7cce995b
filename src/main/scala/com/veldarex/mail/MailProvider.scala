/*
 * Pairs an incoming and an outgoing mail server and converts the pair to and from text through the
 * companion serializer. trySerialize wraps each server's own serialization in
 * MailServerSerializer.open and close, with a space between them. tryParse collects brace-enclosed
 * groups, parses the first as the incoming server and the second as the outgoing one, and returns
 * a SomeMailProvider.
 */
package com.veldarex.mail

import com.veldarex.common.{HasLogger, HasSerializeBuilder, SerializeBuilder}

import javax.mail.Provider.Type
import scala.collection.mutable.ListBuffer

class MailProvider extends HasSerializeBuilder[MailProvider] with HasLogger {
  protected var _incoming: IncomingMailServer = _
  protected var _outgoing: OutgoingMailServer = _
  def this(in: IncomingMailServer, out: OutgoingMailServer) {
    this()
    this._incoming = in
    this._outgoing = out
  }
  /**
   * The no-argument constructor leaves both servers null, so a bare MailProvider counts as empty.
   */
  def isEmpty: Boolean = incoming == null || outgoing == null
  def incoming:IncomingMailServer = _incoming
  def outgoing:OutgoingMailServer = _outgoing
  override def equals(obj: Any): Boolean = obj match {
    case other: MailProvider => incoming == other.incoming && outgoing == other.outgoing
    case _ => false
  }
  /**
   * Hashes the same pair that equals compares, which keeps the two consistent.
   */
  override def hashCode: Int = (incoming, outgoing).##

  override def serializer: SerializeBuilder[MailProvider] = MailProvider
}
/**
 * The constructor vals override the accessors, so the inherited _incoming and _outgoing fields are
 * never assigned here.
 */
class SomeMailProvider(override val incoming: IncomingMailServer, override val outgoing: OutgoingMailServer) extends MailProvider
object MailProvider extends SerializeBuilder[MailProvider] with HasLogger {
  override def isEmpty(value: MailProvider): Boolean = value == null || value.isEmpty
  /**
   * Only SMTP maps to TRANSPORT; every other protocol maps to STORE.
   */
  def getType(protocol: MailProtocol):Type = protocol match {
    case MailProtocol.SMTP => Type.TRANSPORT
    case _ => Type.STORE
  }
  @throws[Exception]
  protected override def tryParse(serialized: String): SomeMailProvider = {
    val values = ListBuffer[String]()
    import java.util.regex.Pattern
    // each server is enclosed in braces: {incoming} {outgoing}
    val regex = Pattern.compile("\\{(.*?)\\}")
    val regexMatcher = regex.matcher(serialized)
    // The non-greedy group takes the text inside each pair of braces, so "{a} {b}" yields "a" and
    // "b".
    while ( {regexMatcher.find}) values += regexMatcher.group(1)
    // With no groups, head throws NoSuchElementException, and with only one, values(1) throws
    // IndexOutOfBoundsException; any groups after the second are ignored.
    val in = IncomingMailServerSerializer.parse(values.head)
    val out = OutgoingMailServerSerializer.parse(values(1))
    new SomeMailProvider(in, out)
  }
  @throws[Exception]
  protected override def trySerialize(x: MailProvider, sb: StringBuilder): Unit = {
    sb.append(MailServerSerializer.open)
    x.incoming.serialize(sb)
    sb.append(MailServerSerializer.close)
    sb.append(" ")
    sb.append(MailServerSerializer.open)
    x.outgoing.serialize(sb)
    sb.append(MailServerSerializer.close)
  }
}
