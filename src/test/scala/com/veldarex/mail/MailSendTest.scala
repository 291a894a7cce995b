/*
 * Sends mail through a GreenMail server listening on plain SMTP and SMTPS on free ports, then
 * reads the delivered messages back from it. Mailboxes are purged before each test, so the
 * received lists and counts cover only that test. The cases are: a message with an attachment to
 * two recipients, batched BCC sending, delivery over SMTPS, and an account with no credentials
 * whose send comes back as a Failure.
 */
package com.veldarex.mail

import java.nio.file.Files
import java.util.Properties
import javax.mail.internet.MimeMultipart

import com.icegreen.greenmail.util.{GreenMail, ServerSetup, ServerSetupTest}
import org.junit.Assert._
import org.junit.{AfterClass, Before, BeforeClass, Test}

object MailSendTest {
  val greenMail = new GreenMail(ServerSetup.dynamicPort(Array(ServerSetupTest.SMTP, ServerSetupTest.SMTPS)))
  @BeforeClass def start(): Unit = {
    greenMail.start()
    greenMail.setUser("soporte@empresa.example", "secreto")
  }
  @AfterClass def stop(): Unit = greenMail.stop()
}

class MailSendTest {
  import MailSendTest.greenMail
  /**
   * Only the SMTP side of this provider is used by these tests.
   */
  private val account = new MailAccount("soporte@empresa.example", "secreto",
    new MailProvider(new Pop3MailServer("localhost", 3110, false, null), new SmtpMailServer("localhost", greenMail.getSmtp.getPort, false, null)))

  @Before def purge(): Unit = greenMail.purgeEmailFromAllMailboxes()

  // plain SMTP, TO and CC, an attachment; body and attachment read back from the server
  @Test def sendMailWithAttachmentReachesToAndCc(): Unit = {
    val file = Files.createTempFile("factura", ".txt")
    Files.write(file, "total 100".getBytes)
    val email = new EMail("Factura", "Factura del año", List(file.toFile))
    assertTrue(account.sendMail(email, "ana@cliente.example", "luis@cliente.example").isSuccess)
    // Waits for two deliveries, one per recipient, before reading the received list.
    assertTrue(greenMail.waitForIncomingEmail(5000, 2))
    val received = greenMail.getReceivedMessages
    assertEquals(Set("ana@cliente.example", "luis@cliente.example"), received.flatMap(_.getAllRecipients).map(_.toString).toSet)
    val multipart = received.head.getContent.asInstanceOf[MimeMultipart]
    // The body comes back with non-ASCII characters as HTML numeric entities, so ñ reads as
    // &#241;.
    assertEquals("Factura del a&#241;o", multipart.getBodyPart(0).getContent)
    // Part 0 is the text body and part 1 the attachment, which keeps the temporary file's name.
    assertEquals(file.toFile.getName, multipart.getBodyPart(1).getFileName)
    assertEquals("total 100", multipart.getBodyPart(1).getContent)
  }

  // a list of 5 addresses sent 2 at a time as BCC goes out in 3 batches
  @Test def batchSendCountsItsBatches(): Unit = {
    // porVez is the batch size here.
    account.porVez = 2
    val emails = (1 to 5).map(i => s"c$i@cliente.example").toList
    // Five addresses at two per send make three sends (2, 2, 1), and sendMail returns that count.
    // The server still receives one message per address.
    assertEquals(3, account.sendMail(new EMail("Aviso", "Aviso general"), emails).get)
    assertTrue(greenMail.waitForIncomingEmail(5000, 5))
  }

  // a secure server is reached on its configured port (GreenMail's certificate trusted here alone)
  @Test def sendThroughSecureServerOnItsPort(): Unit = {
    val smtps = new SmtpMailServer("localhost", greenMail.getSmtps.getPort) {
      // Trusting every host lets the TLS handshake accept GreenMail's certificate. super.add keeps
      // the properties the class already sets.
      override protected def add(props: Properties): Unit = { super.add(props); props.put("mail.smtps.ssl.trust", "*") }
    }
    // get rethrows any send failure, so the test fails at once instead of waiting.
    new MailAccount(account.user, account.password, new MailProvider(null, smtps)).sendMail("ana@cliente.example", "Aviso", "seguro").get
    assertTrue(greenMail.waitForIncomingEmail(5000, 1))
  }

  // any failure, not only a MessagingException, comes back as a Failure
  @Test def sendFailureIsReturned(): Unit =
    // The account is built from the provider alone, with no user or password. The send fails, and
    // the error is returned as a Failure rather than thrown.
    assertTrue(new MailAccount(account.provider).sendMail("ana@cliente.example", "Aviso", "sin usuario").isFailure)
}
