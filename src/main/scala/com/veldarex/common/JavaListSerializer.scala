/*
 * Joins the elements of a Java list, each formatted by the element serializer, with a separator,
 * and splits such strings back into lists.
 */
package com.veldarex.common

import scala.collection.JavaConverters

/**
 * Serializes all values in the list and store them separated by the optional separator (defaults to '·').
 *
 */
class JavaListSerializer[T](format: Serializer[T],
                            sep: String)
    extends AbstractSerializer[java.util.List[T]]({ jl =>
      val l = JavaConverters.asScalaBuffer(jl)
      l.map(format.format).mkString(sep)
    }, {
      // Empty input gives an empty list, because splitting "" would yield one empty element to
      // parse.
      case s if s.isEmpty => JavaConverters.seqAsJavaList(Seq.empty[T])
      case s =>
        // \Q and \E quote the separator so any regex characters in it match literally.
        JavaConverters.mutableSeqAsJavaList[T](s.split("\\Q" + sep + "\\E").map(format.parse))
    }) {

  override def isEmpty(value: java.util.List[T]): Boolean = value == null
}

object JavaListSerializer {
  def apply[T](format: Serializer[T],
               sep: String = "·"): JavaListSerializer[T] = {
    new JavaListSerializer[T](
      format,
      sep
    )
  }
}
