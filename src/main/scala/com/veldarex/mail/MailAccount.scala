/*
 * Represents a mail login tied to a MailProvider: it sends mail through the provider's outgoing
 * server, reads the INBOX of its incoming server, and converts itself to and from a tagged string.
 * The sendMail overloads write TO, CC or BCC onto the given EMail and then hand off to
 * sendMail(email). That method builds a MIME message and opens, uses and closes one transport per
 * call. Inbox operations connect the incoming server with the same user and password, open INBOX,
 * act on it and close it. MailAccountSerializer writes the user, password, provider and reply tags
 * and rebuilds an account from them through the three-argument constructor.
 */
package com.veldarex.mail

import java.io._
import java.util.Date
import javax.activation.{DataHandler, FileDataSource}
import javax.mail._
import javax.mail.internet.{InternetAddress, MimeBodyPart, MimeMessage, MimeMultipart}

import com.veldarex.common.{HasLogger, HasSerializeBuilder, Required, SerializeBuilder, Tag, TagList, TagValues}

import scala.io.Source
import scala.util._

object MailAccount {
  val MaxLengthUser = 200
  val MaxLengthPassword = 200
  val MaxLengthDetails = 1000
  /**
   * Parsing goes through MailAccountSerializer, whose tryParse rebuilds user, password, provider
   * and reply-to.
   */
  def apply(string: String): MailAccount = MailAccountSerializer.parse(string)
}

class MailAccount() extends HasSerializeBuilder[MailAccount] with HasLogger {
  var _provider : MailProvider = _
  protected var _user: String = _
  protected var _password: String = _
  protected var _replyTo: String = _
  private var _forceCharset: String = _
  var debug = false
  /**
   * This is the batch size for sendMail(email, emails), where each send carries at most this many
   * BCC addresses. It must be positive because that method divides by it.
   */
  var porVez = 20

  /**
   * The account counts as empty when the provider is missing or either credential is null or
   * empty; replyTo plays no part. MailAccountSerializer.isEmpty relies on this check.
   */
  def isEmpty: Boolean = _provider == null ||
    _user == null || _user.isEmpty ||
    _password == null || _password.isEmpty
  def provider = _provider
  def provider_=(x: MailProvider) = _provider = x
  def user = _user
  def user_=(x: String) = _user = x
  def password = _password
  def password_=(x: String) = _password = x
  def replyTo = _replyTo
  def replyTo_=(x: String) = _replyTo = x
  def forceCharset = _forceCharset
  def forceCharset_=(x: String) = _forceCharset = x

  def this(provider: MailProvider) {
    this()
    _provider = provider
  }

  def this(user: String = null, password: String, provider: MailProvider) {
    this()
    _user = user
    _password = password
    _provider = provider
  }

  /**
   * Both servers come from the provider, so calling either while provider is null throws
   * NullPointerException.
   */
  def inServer: IncomingMailServer = provider.incoming

  def outServer: OutgoingMailServer = provider.outgoing

  def sendMail(to: String, subject: String, message: String): Try[Unit] = sendMail(new EMail(to, subject, message))

  def sendMail(to: String, subject: String, message: String, file: File): Try[Unit] =
    sendMail(new EMail(to, subject, message, List(file)))

  def sendMail(to: String, subject: String, message: String, attachments: List[File]): Try[Unit] =
    sendMail(new EMail(to, subject, message, attachments))

  /**
   * Reads one address per line from the file and closes the source whether or not sending
   * succeeds. A missing file yields Failure without sending anything.
   */
  def sendMail(email: EMail, toList: File): Try[Int] = {
    if (!toList.exists)
      Failure(new IllegalStateException(s"NOT EXISTS $toList"))
    else {
      val source = Source.fromFile(toList)
      try sendMail(email, source.getLines().toList) finally source.close()
    }
  }

