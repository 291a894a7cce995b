package com.veldarex.common

import scala.collection.JavaConverters

/**
 * Serializes all entries in the map and store them separated by the optional separator.
 * Keys and values are separated in the entry by the secondary separator.
 * Separators default to '·' (entry) and '≈' (key/value).
 *
 */
class JavaMapSerializer[K, V](keyFormat: Serializer[K],
                              valueFormat: Serializer[V],
                              keyValueSep: String,
                              entrySep: String)
    extends AbstractSerializer[java.util.Map[K, V]]({ jm =>
      /**
       * Entry order in the output follows the Java map's own iteration order.
       */
      val m = JavaConverters.mapAsScalaMap(jm)
      m.map { t =>
          s"${keyFormat.format(t._1)}$keyValueSep${valueFormat.format(t._2)}"
        }
        .mkString(entrySep)
    }, {
      // A put on this empty map throws, while the non-empty result below accepts puts.
      case s if s.isEmpty => JavaConverters.mapAsJavaMap(Map.empty[K, V])
      case s =>
        JavaConverters.mapAsJavaMap(
          collection.mutable.Map(
            s.split("\\Q" + entrySep + "\\E")
              .map { s =>
                // Throws when an entry lacks keyValueSep or its value formats to "". Text after a
                // second keyValueSep is dropped, and duplicate keys keep the last value.
                val parts = s.split("\\Q" + keyValueSep + "\\E")
                (keyFormat.parse(parts(0)), valueFormat.parse(parts(1)))
              }: _*
          )
        )
    }) {

  override def isEmpty(value: java.util.Map[K, V]): Boolean = value == null
}

object JavaMapSerializer {
  def apply[K, V](keyFormat: Serializer[K],
                  valueFormat: Serializer[V],
                  keyValueSep: String = "≈",
                  entrySep: String = "·"): JavaMapSerializer[K, V] = {
    new JavaMapSerializer[K, V](
      keyFormat,
      valueFormat,
      keyValueSep,
      entrySep
    )
  }
}
