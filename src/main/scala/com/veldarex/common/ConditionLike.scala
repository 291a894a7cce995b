/*
 * Builds SQL condition text from a tree of nodes: fields produce comparison nodes through
 * FieldLike's operator methods, and those nodes are joined by AND/OR into ConditionList chains or
 * wrapped in parentheses by ConditionGroup. Rendering is a single recursive pass in which each
 * node's addTo appends its own SQL to one shared StringBuilder and hands the same builder and
 * WhereStatement to its children. Operators are case objects that carry their SQL sign, and
 * aggregate functions are themselves fields, so they can be compared or aliased like any column.
 */
package com.veldarex.common

abstract class Condition extends AddToStatement {
  def AND(other: Condition) = ConditionList(this, Condition.AND, other)
  def AND(other: String) = ConditionList(this, Condition.AND, LiteralCondition(other))
  def OR(other: Condition) = ConditionList(this, Condition.OR, other)
  def OR(other: String) = ConditionList(this, Condition.OR, LiteralCondition(other))
}

/**
 * Renders as "left op right" with no parentheses, so mixed AND/OR chains follow SQL precedence;
 * wrap a side in ConditionGroup to force grouping.
 */
case class ConditionList(_1: Condition, op: Condition.LogicalOperator, _2: Condition) extends Condition {
  def addTo(sb: StringBuilder, stm: WhereStatement[_]) = {
    _1.addTo(sb, stm)
    sb append op
    _2.addTo(sb, stm)
  }
}
object ConditionList {
   /**
    * Joins the conditions with OR from the left, so (a, b, c) becomes ((a OR b) OR c) and renders
    * "a OR b OR c"; an empty argument list fails the assertion.
    */
   def apply(list: FieldCondition*): Condition = {
     assert(list.nonEmpty)
     if (list.size == 1) {
       list.head
     } else {
       (2 until list.size).
         foldLeft(ConditionList(list(0), Condition.OR, list(1)))((result, i) => ConditionList(result, Condition.OR, list(i)))
     }
  }
  def AND(seq: Iterable[Condition]): Condition = apply(seq, Condition.AND)
  def OR(seq: Iterable[Condition]): Condition = apply(seq, Condition.OR)
  /**
   * An empty input gives AlwaysTrue rather than failing, and a single element is returned
   * unwrapped; for [a, b, c] with AND, the fold starts from (a AND b) and then adds c.
   */
  def apply(seq: Iterable[Condition], op: Condition.LogicalOperator): Condition = seq.toList match {
    case Nil => AlwaysTrue
    case head :: Nil => head
    case head :: tail =>
      tail.drop(1).
        foldLeft(ConditionList(head, op, tail.head))((result, x)=> new ConditionList(result, op, x))
  }

}
case class ConditionGroup(cond: Condition) extends Condition {
  def addTo(sb: StringBuilder, stm: WhereStatement[_]) = {
    sb append "("
    cond.addTo(sb, stm)
    sb append ")"
  }
}
object ConditionGroup {
  import Condition._
   def apply(list: FieldCondition*): Condition = ConditionGroup(ConditionList(list: _*))
   def AND(seq: Iterable[Condition]): Condition = apply(seq, Condition.AND)
   def OR(seq: Iterable[Condition]): Condition = apply(seq, Condition.OR)
   def apply(seq: Iterable[Condition], op: Condition.LogicalOperator): Condition =
     ConditionGroup(ConditionList(seq, op))
   // Matches any of the entities by id: ids 3 and 7 render as "(field=3 OR field=7)", and an empty
   // list gives AlwaysTrue, which matches every row.
   def apply(field: FieldLike, values: List[SingleEntity[_]]): Condition = {
     if (values.isEmpty) AlwaysTrue
     else ConditionGroup(
        ConditionList((values map (v => FieldCondition(field, EQ, v.id))): _*)
     )
   }
}


case class Not(cond: Condition) extends Condition {
  def addTo(sb: StringBuilder, stm: WhereStatement[_]) = {
    sb append "NOT "
    cond.addTo(sb, stm)
  }
}

case class FieldComparison(field1: FieldLike, op: Condition.ComparisonOperator, field2: FieldLike) extends Condition {
  def addTo(sb: StringBuilder, stm: WhereStatement[_]) = {
    field1.addTo(sb, stm)
    sb append op
    field2.addTo(sb, stm)
  }
}
case class FieldCondition(field: FieldLike, op: Condition.ComparisonOperator, value: Any) extends Condition {
  def addTo(sb: StringBuilder, stm: WhereStatement[_]) = {
    field match {
      // An aliased field is compared through its underlying field, so the alias name never appears
      // inside a condition.
      case x: HasBaseField => x.baseField.addTo(sb, stm)
      case x => x.addTo(sb, stm)
    }

    // A null value swaps the operator for " IS ", whatever op was requested.
    if (value == null) sb append " IS "
    else op.addTo(sb)

    sb append field.format(value)
  }
}

