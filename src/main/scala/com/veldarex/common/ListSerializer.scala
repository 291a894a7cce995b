package com.veldarex.common

/**
 * Serializes all values in the sequence and store them separated by the optional separator (defaults to '·').
 *
 */
class ListSerializer[T](format: Serializer[T],
                        sep: String)
    extends AbstractSerializer[Seq[T]](
      { l => l.map(format.format).mkString(sep) }, {
        // "".split would give one empty element, so empty text maps to an empty Seq.
        case s if s.isEmpty => Seq.empty
        // String.split drops trailing empty strings: Seq("a", "") formats to "a·" and parses back
        // as Seq("a").
        case s              => s.split("\\Q" + sep + "\\E").map(format.parse)
      }
    ) {

  override def isEmpty(value: Seq[T]): Boolean = value == null
}

object ListSerializer {
  def apply[T](format: Serializer[T],
               sep: String = "·"): ListSerializer[T] = {
    new ListSerializer[T](
      format,
      sep
    )
  }
}
