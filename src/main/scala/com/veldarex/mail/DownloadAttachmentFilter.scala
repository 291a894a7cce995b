/*
 * Declares the contracts for downloading mail attachments: tests on subject and attachment file
 * name, processors for downloaded files or whole messages, and a listener for progress.
 */
package com.veldarex.mail

import java.io.File

import javax.mail.Message

/**
 * localFolder is fixed at construction. Subclasses must supply both subject and attachment-name
 * matching.
 */
abstract class DownloadAttachmentFilter(val localFolder: com.veldarex.common.Folder) extends HasSubjectFilter with HasAttachmentFilter {
}

trait HasSubjectFilter {
  def matchSubject(subject: String): Boolean
}

trait HasAttachmentFilter {
  def matchAttachment(fileName: String): Boolean
}

/**
 * Each processor also supplies matchAttachment, so it carries its own file-name test beside
 * process.
 */
trait AttachmentProcessor extends HasAttachmentFilter {
  def process(file: File): Any
}

trait MessageProcessor {
  def process(message: Message): Any
}

trait DownloadListener {
  def start(count: Int): Unit
  def reading(subject: String): Unit
  def downloading(file: File): Unit
  def processing(file: File): Unit
  def end(): Unit
}
