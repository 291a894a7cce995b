package com.veldarex.common

/**
 * Serializes all entries in the map and store them separated by the optional separator.
 * Keys and values are separated in the entry by the secondary separator.
 * Separators default to '·' (entry) and '≈' (key/value).
 *
 */
class MapSerializer[K, V](keyFormat: Serializer[K],
                          valueFormat: Serializer[V],
                          keyValueSep: String,
                          entrySep: String)
    extends AbstractSerializer[collection.Map[K, V]](
      { m =>
        m.map { t =>
            s"${keyFormat.format(t._1)}$keyValueSep${valueFormat.format(t._2)}"
          }
          .mkString(entrySep)
      }, {
        case s if s.isEmpty => Map.empty
        case s =>
          // Duplicate keys keep the last value. Empty text yields an immutable Map; any other text
          // yields a mutable one.
          collection.mutable.Map(
            s.split("\\Q" + entrySep + "\\E")
              .map { s =>
                // parts(1) throws when an entry lacks keyValueSep, or when its value formats to
                // "", because split drops that trailing part. Text after a second keyValueSep is
                // discarded.
                val parts = s.split("\\Q" + keyValueSep + "\\E")
                (keyFormat.parse(parts(0)), valueFormat.parse(parts(1)))
              }: _*
          )
      }
    ) {

  override def isEmpty(value: collection.Map[K, V]): Boolean = value == null
}

object MapSerializer {
  def apply[K, V](keyFormat: Serializer[K],
                  valueFormat: Serializer[V],
                  keyValueSep: String = "≈",
                  entrySep: String = "·"): MapSerializer[K, V] = {
    new MapSerializer[K, V](
      keyFormat,
      valueFormat,
      keyValueSep,
      entrySep
    )
  }
}
