/*
 * Serializes and parses space-separated "key=value" text for a fixed set of tags. TagList finds
 * each tag's key in the text, skips absent optional tags and throws for absent Required ones. It
 * then sorts the hits by position and ends each value just before the next tag's start. TagValues
 * collects values and appends them to a StringBuilder.
 */
package com.veldarex.common

import java.text.ParseException

import scala.util.Try
import scala.collection.mutable.ListBuffer

abstract class Tag(id: String) extends StringEnum(id,id) {

  val key = description + "="
  /**
   * Set by the TagList constructor to the tag listed after this one, or null for the last tag.
   */
  var next:Tag = _

  def isRequired = this.isInstanceOf[Required]

  def indexOf(serialized: String): Int = {
    val pos = serialized.indexOf(key)
    // An absent optional tag returns -1, so getIndexList skips it.
    if (pos < 0 && isRequired)
      throw new ParseException("NOT FOUND \"" + key + "\" in " + serialized, 0)
    pos
  }

  def serialize(sb: StringBuilder, value: String): Unit = {
    // Null or empty values write nothing, not even the key.
    if(value!=null && value.nonEmpty) {
      sb.append(key).append(value)
    }
  }
}

class TagIndex(val tag: Tag, val startIndex: Int) extends Ordered[TagIndex] {
  var endIndex: Int = _

  def compare(that: TagIndex): Int = this.startIndex - that.startIndex

  def get(serialized: String): String = {
    // endIndex stays 0 for the last tag, so its value runs to the end of the text.
    if (endIndex > 0) {
      // For "a=1 b=2", a starts at 0 and b at 4, so a's endIndex is 3 and substring(2,3) gives
      // "1".
      serialized.substring(startIndex + tag.key.length(), endIndex).trim()
    } else {
      serialized.substring(startIndex + tag.key.length()).trim()
    }
  }

  override def toString(): String = s"${tag.key} ($startIndex-$endIndex)"
}

class TagValue(val tag: Tag) extends Ordered[TagIndex] {
  var value: Any = _

  var endIndex: Int = _

  def this(tag: Tag, value: String) = {
    this(tag)
    this.value = value
  }

  def compare(that: TagIndex): Int = {
    this.tag.key.compareTo(that.tag.key)
  }

  override def toString(): String = s"${tag.key} ${value}"

  def isEmpty = value == null

  def serialize(sb: StringBuilder) = {
    if(value!=null || tag.isRequired) {
      sb.append(tag.key)
      if(value!=null) {
        value match {
          case x:String => sb.append(x)
          case x:HasSerializeBuilder[_] => x.serialize(sb)
        }
      }
    }
  }
}

class TagValues {
  val list = new ListBuffer[TagValue]()
  val sep = " "

  def this(list: List[TagValue]) = {
    this()
    this.list ++= list;
  }

  def add(x: TagValue): Unit = {
    list += x
  }

  def add(tag: Tag, value:Any): Unit = {
    // Null values are dropped; other non-strings are stored as their toString.
    if(value!=null) {
      value match {
        case x:String =>
          add(new TagValue(tag, x))
        case any =>
          add(new TagValue(tag, any.toString))
      }
    }
  }

  def get(tag:Tag):Any = find(tag).orNull

  def find(tag:Tag):Option[Any] = {
    list.find(_.tag == tag).flatMap{ x => Option(x.value)  }
  }

  def serialize(sb: StringBuilder) = {
    this.list.foreach{ x=>
      // The space goes before a value whenever sb already holds text, including text appended
      // before this call.
      if(sb.nonEmpty) sb.append(sep)
      x.serialize(sb)
    }
  }
}

class TagList(val tags: Tag*) {

  private def setNext() = {
    var next:Tag = null
    tags.reverse.foreach{ tag =>
      tag.next = next
      next = tag
    }
  }

  def getIndexList(serialized:String): List[TagIndex] = {

    val buffer = new ListBuffer[TagIndex]
    tags.foreach { tag =>
      val index = tag.indexOf(serialized)
      if(index>=0){
        buffer += new TagIndex(tag, index)
      }
    }

    // each tag's value ends just before the following tag starts
    val sorted = buffer.toList.sorted
    var next:TagIndex = null
    sorted.reverse.foreach { tagIndex =>
      if(next != null){
        tagIndex.endIndex = next.startIndex - 1
      }
      next = tagIndex
    }

    sorted
  }

  def split(serialized: String): Try[TagValues] = Try {
    new TagValues(getIndexList(serialized).map{ x => new TagValue(x.tag, x.get(serialized)) })
  }

  // Runs during construction, after tags is set, so each Tag's next is linked before any parsing.
  setNext()

}

trait Required
