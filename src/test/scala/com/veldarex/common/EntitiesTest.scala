/*
 * Checks a fixed registry of Motivo values looked up by id, and an in-memory map of entities keyed
 * by id. In that map, update replaces the stored item and returns it, delete returns how many
 * items went, and get on an absent id gives null.
 */
package com.veldarex.common

import com.brasavan.glbsoporte.Motivo
import org.junit.Assert._
import org.junit.Test

object EntitiesTest {
  case class Item(id: Int, name: String) extends HasIntId
}

class EntitiesTest {
  import EntitiesTest.Item

  @Test def registriesFindAndMutate(): Unit = {
    assertEquals(List(1, 2, 3), Motivo.getAll.map(_.id))
    assertEquals(Some(Motivo.Errores), Motivo.find(3))
    assertEquals(None, Motivo.find(4))

    val items = new HasIntEntityMutableMap[Item] {}
    items.insert(Item(1, "a"))
    items.insert(Item(2, "b"))
    assertEquals(Item(1, "z"), items.update(Item(1, "z")).get)
    assertEquals("z", items.get(1).name)
    // delete matches on id alone; the name in the argument plays no part. A second delete of the
    // same id removes nothing and returns 0.
    assertEquals(1, items.delete(Item(2, "?")).get)
    assertEquals(0, items.delete(Item(2, "?")).get)
    assertNull(items.get(2))
    assertEquals(List(Item(1, "z")), items.getAll)
  }
}
