/*
 * Checks the text form of mail settings. An account serialises as user, password and provider
 * fields, the provider as braced incoming and outgoing server parts, and each reads back to an
 * equal object. It also checks that malformed server text fails, that hosts given by IP or by an
 * unresolvable name survive a round trip, and how protocols map to JavaMail provider types.
 */
package com.veldarex.mail

import javax.mail.Provider.Type
import org.junit.Assert._
import org.junit.Test

class MailSettingsTest {
  private def provider = new MailProvider(new Pop3MailServer("localhost", 3110, false, null), new SmtpMailServer("localhost", 3025, false, null))

  // an account and a provider written as text read back equal; a bad server text fails
  @Test def accountAndProviderRoundTrip(): Unit = {
    val account = new MailAccount("soporte@empresa.example", "secreto", provider)
    val text = account.serialize
    // Each server part has the form {protocol;host:port;ssl}. The whole text is the failure
    // message, so a mismatch shows what was written.
    assertTrue(text, text.startsWith("user=soporte@empresa.example password=secreto provider={pop3;localhost"))
    assertEquals(account, MailAccount(text))
    assertEquals(provider, MailProvider.parse(provider.serialize))
    // Server text without ":port" does not parse.
    assertTrue(IncomingMailServerSerializer.deserialize("pop3;localhost;false").isFailure)
    // A provider text holding only the incoming server part fails.
    assertTrue(MailProvider.deserialize("{pop3;localhost:3110;false}").isFailure)
  }

  // the reply address and servers by IP or by a name that does not resolve read back as written
  @Test def replyToAndServerHostsRoundTrip(): Unit = {
    // Names under .invalid never resolve, so the round trip shows the host is kept as written
    // rather than looked up.
    val account = new MailAccount("soporte@empresa.example", "secreto",
      new MailProvider(new Pop3MailServer("nadie.invalid", 3110, false, null), new SmtpMailServer("127.0.0.1", 4025, false, null)))
    account.replyTo = "ayuda@empresa.example"
    val text = account.serialize
    assertTrue(text, text.contains("{smtp;127.0.0.1:4025;false}"))
    assertEquals(text, MailAccount(text).serialize)
  }

  @Test def getTypeOfIncomingProtocolsIsStore(): Unit = {
    // POP3 and IMAP both read mail and map to STORE; SMTP maps to TRANSPORT and is the only
    // protocol with that type.
    assertEquals(Type.STORE, MailProvider.getType(MailProtocol.POP3))
    assertEquals(Type.STORE, MailProvider.getType(MailProtocol.IMAP))
    assertEquals(Type.TRANSPORT, MailProvider.getType(MailProtocol.SMTP))
    assertEquals(List(MailProtocol.SMTP), MailProtocol.find(Type.TRANSPORT))
  }

  @Test def parsedProviderIsNotEmpty(): Unit =
    assertFalse(MailProvider.isEmpty(MailProvider.parse(provider.serialize)))
}
