/*
 * Models an outgoing message: sender, subject, body, To/CC/BCC lists, file attachments and keyed
 * file parts. Recipient strings are parsed through EMail.splitAddresses, which splits on commas
 * and drops entries that fail parsing. getContent turns Spanish accented letters into HTML
 * entities. Two traits declare callbacks that receive an EMail.
 */
package com.veldarex.mail

import java.io.File

import collection.mutable.ListBuffer

import org.slf4j.LoggerFactory
import javax.mail.internet.InternetAddress

object EMail {
  lazy val logger = LoggerFactory.getLogger(getClass.getName)
  /**
   * Null or empty input yields None. Any Throwable from the InternetAddress constructor is logged
   * as a warning and also yields None, so bad input never propagates.
   */
  def parseAddress(x: String): Option[InternetAddress] =  {
      try {
          if (x!= null && x.isEmpty == false) Some(new InternetAddress(x)) else None
      } catch {
        case _: Throwable => { 
          logger.warn("Invalid Address: " + x )
          None
        } 
      }
    }
  def splitAddresses(list: List[String]): List[InternetAddress] = list flatMap parseAddress
  def splitAddresses(x: String): List[InternetAddress] = if (x != null && x.isEmpty == false) (x split ",\\s*" toList) flatMap parseAddress else Nil
} 
  
class EMail {
  var from: Option[MailAccount] = None
  var subject: String = _
  var message: String = _
  
  private var _TO: List[InternetAddress] = Nil
  private var _CC: List[InternetAddress] = Nil
  private var _BCC: List[InternetAddress] = Nil
  private val _attachments = new ListBuffer[File]()
  private var _parts = new ListBuffer[EMailPart]()
  def this(subject: String, message: String) {
    this()

    this.subject = subject
    this.message = message
  }

  def this(to: String, subject: String, message: String) {
    this()
    this.TO = to
    this.subject = subject
    this.message = message
  }

  /**
   * Chains through the to-constructor, so recipients are parsed before the attachments are
   * appended.
   */
  def this(to: String, subject: String, message: String, attachments: List[File]) {
    this(to, subject, message)
    this._attachments ++= attachments
  }
  
  def this(subject: String, message: String, attachments: List[File]) {
    this()
    this.subject = subject
    this.message = message
    this._attachments ++= attachments
  }

  def this(subject: String, message: String, attachment: File) {
    this()
    this.subject = subject
    this.message = message
    this._attachments += attachment
  }

  
  def getContent: String = {
      // A null message yields "". Accented vowels and ñ/Ñ become numeric HTML entities, so "año"
      // becomes "a&#241;o".
      if (message == null) ""
      else message.replaceAll("á", "&#225;").
        replaceAll("é", "&#233;").
        replaceAll("í", "&#237;").
        replaceAll("ó", "&#243;").
        replaceAll("ú", "&#250;").
        replaceAll("ñ", "&#241;").
        replaceAll("Á", "&#193;").
        replaceAll("É", "&#201;").
        replaceAll("Í", "&#205;").
        replaceAll("Ó", "&#211;").
        replaceAll("Ú", "&#218;").
        replaceAll("Ñ", "&#209;")
  }
  def TO = _TO
  def TO_= (x: List[InternetAddress]) { _TO = x }
  /**
   * Replaces the whole To list rather than appending to it. The CC and BCC string setters behave
   * the same way.
   */
  def TO_= (x: String) { _TO = EMail.splitAddresses(x) }
  def CC = _CC
  def CC_= (x: List[InternetAddress]) { _CC = x }
  def CC_= (x: String) { _CC = EMail.splitAddresses(x) }
  def BCC = _BCC
  def BCC_= (x: List[InternetAddress]) { _BCC = x }
  def BCC_= (x: String) { _BCC = EMail.splitAddresses(x) }
  def attachments: List[File] = _attachments.toList
  /**
   * An existing attachment whose absolute path matches ignoring case is removed first, so adding
   * it again keeps one entry, placed at the end.
   */
  def add(file: File) {
      _attachments.find( x => x.getAbsolutePath().equalsIgnoreCase(file.getAbsolutePath)) match {
        case Some(x) => _attachments -= x
        case None => 
      }
      _attachments += file 
  }
  def add(files: List[File]) {
      files.foreach(add)
  }
  
  def parts: List[EMailPart] = this._parts.toList
  
  def add(x: EMailPart) { this._parts += x }
  /**
   * The first tuple element becomes the part's key and the second its file.
   */
  def add(t: (String,File)) {
    this._parts += new EMailPart(t)
  }
}

class EMailPart(val key: String, val file: File) {
  def this(t:(String,File)) {
    this(t._1, t._2)
  }
}

trait BeforeSendMailAction {
  def beforeSendMailAction(email: EMail)
}

trait AfterSendMailAction {
  def afterSendMailAction(email: EMail)
}
