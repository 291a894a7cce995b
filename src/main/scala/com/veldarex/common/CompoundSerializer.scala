/*
 * Turns a tuple into one delimited string and back by passing each field to its own Serializer,
 * with one apply overload for each tuple size. Every overload returns an anonymous
 * AbstractSerializer built from two closures. The first joins the output of the field serializers,
 * paired with the tuple's productIterator. The second splits on the literal separator, checks the
 * part count, and hands part i to serializer i. The closures capture only the arguments of their
 * own apply call, so serializers built here share no state.
 */
package com.veldarex.common

/**
 * Builds serializers for tuples of 2 to 10 fields. Each field is formatted by the serializer in
 * the same position, and the results are joined with sep. No field's text may contain sep, and the
 * last field's text must not be empty.
 */
object CompoundSerializer {
  /**
   * Pair form: if the field serializers print 1 as "1" and "x" as "x", then with sep "," the pair
   * (1, "x") formats to "1,x" and parses back from the parts "1" and "x".
   */
  def apply[T1, T2](f1: Serializer[T1],
                    f2: Serializer[T2],
                    sep: String) =
    // The first closure formats and the second parses; the anonymous subclass below changes only
    // isEmpty.
    new AbstractSerializer[(T1, T2)](
      { t =>
        // The serializers are held as Serializer[_] so the mixed field types can be zipped in
        // order with productIterator. The cast to Serializer[Any] is unchecked, so f1 must
        // serialize field 1, f2 field 2, and so on.
        val serializers = Seq[Serializer[_]](f1, f2)
        // Inside map, t is the (serializer, field value) pair and hides the tuple t; zip stops at
        // the shorter side, but both sides hold two elements here, so no field is lost.
        serializers.zip(t.productIterator.toIterable)
          .map(t => t._1.asInstanceOf[Serializer[Any]].format(t._2))
          .mkString(sep)
      }, { s =>
        // split drops trailing empty strings. With sep "|", ("a", "") formats to "a|", which
        // splits into one part and fails the check below.
        val parts = s.split("\\Q" + sep + "\\E")
        // Only trailing empties vanish, so "|b" with sep "|" splits into ["", "b"], two parts, and
        // an empty first field still parses.
        val expected = 2
        // Throws IllegalArgumentException when the count differs, for example when a field's text
        // contains sep. Empty input also fails, since "".split gives one part.
        require(
          parts.length == expected,
          "Diferente de " + expected + " partes en " + s
        )
        // The asInstanceOf casts are erased for generic types, so a parser of the wrong type fails
        // only where the value is later used.
        val values = Seq[Serializer[_]](f1, f2)
          .zip(parts)
          .map(t => t._1.asInstanceOf[Serializer[Any]].parse(t._2))
        (values(0).asInstanceOf[T1], values(1).asInstanceOf[T2])
      }
    ) {
      // Only null counts as empty; the fields are not inspected.
      override def isEmpty(value: (T1, T2)): Boolean = value == null
    }

  /**
   * The overloads from here on repeat the pair logic and differ only in size, so a change to the
   * split, the count check or the casts must be copied into every overload to keep them
   * consistent.
   */
  def apply[T1, T2, T3](f1: Serializer[T1],
                        f2: Serializer[T2],
                        f3: Serializer[T3],
                        sep: String) =
    // Three-field form of the pair serializer; parse needs exactly 3 parts, so "a|b|c" with sep
    // "|" passes and "a|b" fails.
    new AbstractSerializer[(T1, T2, T3)](
      { t =>
        // The order of this Seq decides which serializer handles which tuple position; swapping
        // two entries of different types still compiles because the element type is Serializer[_].
        val serializers = Seq[Serializer[_]](f1, f2, f3)
        // productIterator yields the fields of (a, b, c) as a, b, c, so zip pairs f1 with a, f2
        // with b and f3 with c.
        serializers.zip(t.productIterator.toIterable)
          .map(t => t._1.asInstanceOf[Serializer[Any]].format(t._2))
          .mkString(sep)
      }, { s =>
        // \Q and \E make split treat sep as literal text; without them a sep of "|" would match
        // the empty string between every character.
        val parts = s.split("\\Q" + sep + "\\E")
        val expected = 3
        // Example: "a|b|" with sep "|" gives ["a", "b"], because the trailing empty part is
        // dropped, so the third field cannot be empty.
        require(
          parts.length == expected,
          "Diferente de " + expected + " partes en " + s
        )
        // map is strict and runs in field order, so an exception from f1.parse stops the work
        // before f2 and f3 are called.
        val values = Seq[Serializer[_]](f1, f2, f3)
          .zip(parts)
          .map(t => t._1.asInstanceOf[Serializer[Any]].parse(t._2))
        (
          values(0).asInstanceOf[T1],
          values(1).asInstanceOf[T2],
          values(2).asInstanceOf[T3]
        )
      }
    ) {
      override def isEmpty(value: (T1, T2, T3)): Boolean = value == null
    }