  // Sends the mail in batches of porVez addresses (as BCC); returns the number of batches sent
  def sendMail(email: EMail, emails: List[String]): Try[Int] = Try {
    var count = 0
    // Example: 45 addresses with porVez 20 give cantidad 2 full batches (indexes 0-19 and 20-39)
    // and falta 5 for a last batch (40-44), so count is 3. The .get makes a failed batch throw,
    // and the outer Try turns that into Failure; batches already sent stay sent.
    val cantidad = emails.length / porVez
    for (i <- 0 until cantidad) {
      send(email, emails.slice(porVez * i, porVez * (i + 1))).get
      count += 1
    }
    val falta = emails.length % porVez
    if (emails.length % porVez != 0) {
      send(email, emails.slice(porVez * cantidad, porVez * cantidad + falta)).get
      count += 1
    }
    count
  }

  /**
   * Each call replaces the EMail's BCC, so one EMail object is reused across batches while its TO
   * and CC go out with every batch.
   */
  private def send(email: EMail, bcc: List[String]): Try[Unit] = {
    email.BCC = EMail.splitAddresses(bcc)
    logger.info(bcc.mkString(", "))
    sendMail(email)
  }

  /**
   * These overloads chain: BCC, then CC, then TO are written onto the email before the
   * single-argument sendMail builds the message.
   */
  def sendMail(email: EMail, to: String, cc: String, bcc: String): Try[Unit] = {
    email.BCC = bcc
    sendMail(email, to, cc)
  }

  def sendMail(email: EMail, to: String, cc: String): Try[Unit] = {
    email.CC = cc
    sendMail(email, to)
  }

  def sendMail(email: EMail, to: String): Try[Unit] = {
    email.TO = to
    sendMail(email)
  }

  /**
   * From is the account's user. A single Reply-To is added only when replyTo is non-empty, and the
   * subject is encoded with forceCharset.
   */
  def sendMail(email: EMail): Try[Unit] = try {
    val session = outServer.getSession
    if (debug) session.setDebug(true)
    val msg = new MimeMessage(session)
    msg.setFrom(new InternetAddress(user))
    if (_replyTo != null && _replyTo.nonEmpty) {
      val replyToAddresses = new Array[Address](1)
      replyToAddresses(0) = new InternetAddress(_replyTo)
      msg.setReplyTo(replyToAddresses)
    }
    email.TO.foreach(x => msg.addRecipient(Message.RecipientType.TO, x))
    email.CC.foreach(x => msg.addRecipient(Message.RecipientType.CC, x))
    email.BCC.foreach(x => msg.addRecipient(Message.RecipientType.BCC, x))
    msg.setSubject(email.subject, forceCharset)
    msg.setSentDate(new Date())
    // Inline parts need a related multipart so the HTML can reference them by Content-ID; without
    // parts the default mixed multipart is used. The HTML body is always the first part.
    val multipart: MimeMultipart = if (email.parts.isEmpty) new MimeMultipart() else new MimeMultipart("related")
    val htmlPart = new MimeBodyPart
    htmlPart.setContent(email.getContent, "text/html")
    multipart.addBodyPart(htmlPart)
    email.parts.foreach { x: EMailPart =>
      val imgPart = new MimeBodyPart
      imgPart.setDataHandler(new DataHandler(new FileDataSource(x.file)))
      // Every inline part is labelled image/jpeg whatever the file holds, and its key becomes the
      // Content-ID that the HTML refers to.
      imgPart.setHeader("Content-Type", "image/jpeg; name=" + x.file.getName)
      imgPart.setHeader("Content-ID", s"<${x.key}>")
      imgPart.setHeader("Content-Disposition", "inline")
      multipart.addBodyPart(imgPart)
    }
    email.attachments.foreach{ attachment =>
      val attachmentPart = new MimeBodyPart()
      attachmentPart.attachFile(attachment)
      multipart.addBodyPart(attachmentPart)
    }
    msg.setContent(multipart)
    msg.saveChanges()
    // The transport connects with the server's explicit host, port and the account credentials,
    // and it is closed even if sending throws.
    val transport = session.getTransport(outServer.protocolId)
    transport.connect(outServer.host, outServer.port, user, password)
    try transport.sendMessage(msg, msg.getAllRecipients) finally transport.close()
    Success(Unit)
  }
  catch {
    // A MessagingException passes through unchanged, and any other Exception is wrapped, so a
    // Failure from this method always holds a MessagingException.
    case mex: MessagingException => Failure(mex)
    case other: Exception =>
      Failure(new MessagingException(s"Error al enviar mail: ${email.subject}", other))
  }