case class LiteralCondition(cond: String) extends Condition {
  override def addTo(sb: StringBuilder, stm: WhereStatement[_]) = sb append cond
}
object AlwaysTrue extends LiteralCondition("1=1")
object AlwaysFalse extends LiteralCondition("1=0")

case class Exists(subQuery: AddToStatement) extends Condition {
  override def addTo(sb: StringBuilder, stm: WhereStatement[_]) = {
    sb append "EXISTS ("
    subQuery.addTo(sb, stm)
    sb append ")"
  }
}

case class In(field: FieldLike, values: List[Any]) extends Condition {
  // Checked at construction, so an empty list fails when the node is built rather than when it is
  // rendered.
  assert(values.nonEmpty)

  override def addTo(sb: StringBuilder, stm: WhereStatement[_]) = {
    field.addTo(sb, stm)
    sb append " IN ("
    var first = true
    def add(x:Any) {
      if (first) {
        first = false
      } else {
        sb append ","
      }
      sb append field.format(x)
    }
    // Entities are written by their id; every other value goes through the field's format, with
    // commas between items.
    values foreach { case x: SingleEntity[_] => add(x.id) case x => add(x)}
    sb append ")"
  }
}

class IsNull(field: FieldLike) extends Condition {
  override def addTo(sb: StringBuilder, stm: WhereStatement[_]) = field.addTo(sb, stm) append " IS NULL"
}
class NotIsNull(field: FieldLike) extends IsNull(field) {
  /**
   * Writes " NOT " before the field, giving " NOT field IS NULL".
   */
  override def addTo(sb: StringBuilder, stm: WhereStatement[_]) = { sb append " NOT "; super.addTo(sb, stm)}
}

object Condition {
  
  sealed abstract class ConditionOperator(val signo: String) extends AppendToString {
    /**
     * Returns the builder so the call can be chained.
     */
    def addTo(sb: StringBuilder) = { sb append signo; sb }
  }

  sealed abstract class LogicalOperator(signo: String) extends ConditionOperator(signo)
  case object AND extends LogicalOperator(" AND ")
  case object OR extends LogicalOperator(" OR ")
 
  sealed abstract class ComparisonOperator(signo: String) extends ConditionOperator(signo)
  case object GT extends ComparisonOperator(">")
  case object LT extends ComparisonOperator("<")
  case object GE extends ComparisonOperator(">=")
  case object LE extends ComparisonOperator("<=")
  case object EQ extends ComparisonOperator("=")
  case object NE extends ComparisonOperator("<>")
  /**
   * Only LIKE among the comparison signs carries surrounding spaces, while the logical signs
   * always do.
   */
  case object LIKE extends ComparisonOperator(" LIKE ")

  def not(cond: Condition): Condition = Not(cond)

  /**
   * Pairs each field with the value at the same position and ANDs the equalities together; unequal
   * lengths fail require, and two empty lists fail in reduceLeft.
   */
  def apply(fields: List[FieldLike], values: List[Any]): Condition = {
    require(fields.length == values.length)
    fields.zip(values).map(fv => fv._1 EQ fv._2).reduceLeft((result, condition) => result AND condition)
  }
}

sealed abstract class AggregateFunction(val nombre: String, val signo: String) extends FieldLike {
  override def format(value: Any) = value.toString
  /**
   * Rendered as a bare call on every row, such as "SUM(*)"; apply gives a FunctionField bound to a
   * particular field.
   */
  override def addTo(sb: StringBuilder, stm: WhereStatement[_]) = { sb append signo; sb append "(*)"}
  def apply(field: FieldLike): FieldLike = new FunctionField(this, Some(field))
}
object AggregateFunction {
  case object MIN extends AggregateFunction("Minimo", "MIN")
  case object MAX extends AggregateFunction("Maximo", "MAX")
  case object SUM extends AggregateFunction("Suma", "SUM")
  case object AVG extends AggregateFunction("Promedio", "AVG")
  case object DATE extends AggregateFunction("Fecha", "DATE")
  case object YEAR extends AggregateFunction("Año", "YEAR")
  case object MONTH extends AggregateFunction("Mes", "MONTH")
  case object COUNT extends AggregateFunction("Contar", "COUNT")
  case object DISTINCT extends AggregateFunction("Diferente", "DISTINCT")
}