  /**
   * Four-field form; parse needs exactly 4 parts, which means 3 separators.
   */
  def apply[T1, T2, T3, T4](
      f1: Serializer[T1],
      f2: Serializer[T2],
      f3: Serializer[T3],
      f4: Serializer[T4],
      sep: String
  ) =
    // A single trailing separator is tolerated: "w|x|y|z|" splits into the same four parts as
    // "w|x|y|z" and passes the check.
    new AbstractSerializer[(T1, T2, T3, T4)](
      { t =>
        val serializers = Seq[Serializer[_]](f1, f2, f3, f4)
        serializers.zip(t.productIterator.toIterable)
          .map(t => t._1.asInstanceOf[Serializer[Any]].format(t._2))
          .mkString(sep)
      }, { s =>
        // A field whose text contains sep moves every later field: ("a|b", "c", "d", "e") formats
        // to "a|b|c|d|e", which gives five parts and is rejected rather than parsed into the wrong
        // fields.
        val parts = s.split("\\Q" + sep + "\\E")
        val expected = 4
        require(
          parts.length == expected,
          "Diferente de " + expected + " partes en " + s
        )
        // values holds the parsed results as Any in field order, so values(3) is what f4 returned
        // for the fourth part.
        val values = Seq[Serializer[_]](f1, f2, f3, f4)
          .zip(parts)
          .map(t => t._1.asInstanceOf[Serializer[Any]].parse(t._2))
        (
          values(0).asInstanceOf[T1],
          values(1).asInstanceOf[T2],
          values(2).asInstanceOf[T3],
          values(3).asInstanceOf[T4]
        )
      }
    ) {
      // Only the tuple reference is checked, so (null, null, null, null) does not count as empty.
      override def isEmpty(value: (T1, T2, T3, T4)): Boolean = value == null
    }

  /**
   * Five-field form; parse needs exactly 5 parts, which means 4 separators.
   */
  def apply[T1, T2, T3, T4, T5](
      f1: Serializer[T1],
      f2: Serializer[T2],
      f3: Serializer[T3],
      f4: Serializer[T4],
      f5: Serializer[T5],
      sep: String
  ) =
    // Five-field form: with sep ";", "1;2;3;4;5" parses, while "1;2;3;4" fails with a message that
    // gives the expected 5 and the input.
    new AbstractSerializer[(T1, T2, T3, T4, T5)](
      { t =>
        val serializers = Seq[Serializer[_]](f1, f2, f3, f4, f5)
        serializers.zip(t.productIterator.toIterable)
          .map(t => t._1.asInstanceOf[Serializer[Any]].format(t._2))
          .mkString(sep)
      }, { s =>
        // Empty middle parts are kept, so "1;;3;4;5" gives five parts and field 2 is parsed from
        // "".
        val parts = s.split("\\Q" + sep + "\\E")
        val expected = 5
        require(
          parts.length == expected,
          "Diferente de " + expected + " partes en " + s
        )
        val values = Seq[Serializer[_]](f1, f2, f3, f4, f5)
          .zip(parts)
          .map(t => t._1.asInstanceOf[Serializer[Any]].parse(t._2))
        (
          values(0).asInstanceOf[T1],
          values(1).asInstanceOf[T2],
          values(2).asInstanceOf[T3],
          values(3).asInstanceOf[T4],
          values(4).asInstanceOf[T5]
        )
      }
    ) {
      override def isEmpty(value: (T1, T2, T3, T4, T5)): Boolean = value == null
    }

