/*
 * Converts an InetSocketAddress to "host:port" text and back; get throws where parse returns a
 * Failure.
 */
package com.veldarex.common

import java.net.InetSocketAddress

import scala.util.Try

trait SocketAddressFormatter {

  def format(x:InetSocketAddress) = x.getHostName+":"+x.getPort

  def get(value:String):InetSocketAddress = parse(value).get

  def parse(x:String):Try[InetSocketAddress] = Try {
    val values = x.split(":")
    // A non-numeric or missing port throws inside the Try and comes back as a Failure.
    new InetSocketAddress(values(0),values(1).toInt)
  }
}

object SocketAddressFormatter extends SocketAddressFormatter
