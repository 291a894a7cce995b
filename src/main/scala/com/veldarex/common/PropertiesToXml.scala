/*
 * Writes and reads java.util.Properties as XML and wraps failures in Try. The streams are passed
 * by name, so they are opened only inside the Try, and an error while opening one is captured too.
 */
package com.veldarex.common

import java.io.{InputStream, OutputStream}
import java.util.Properties

import scala.util.Try

trait PropertiesToXml {
  protected def writeProp(prop:Properties,out: => OutputStream):Try[Unit] = {
    Try {
      val comment = com.veldarex.time.DateTimeFormatter.now
      // storeToXML leaves the stream open, so it is closed here.
      val os = out
      try prop.storeToXML(os, comment) finally os.close()
    }
  }

  protected def readProp(in: => InputStream):Try[Properties] = readXmlProp(in)

  protected def readXmlProp(in: => InputStream):Try[Properties]  = {
    Try {
      val prop = new Properties()
      // loadFromXML closes the input stream when it finishes.
      prop.loadFromXML(in)
      prop
    }
  }

}