  /**
   * Six-field form; parse needs exactly 6 parts, which means 5 separators.
   */
  def apply[T1,
            T2,
            T3,
            T4,
            T5,
            T6](f1: Serializer[T1],
                f2: Serializer[T2],
                f3: Serializer[T3],
                f4: Serializer[T4],
                f5: Serializer[T5],
                f6: Serializer[T6],
                sep: String) =
    new AbstractSerializer[(T1, T2, T3, T4, T5, T6)](
      { t =>
        val serializers = Seq[Serializer[_]](f1, f2, f3, f4, f5, f6)
        // mkString puts sep only between elements, so six formatted fields produce exactly five
        // separators, with none at either end.
        serializers.zip(t.productIterator.toIterable)
          .map(t => t._1.asInstanceOf[Serializer[Any]].format(t._2))
          .mkString(sep)
      }, { s =>
        // A separator of several characters works the same way: with sep "::", "a::b::c::d::e::f"
        // splits into six parts.
        val parts = s.split("\\Q" + sep + "\\E")
        val expected = 6
        require(
          parts.length == expected,
          "Diferente de " + expected + " partes en " + s
        )
        val values = Seq[Serializer[_]](f1, f2, f3, f4, f5, f6)
          .zip(parts)
          .map(t => t._1.asInstanceOf[Serializer[Any]].parse(t._2))
        (
          values(0).asInstanceOf[T1],
          values(1).asInstanceOf[T2],
          values(2).asInstanceOf[T3],
          values(3).asInstanceOf[T4],
          values(4).asInstanceOf[T5],
          values(5).asInstanceOf[T6]
        )
      }
    ) {
      override def isEmpty(value: (T1, T2, T3, T4, T5, T6)): Boolean =
        value == null
    }

  /**
   * Seven-field form; parse needs exactly 7 parts, which means 6 separators.
   */
  def apply[T1,
            T2,
            T3,
            T4,
            T5,
            T6,
            T7](f1: Serializer[T1],
                f2: Serializer[T2],
                f3: Serializer[T3],
                f4: Serializer[T4],
                f5: Serializer[T5],
                f6: Serializer[T6],
                f7: Serializer[T7],
                sep: String) =
    new AbstractSerializer[(T1, T2, T3, T4, T5, T6, T7)](
      { t =>
        // This Seq and the one in parse must list f1 to f7 in the same order, or parsing would not
        // undo formatting.
        val serializers = Seq[Serializer[_]](f1, f2, f3, f4, f5, f6, f7)
        serializers.zip(t.productIterator.toIterable)
          .map(t => t._1.asInstanceOf[Serializer[Any]].format(t._2))
          .mkString(sep)
      }, { s =>
        val parts = s.split("\\Q" + sep + "\\E")
        val expected = 7
        // Several trailing empties are all dropped: "a|b|c|d|e||" splits into five parts and fails
        // the check for 7.
        require(
          parts.length == expected,
          "Diferente de " + expected + " partes en " + s
        )
        val values = Seq[Serializer[_]](f1, f2, f3, f4, f5, f6, f7)
          .zip(parts)
          .map(t => t._1.asInstanceOf[Serializer[Any]].parse(t._2))
        (
          values(0).asInstanceOf[T1],
          values(1).asInstanceOf[T2],
          values(2).asInstanceOf[T3],
          values(3).asInstanceOf[T4],
          values(4).asInstanceOf[T5],
          values(5).asInstanceOf[T6],
          values(6).asInstanceOf[T7]
        )
      }
    ) {
      override def isEmpty(value: (T1, T2, T3, T4, T5, T6, T7)): Boolean =
        value == null
    }

  /**
   * Eight-field form; parse needs exactly 8 parts, which means 7 separators.
   */
  def apply[T1,
            T2,
            T3,
            T4,
            T5,
            T6,
            T7,
            T8](f1: Serializer[T1],
                f2: Serializer[T2],
                f3: Serializer[T3],
                f4: Serializer[T4],
                f5: Serializer[T5],
                f6: Serializer[T6],
                f7: Serializer[T7],
                f8: Serializer[T8],
                sep: String) =
    new AbstractSerializer[(T1, T2, T3, T4, T5, T6, T7, T8)](
      { t =>
        val serializers = Seq[Serializer[_]](f1, f2, f3, f4, f5, f6, f7, f8)
        serializers.zip(t.productIterator.toIterable)
          .map(t => t._1.asInstanceOf[Serializer[Any]].format(t._2))
          .mkString(sep)
      }, { s =>
        val parts = s.split("\\Q" + sep + "\\E")
        val expected = 8
        // The failure message carries the expected count and the whole input, so the caller sees
        // exactly what was received.
        require(
          parts.length == expected,
          "Diferente de " + expected + " partes en " + s
        )
        // This runs only after the count check has passed, so zip pairs eight serializers with
        // exactly eight parts.
        val values = Seq[Serializer[_]](f1, f2, f3, f4, f5, f6, f7, f8)
          .zip(parts)
          .map(t => t._1.asInstanceOf[Serializer[Any]].parse(t._2))
        (
          values(0).asInstanceOf[T1],
          values(1).asInstanceOf[T2],
          values(2).asInstanceOf[T3],
          values(3).asInstanceOf[T4],
          values(4).asInstanceOf[T5],
          values(5).asInstanceOf[T6],
          values(6).asInstanceOf[T7],
          values(7).asInstanceOf[T8]
        )
      }
    ) {
      override def isEmpty(value: (T1, T2, T3, T4, T5, T6, T7, T8)): Boolean =
        value == null
    }

