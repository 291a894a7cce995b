/*
 * Builds SQL WHERE text with a minimal Query and a Col field that writes its own name and quotes
 * string values. Operators such as GT, LIKE, IN and EQ render into the clause. Chained AND and OR
 * keep their order without added parentheses, while ConditionGroup wraps its content in
 * parentheses.
 */
package com.veldarex.common

import org.junit.Assert._
import org.junit.Test

object CommonWhereTest {
  class Col(name: String) extends FieldLike {
    def format(x: Any): String = x match {
      case s: String => s"'$s'"
      case v => String.valueOf(v)
    }
    def addTo(sb: StringBuilder, stm: WhereStatement[_]): StringBuilder = sb append name
  }
  class Query extends WhereStatement[Query] {
    var includeTableAliasInFields = false
    def addFieldAs(sb: StringBuilder, f: FieldAs): Unit = sb append f.alias
    def sql: String = addWHERE(new StringBuilder).toString
  }
  val id = new Col("id")
  val nombre = new Col("nombre")
  def text(c: Condition): String = c.addTo(new StringBuilder, new Query).toString
}

class CommonWhereTest {
  import CommonWhereTest._

  @Test def whereText(): Unit = {
    // A plain string such as "activo=1" is accepted as a condition and written as is.
    val q = new Query().WHERE(id GT 3).AND(nombre LIKE "A%").OR(ConditionGroup(id.IN(List(1, 2)) AND "activo=1"))
    assertEquals(" WHERE id>3 AND nombre LIKE 'A%' OR (id IN (1,2) AND activo=1)\n", q.sql)
    // EQ with a tuple expands to one equality per value, joined by OR inside parentheses.
    assertEquals("(id=1 OR id=2)", text(id EQ (1, 2)))
  }

  @Test def conditionListTakesAnyIterable(): Unit = {
    assertEquals("id>1 AND id<9", text(ConditionList.AND(Vector(id GT 1, id LT 9))))
    // A one-element list renders just that condition, with no operator and no parentheses.
    assertEquals("id>1", text(ConditionList.OR(Set(id GT 1))))
  }

  @Test def aliasedFieldIsComparedByItsName(): Unit = {
    assertEquals("id>5", text((id AS "ident") GT 5))
    // Aliasing an alias still points to the original field, so comparisons use the column name
    // rather than an alias.
    assertSame(id, ((id AS "a") AS "b").field)
  }

  @Test def eqWithAnEntityWritesItsId(): Unit =
    // An entity given to EQ is written by its id, not by its text.
    assertEquals("id=7", text(id EQ new IntEnum(7, "siete")))
}