  /**
   * Shared by the count and flag queries. It connects, opens INBOX in the given mode, runs the
   * action, then closes the folder (expunging) and the store. The action's result must not depend
   * on the open folder, since both are closed before it is returned.
   */
  private def fromInbox[T](action: Folder => T, mode: Int = Folder.READ_ONLY): Try[T] = try {
    inServer.connect(user, password)
    val folder: Folder = inServer.INBOX
    folder.open(mode)
    val ret = action(folder)
    folder.close(true)
    inServer.close()
    Success(ret)
  } catch {
    // Closing the store also closes the folder, if it was opened.
    case ex: Throwable => Try(inServer.close()); Failure(ex)
  }

  def getPermanentFlags: Try[Flags] = fromInbox(_.getPermanentFlags)

  def getMessageCount: Try[Int] = fromInbox(_.getMessageCount)

  def getNewMessageCount: Try[Int] = fromInbox(_.getNewMessageCount)

  @throws(classOf[MessagingException])
  def downloadAttachments(filter: DownloadAttachmentFilter, listener: DownloadListener): Unit = {
    downloadAttachments(List(filter), listener)
  }

  @throws(classOf[MessagingException])
  def downloadAttachments(filterList: List[DownloadAttachmentFilter], listener: DownloadListener): Unit = {
    inServer.connect(user, password)
    val folder = inServer.INBOX
    // The folder is opened read-write because afterDownloadAction sets a flag on each processed
    // message.
    folder.open(Folder.READ_WRITE)
    val messages = folder.getMessages
    var index = 0
    if (listener != null) listener.start(messages.length)
    messages.foreach { message =>
      index += 1
      val subject = message.getSubject
      val msg = s"$index/${messages.length}: $subject"
      logger trace msg
      if (listener != null) listener reading msg
      // The first filter whose subject test matches supplies the attachment test and the local
      // folder. Messages that match no filter, or are not multipart, are left untouched.
      filterList.find(fn => fn.matchSubject(subject)) match {
        case Some(filter) =>
          if (message.getContentType.toLowerCase.startsWith("multipart")) {
            try {
              message.getContent match {
                case multipart: MimeMultipart =>
                  for (i <- 0 until multipart.getCount) {
                    val bodyPart = multipart.getBodyPart(i)
                    // Only parts with attachment disposition and a non-empty file name are saved.
                    if (Part.ATTACHMENT.equalsIgnoreCase(bodyPart.getDisposition) && Option(bodyPart.getFileName).exists(_.nonEmpty)) {
                      val fileName = bodyPart.getFileName
                      val localName = attachmentFileName(fileName)
                      // attachmentFileName strips any directory part so the file lands inside the
                      // filter's folder, and names that reduce to empty, "." or ".." are refused.
                      if (localName.nonEmpty && localName != "." && localName != ".." && filter.matchAttachment(fileName)) {
                        if (logger.isTraceEnabled) logger.trace("match attachment: " + bodyPart.getFileName)
                        val in = bodyPart.getInputStream
                        val localFolder = filter.localFolder.validateExist.get
                        val file = localFolder.getFile(localName)
                        val out = new FileOutputStream(file)
                        // The whole stream is read byte by byte into memory before writing, and
                        // both streams close even on failure. A file of the same name is
                        // overwritten.
                        try out.write(Stream.continually(in.read()).takeWhile(-1 !=).map(_.toByte).toArray)
                        finally { out.close(); in.close() }
                        if (listener != null) listener.processing(file)
                        filter match {
                          case processor: AttachmentProcessor => processor.process(file)
                          case _ =>
                        }
                      }
                    }
                  }
                case _ =>
              }
            } catch {
              case e: IOException =>
                throw new MessagingException("Error downloading attachments from " + message.getSubject, e)
            }
            // Runs once per matched multipart message, after its parts are scanned, even when no
            // attachment passed the filter.
            afterDownloadAction(message)
          }
        case None =>
      }
    }
    folder.close(true)
    if (listener != null) listener.end()
    inServer.close()
  }
  /**
   * Overridable hook whose default marks the message as seen.
   */
  def afterDownloadAction(message: Message): Unit = message.setFlag(Flags.Flag.SEEN, true)

