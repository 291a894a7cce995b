/*
 * Turns ranges into "from ~ to" text and back, handing each endpoint to parse1 or format1 and
 * building the result with create.
 */
package com.veldarex.common

import scala.util.Try

trait RangeFormatter[T,R <: Range[T]] {

  protected val sep = " ~ "

  protected def parse1(value:String):Try[T]
  
  protected def format1(value:T):String
  
  def parse(value:String):Try[R] = {
    Try {
      // A missing separator raises an index error, which is returned as a Failure; parts after the
      // second are ignored.
      val values = value.split(sep)
      val from = parse1(values(0)).get
      val to = parse1(values(1)).get
      create(from,to)
    }
  }
  
  def create(from:T,to:T):R

  def get(value:String):R = {
    parse(value).get
  }

  def format(value:R):String = {
    format1(value.from) + sep + format1(value.to)
  }
}