trait FieldLike extends AddToStatement {
  import com.veldarex.time.Lapse

  def format(x: Any): String

  def GT(value: Any) = FieldCondition(this, Condition.GT, value)
  def LT(value: Any) = FieldCondition(this, Condition.LT, value)
  def GE(value: Any) = FieldCondition(this, Condition.GE, value)
  def LE(value: Any) = FieldCondition(this, Condition.LE, value)
  
  /**
   * An entity is compared by its id, and no values at all gives "= null", which renders as "IS".
   * Several values become a parenthesised OR group: EQ(1, 2) gives "(field=1 OR field=2)".
   */
  def EQ(values: Any*) = values match {
    case Seq(e: SingleEntity[_]) => FieldCondition(this, Condition.EQ, e.id)
    case list: List[Any] if list == null || list.isEmpty => FieldCondition(this, Condition.EQ, null)
    case list: List[Any] if (list.size == 1) => FieldCondition(this, Condition.EQ, list.head)
    case list: List[Any] =>
      ConditionGroup(list.map { x => FieldCondition(this, Condition.EQ, x)}: _*)
    case seq if seq == null || seq.isEmpty => FieldCondition(this, Condition.EQ, null)
    case seq if seq.size == 1 => FieldCondition(this, Condition.EQ, seq(0))
    case seq => ConditionGroup(seq.toList.map { x => FieldCondition(this, Condition.EQ, x)}: _*)
  }
  /**
   * Negates whatever EQ builds, so several values give "NOT (field=1 OR field=2)".
   */
  def NE(values: Any*): Condition = Not(EQ(values: _*))

  /**
   * Both ends are inclusive, and the group keeps the pair together inside larger OR chains.
   */
  def BW(value1: Any, value2: Any) = ConditionGroup(FieldCondition(this,Condition.GE,value1) AND FieldCondition(this,Condition.LE,value2))

  def LIKE(value: String) = FieldCondition(this, Condition.LIKE, value)

  def GT(other: FieldLike) = FieldComparison(this, Condition.GT, other)
  def LT(other: FieldLike) = FieldComparison(this, Condition.LT, other)
  def GE(other: FieldLike) = FieldComparison(this, Condition.GE, other)
  def LE(other: FieldLike) = FieldComparison(this, Condition.LE, other)
  def EQ(other: FieldLike) = FieldComparison(this, Condition.EQ, other)
  def NE(other: FieldLike) = FieldComparison(this, Condition.NE, other)

  def IS_NULL = new IsNull(this)
  def NOT_NULL = new NotIsNull(this)

  /**
   * Aliasing an already aliased field aliases its base instead, so FieldAs never wraps another
   * FieldAs.
   */
  def AS(alias: String) = this match {
    case x: HasBaseField => new FieldAs(x.baseField, alias)
    case x => new FieldAs(x, alias)
  }

  def IN(values: List[Any]) = In(this, values)
  /**
   * Uses the lapse's from and to values as inclusive BW bounds, not an IN list.
   */
  def IN(lapse: Lapse[_]) = BW(lapse.from, lapse.to)
}

class FieldAs(val field: FieldLike, val alias: String) extends FieldLike with HasBaseField {
  /**
   * Resolved once at construction by unwrapping any nested base field.
   */
  val baseField = field match {
    case x: HasBaseField => x.baseField
    case x => x
  }
  /**
   * How the alias is written depends on the statement's addFieldAs.
   */
  def addTo(sb: StringBuilder, stm: WhereStatement[_]) = { stm.addFieldAs(sb, this); sb }
  override def format(value: Any) = field.format(value)
}
class FunctionField(val function: AggregateFunction, val optField: Option[FieldLike]) extends FieldLike {
  def addTo(sb: StringBuilder, stm: WhereStatement[_]) = optField match {
    // The function is appended through its toString, which for a case object is its name, such as
    // "MAX".
    case Some(field) => sb append function append "("; field.addTo(sb, stm); sb append ")"
    case _ => sb append function append "(*)"      
  }
  /**
   * Formatting values against a function field always throws.
   */
  override def format(value: Any) = throw new UnsupportedOperationException
}
object FunctionField {
  def apply(function: AggregateFunction) = new FunctionField(function, None)
}

trait AddToStatement {
  /**
   * Appends this node's SQL to sb and returns the builder.
   */
  def addTo(sb: StringBuilder, stm: WhereStatement[_]): StringBuilder
}
trait HasBaseField { def baseField: FieldLike }
