/*
 * Reads a mailbox on an in-process GreenMail server through a POP3 account and an IMAP account.
 * Setup runs once per class: it starts the server, creates the user and an extra IMAP folder,
 * delivers one hand-built message with an unnamed attachment, sends three more with named
 * attachments, and waits for all four. The tests check message counts, the folders each protocol
 * exposes, and attachment download with subject and file-name filters.
 */
package com.veldarex.mail

import java.nio.file.Files
import javax.mail.Flags

import com.icegreen.greenmail.util.{GreenMail, GreenMailUtil, ServerSetup, ServerSetupTest}
import com.veldarex.common.Folder
import org.junit.Assert._
import org.junit.{AfterClass, BeforeClass, Test}

object MailReadTest {
  val user = "soporte@empresa.example"
  /**
   * dynamicPort lets the server take free ports instead of the fixed test ports, so the accounts
   * read the ports back from the server.
   */
  val greenMail = new GreenMail(ServerSetup.dynamicPort(ServerSetupTest.SMTP_POP3_IMAP))
  @BeforeClass def start(): Unit = {
    greenMail.start()
    val mailbox = greenMail.setUser(user, "secreto")
    // Only IMAP exposes this extra folder; POP3 sees the inbox alone.
    greenMail.getManagers.getImapHostManager.createMailbox(mailbox, "Archivo")
    // first, a "Factura" message whose attachment has no file name
    mailbox.deliver(GreenMailUtil.newMimeMessage("Subject: Factura 0\nContent-Type: multipart/mixed; boundary=b\n\n" +
      "--b\nContent-Disposition: attachment\n\nsin nombre\n--b--\n"))
    // Each attachment's content is its subject and file name, so a saved file shows which message
    // it came from.
    for ((subject, file) <- List("Factura 1" -> "factura.pdf", "Factura 2" -> "notas.txt", "Aviso" -> "aviso.pdf"))
      GreenMailUtil.sendAttachmentEmail(user, "ana@cliente.example", subject, "adjunto", s"$subject $file".getBytes,
        "application/octet-stream", file, file, greenMail.getSmtp.getServerSetup)
    // Waits up to five seconds for all four messages before any test runs.
    greenMail.waitForIncomingEmail(5000, 4)
  }
  @AfterClass def stop(): Unit = greenMail.stop()

  def account(in: IncomingMailServer) =
    // The SMTP server completes the provider; these tests only read.
    new MailAccount(user, "secreto", new MailProvider(in, new SmtpMailServer("localhost", greenMail.getSmtp.getPort, false, null)))
}

class MailReadTest {
  import MailReadTest.account
  private val pop3 = account(new Pop3MailServer("localhost", MailReadTest.greenMail.getPop3.getPort, false, null))
  private val imap = account(new ImapMailServer("localhost", MailReadTest.greenMail.getImap.getPort, false, null))

  // message counts and folders through POP3 and IMAP
  @Test def countsAndFolders(): Unit = {
    assertEquals(4, pop3.getMessageCount.get)
    assertEquals(4, imap.getMessageCount.get)
    assertEquals(List(4, 4), List(pop3, imap).map(_.getInboxMessageCount.get))
    assertEquals(List("INBOX"), pop3.getFolders.get.map(_.getFullName).toList)
    assertEquals(Set("INBOX", "Archivo"), imap.getFolders.get.map(_.getFullName).toSet)
  }

  // a nameless attachment is skipped; only the .pdf of a "Factura" message is saved; those messages are marked seen
  @Test def downloadAttachmentsSavesMatchingAndMarksSeen(): Unit = {
    val local = Folder(Files.createTempDirectory("adjuntos").toFile)
    imap.downloadAttachments(new DownloadAttachmentFilter(local) {
      def matchSubject(subject: String): Boolean = subject.startsWith("Factura")
      def matchAttachment(fileName: String): Boolean = fileName.endsWith(".pdf")
    }, null)
    // Only the pdf of "Factura 1" is saved. The .txt in "Factura 2" fails the file-name filter,
    // and "Aviso" fails the subject filter.
    assertEquals(List("factura.pdf"), local.file.list.toList)
    assertEquals("Factura 1 factura.pdf", new String(Files.readAllBytes(local.getFile("factura.pdf").toPath)))
    val seen = imap.getInboxMessages.get.map(m => m.getSubject -> m.isSet(Flags.Flag.SEEN)).toMap
    // Every message whose subject matched is marked seen, even when nothing was saved from it. The
    // message that did not match stays unseen.
    assertEquals(Map("Factura 0" -> true, "Factura 1" -> true, "Factura 2" -> true, "Aviso" -> false), seen)
  }
}
