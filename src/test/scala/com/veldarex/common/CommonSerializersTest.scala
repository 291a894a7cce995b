/*
 * Round-trips values through the generic serializers: lists, maps and three-part compounds built
 * from element serializers. It also covers a tag-based record, where a custom SerializeBuilder
 * writes TAG=value pairs through TagValues and reads them back by splitting with a TagList.
 */
package com.veldarex.common

import java.time.LocalDate

import org.junit.Assert._
import org.junit.Test

object CommonSerializersTest {
  /**
   * Required makes the tag mandatory, so text without it fails to parse, as the last assertion
   * checks.
   */
  object Codigo extends Tag("COD") with Required
  object Nombre extends Tag("NOM")
  val tags = new TagList(Codigo, Nombre)

  case class Persona(cod: String, nom: String) extends HasSerializeBuilder[Persona] {
    def serializer = PersonaSerializer
  }
  object PersonaSerializer extends SerializeBuilder[Persona] {
    protected def trySerialize(x: Persona, sb: StringBuilder): Unit = {
      val values = new TagValues
      values.add(Codigo, x.cod)
      values.add(Nombre, x.nom)
      values.serialize(sb)
    }
    protected def tryParse(s: String) = {
      // get rethrows a split failure. The test shows that deserialize still reports such a failure
      // as a Failure.
      val values = tags.split(s).get
      Persona(values.get(Codigo).toString, values.get(Nombre).toString)
    }
    def isEmpty(x: Persona) = x == null
  }
}

class CommonSerializersTest {
  import CommonSerializersTest._

  @Test def valuesListsMapsCompoundsAndTagsRoundTrip(): Unit = {
    val list = ListSerializer(Serializer.IntSerializer)
    assertEquals(Seq(1, 2, 3), list.parse(list.format(Seq(1, 2, 3))))
    val map = MapSerializer(Serializer.StringSerializer, Serializer.DateSerializer)
    val m = Map("a" -> LocalDate.of(2020, 1, 2), "b" -> LocalDate.of(2021, 12, 31))
    assertEquals(m, map.parse(map.format(m)))
    val triple = CompoundSerializer(Serializer.StringSerializer, Serializer.IntSerializer, Serializer.BooleanSerializer, "|")
    assertEquals(("x", 7, true), triple.parse(triple.format(("x", 7, true))))

    val p = Persona("12", "Ana Paz")
    // Pairs are joined by single spaces, yet a value containing a space still reads back whole.
    assertEquals("COD=12 NOM=Ana Paz", p.serialize)
    assertEquals(p, PersonaSerializer.parse(p.serialize))
    assertTrue(PersonaSerializer.deserialize("NOM=Ana").isFailure)
  }
}
