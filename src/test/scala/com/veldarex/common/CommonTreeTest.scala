/*
 * Tests TreeAutoBranch, which after initialisation places each node from getAll under the node
 * whose isMyChild accepts it. Also tests ConnectionStatus, which caches the last checkConnection
 * result and checks again only once checkIntervalInSeconds has passed on the clock given by now.
 */
package com.veldarex.common

import java.time.LocalDateTime

import org.junit.Assert._
import org.junit.Test

import scala.util.Try

object CommonTreeTest {
  class Node(val treeNodeId: String) extends HasTreeNodeId[Node] {
    def isMyChild(x: Node): Boolean = x.treeNodeId.startsWith(treeNodeId + ".")
    override def toString: String = treeNodeId
  }
}

class CommonTreeTest {
  import CommonTreeTest._

  @Test def treeBranchesNodesUnderTheirParents(): Unit = {
    val tree = new TreeAutoBranch[Node] {
      // "1.1.1" is listed after "2", yet it still ends up under "1.1". Nodes therefore need not
      // come parents-first.
      protected def getAll = List("1", "1.1", "2", "1.1.1", "1.2").map(new Node(_))
      override def toString = "raiz"
    }
    tree.assertInitialized()
    assertEquals("raiz\n\t1\n\t\t1.1\n\t\t\t1.1.1\n\t\t1.2\n\t2\n", tree.mkTree)
    val leaf = tree.children.head.children.head.children.head
    // The leaf sits three steps below the root, so its level is 3 and its parent is "1.1".
    assertEquals((Some("1.1"), 3), (leaf.parent.map(_.treeNodeId), leaf.level))
  }

  @Test def connectionIsCheckedOncePerInterval(): Unit = {
    var clock = LocalDateTime.of(2020, 1, 1, 10, 0)
    var checks = 0
    val status = new ConnectionStatus {
      def checkIntervalInSeconds = 30
      protected def now = clock
      def checkConnection = { checks += 1; val r = Try(()); updateConnectionStatus(r); r }
    }
    // Both queries fall on the same instant, so only the first one runs checkConnection.
    assertEquals((true, true, 1), (status.isConnected, status.isConnected, checks))
    // 31 seconds exceeds the 30-second interval, so the next query checks again.
    clock = clock.plusSeconds(31)
    assertEquals((true, 2), (status.isConnected, checks))
  }
}
