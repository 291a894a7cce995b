/*
 * Checks that logging at ERROR through HasLoggerLike reaches the slf4j Logger's error method. The
 * logger is a JDK dynamic proxy that records the name of every method called on it.
 */
package com.veldarex.common

import java.lang.reflect.{InvocationHandler, Method, Proxy}

import org.junit.Assert._
import org.junit.Test
import org.slf4j.Logger
import org.slf4j.event.Level

class CommonLoggerTest {

  @Test def logAtErrorWritesAnError(): Unit = {
    var calls = List[String]()
    val recorder = Proxy.newProxyInstance(getClass.getClassLoader, Array(classOf[Logger]), new InvocationHandler {
      def invoke(p: Any, m: Method, args: Array[AnyRef]): AnyRef = {
        calls ::= m.getName
        // Calls returning boolean (the level checks, whose names start with "is") answer true so
        // the write goes ahead. All other calls return null, which is enough for void methods.
        if (m.getReturnType == java.lang.Boolean.TYPE) java.lang.Boolean.TRUE else null
      }
    }).asInstanceOf[Logger]
    val source = new HasLoggerLike { protected val logger = recorder }
    source.log(Level.ERROR, "falla")
    assertEquals(List("error"), calls.filterNot(_.startsWith("is")))
  }
}
