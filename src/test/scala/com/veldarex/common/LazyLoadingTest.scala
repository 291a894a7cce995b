/*
 * Tests the lazy holders of the lazyloading and lzy packages against a find function that logs
 * every id it is asked for, so the log shows exactly which reads reach the source. Holders load on
 * first read and cache the result. Setting the same id keeps the cache, while a new id drops it. A
 * missing id gives null or None but keeps the id, and a holder that holds nothing equals nothing.
 * LazyListBuffer keeps changes made before its first fetch on top of the loaded items.
 */
package com.veldarex.common

import com.veldarex.common.lazyloading.{LazyIntEntity, LazyListBuffer, LazyOptionIntEntity}
import com.veldarex.common.lzy.{IntLazyLoader, LzyIntEntity}
import org.junit.Assert._
import org.junit.Test

object LazyLoadingTest {
  case class Cliente(id: Int) extends HasIntId
}

class LazyLoadingTest {
  import LazyLoadingTest.Cliente

  private var finds = List.empty[Int]

  private def find(id: Int): Option[Cliente] = {
    finds :+= id
    // Ids below 9 exist; 9 is used as the id with no entity.
    if (id < 9) Some(Cliente(id)) else None
  }

  @Test def loadsOnceNewIdDropsCacheMissingId(): Unit = {
    val lzy = LzyIntEntity(1, find _)
    assertEquals(Cliente(1), lzy.get)
    // Setting the same id again keeps the cached entity, so this read makes no call.
    lzy.id = 1
    assertEquals(Cliente(1), lzy.get)
    lzy.id = 2
    assertEquals(Cliente(2), lzy.get)
    lzy.id = 9
    assertNull(lzy.get)
    assertEquals(None, lzy.asOption)

    val old = LazyIntEntity[Cliente](3, id => find(id).orNull)
    assertEquals(Cliente(3), old.entity)
    assertEquals(Cliente(3), old.entity)
    val missing = LazyOptionIntEntity[Cliente](9, find _)
    assertEquals(None, missing.entity)
    assertEquals(None, missing.entity)
    // The first holder asked for 1, 2 and 9, with the repeated 1 costing nothing. The older
    // holders asked once each for 3 and 9, so even a None result is cached.
    assertEquals(List(1, 2, 9, 3, 9), finds)
  }

  @Test def missingEntityKeepsItsId(): Unit = {
    val loader = new IntLazyLoader[Cliente](find _)
    loader.id = 9
    assertNull(loader.get)
    assertEquals(9, loader.id)
    assertEquals("#9", loader.toString)
  }

  @Test def emptyHoldersCompareAsUnequal(): Unit = {
    val missing = new IntLazyLoader[Cliente](find _)
    missing.id = 9
    val cleared = new IntLazyLoader[Cliente](find _)
    cleared.entity = None
    assertEquals((false, false, false), (missing == LzyIntEntity(1, find _), missing == Cliente(1), cleared == 5))
    assertFalse(new LazyIntEntity[Cliente]() == Cliente(1))
  }

  @Test def addBeforeReadKeepsStoredItems(): Unit = {
    val lines = new LazyListBuffer[Int](() => List(1, 2))
    lines.add(3)
    assertEquals(List(1, 2, 3), lines.list)
    // forceFetch still returns the item added before the first read.
    assertEquals(List(1, 2, 3), lines.forceFetch)
    val removed = new LazyListBuffer[Int](() => List(1, 2))
    removed.remove(1)
    // A remove before reading takes the item out of the loaded list. A buffer built from a plain
    // list returns that list.
    assertEquals((List(2), List(5)), (removed.list, new LazyListBuffer(List(5)).forceFetch))
  }
}