  private def attachmentFileName(name: String): String =
    // Example: "a/b\c.pdf" has '/' at index 1 and '\' at index 3, so the result is "c.pdf". With
    // no separator both lookups give -1 and the whole name is kept.
    name.substring(math.max(name.lastIndexOf('/'), name.lastIndexOf('\\')) + 1)

  def getFolders: Try[Array[Folder]] = try {
    inServer.connect(user, password)
    val result = inServer.getFolders
    inServer.close()
    result
  } catch {
    case ex: MessagingException => Failure(ex)
  }

  def getInboxMessageCount: Try[Int] = fromInbox(_.getMessageCount)

  /**
   * Unlike fromInbox, this leaves the store and folder open, so the returned messages can still be
   * read.
   */
  def getInboxMessages: Try[Array[Message]] = try {
    inServer.connect(user, password)
    val folder: Folder = inServer.INBOX
    folder.open(Folder.READ_ONLY)
    Success(folder.getMessages)
  } catch {
    case ex: MessagingException => Failure(ex)
  }

  override def toString(): String = user

  override def serializer = MailAccountSerializer

  /**
   * Equality and hashCode use only provider, user and password, so accounts that differ in
   * replyTo, debug or porVez are equal.
   */
  override def equals(obj: scala.Any): Boolean = {
    if (!obj.isInstanceOf[MailAccount]) return false
    val other = obj.asInstanceOf[MailAccount]
    provider == other.provider && user == other.user && password == other.password
  }
  override def hashCode: Int = (provider, user, password).##
}

object MailAccountSerializer extends SerializeBuilder[MailAccount] {
  override def isEmpty(value: MailAccount): Boolean = value == null || value.isEmpty

  object User extends Tag("user") with Required
  object Password extends Tag("password") with Required
  object Provider extends Tag("provider") with Required
  object ReplyTo extends Tag("reply")

  val list = new TagList(User, Password, Provider, ReplyTo)
  @throws(classOf[Exception])
  override protected def trySerialize(x: MailAccount, sb: StringBuilder): Unit = {
    val values = new TagValues
    values.add(User, x.user)
    values.add(Password, x.password)
    values.add(Provider, x.provider)
    values.add(ReplyTo, x.replyTo)
    values.serialize(sb)
  }
  @throws(classOf[Exception])
  override protected def tryParse(serialized: String): MailAccount = {
    // A failed split throws here, and trySerialize and tryParse are declared to throw.
    val values = list.split(serialized).get
    val user = values.get(User).asInstanceOf[String]
    val password = values.get(Password).asInstanceOf[String]
    // The provider is stored as a string and rebuilt by MailProvider.parse. The reply tag is set
    // after construction because no constructor takes a reply-to.
    val provider = MailProvider.parse(values.get(Provider).asInstanceOf[String])
    val account = new MailAccount(user, password, provider)
    account.replyTo = values.get(ReplyTo).asInstanceOf[String]
    account
  }
}