  /**
   * Nine-field form; parse needs exactly 9 parts, which means 8 separators.
   */
  def apply[T1,
            T2,
            T3,
            T4,
            T5,
            T6,
            T7,
            T8,
            T9](f1: Serializer[T1],
                f2: Serializer[T2],
                f3: Serializer[T3],
                f4: Serializer[T4],
                f5: Serializer[T5],
                f6: Serializer[T6],
                f7: Serializer[T7],
                f8: Serializer[T8],
                f9: Serializer[T9],
                sep: String) =
    new AbstractSerializer[(T1, T2, T3, T4, T5, T6, T7, T8, T9)](
      { t =>
        val serializers = Seq[Serializer[_]](f1, f2, f3, f4, f5, f6, f7, f8, f9)
        serializers.zip(t.productIterator.toIterable)
          .map(t => t._1.asInstanceOf[Serializer[Any]].format(t._2))
          .mkString(sep)
      }, { s =>
        val parts = s.split("\\Q" + sep + "\\E")
        val expected = 9
        // The check is for equality, so extra parts fail too: ten parts for this nine-field form
        // are rejected, where zip alone would silently drop the tenth.
        require(
          parts.length == expected,
          "Diferente de " + expected + " partes en " + s
        )
        // Part i goes to serializer i only because the Seq order matches the order of the tuple
        // fields used in format.
        val values = Seq[Serializer[_]](f1, f2, f3, f4, f5, f6, f7, f8, f9)
          .zip(parts)
          .map(t => t._1.asInstanceOf[Serializer[Any]].parse(t._2))
        (
          values(0).asInstanceOf[T1],
          values(1).asInstanceOf[T2],
          values(2).asInstanceOf[T3],
          values(3).asInstanceOf[T4],
          values(4).asInstanceOf[T5],
          values(5).asInstanceOf[T6],
          values(6).asInstanceOf[T7],
          values(7).asInstanceOf[T8],
          values(8).asInstanceOf[T9]
        )
      }
    ) {
      override def isEmpty(value: (T1, T2, T3, T4, T5, T6, T7, T8, T9)): Boolean =
        value == null
    }

  /**
   * Ten-field form, the largest offered; parse needs exactly 10 parts, which means 9 separators.
   */
  def apply[T1,
            T2,
            T3,
            T4,
            T5,
            T6,
            T7,
            T8,
            T9,
            T10](f1: Serializer[T1],
                 f2: Serializer[T2],
                 f3: Serializer[T3],
                 f4: Serializer[T4],
                 f5: Serializer[T5],
                 f6: Serializer[T6],
                 f7: Serializer[T7],
                 f8: Serializer[T8],
                 f9: Serializer[T9],
                 f10: Serializer[T10],
                 sep: String) =
    new AbstractSerializer[(T1, T2, T3, T4, T5, T6, T7, T8, T9, T10)](
      { t =>
        // Ten serializers against a ten-field productIterator, so zip keeps every field.
        val serializers = Seq[Serializer[_]](f1, f2, f3, f4, f5, f6, f7, f8, f9, f10)
        serializers.zip(t.productIterator.toIterable)
          .map(t => t._1.asInstanceOf[Serializer[Any]].format(t._2))
          .mkString(sep)
      }, { s =>
        // With sep "|", ten fields format with nine separators; any field text containing "|" adds
        // parts and makes the count check fail.
        val parts = s.split("\\Q" + sep + "\\E")
        val expected = 10
        require(
          parts.length == expected,
          "Diferente de " + expected + " partes en " + s
        )
        // parse receives each part exactly as split returned it, so any trimming or unescaping is
        // up to the field serializers.
        val values = Seq[Serializer[_]](f1, f2, f3, f4, f5, f6, f7, f8, f9, f10)
          .zip(parts)
          .map(t => t._1.asInstanceOf[Serializer[Any]].parse(t._2))
        (
          values(0).asInstanceOf[T1],
          values(1).asInstanceOf[T2],
          values(2).asInstanceOf[T3],
          values(3).asInstanceOf[T4],
          values(4).asInstanceOf[T5],
          values(5).asInstanceOf[T6],
          values(6).asInstanceOf[T7],
          values(7).asInstanceOf[T8],
          values(8).asInstanceOf[T9],
          values(9).asInstanceOf[T10]
        )
      }
    ) {
      // As in every overload, emptiness means a null tuple, not fields that format to empty text.
      override def isEmpty(value: (T1, T2, T3, T4, T5, T6, T7, T8, T9, T10)): Boolean =
        value == null
    }
}
