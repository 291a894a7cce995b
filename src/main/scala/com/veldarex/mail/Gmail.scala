/*
 * Gmail provider defining POP3, IMAP and SMTP servers, with POP3 incoming and SMTP outgoing.
 */
package com.veldarex.mail

object Gmail extends MailProvider {
  object POP3 extends Pop3MailServer("pop.gmail.com", 995)
  object IMAP extends ImapMailServer("imap.gmail.com", 993)
  object SMTP extends SmtpMailServer("smtp.gmail.com", 465)

  _incoming = POP3
  _outgoing = SMTP
}
