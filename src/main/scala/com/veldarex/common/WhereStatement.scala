/*
 * Builds up a WHERE clause for a statement type T that mixes this in. WHERE, AND and OR each fold
 * one more condition, literal SQL text or a Condition, into a single chain kept in whereCondition,
 * and addWHERE renders that chain into the SQL buffer.
 */
package com.veldarex.common

import scala.collection.mutable

import Condition._

trait WhereStatement[T] {
  var whereCondition: Option[Condition] = None
  var includeTableAliasInFields: Boolean
  
  def addFieldAs(sb: mutable.StringBuilder, fieldAs: FieldAs)
  
  def WHERE(cond: Condition): T = addCondition(Condition.AND, cond)
  def WHERE(cond: String): T = addCondition(Condition.AND, new LiteralCondition(cond))
  
  def AND(cond: Condition): T = addCondition(Condition.AND, cond)
  def AND(cond: String): T = addCondition(Condition.AND, new LiteralCondition(cond))

  def OR(cond: Condition): T = addCondition(Condition.OR, cond)
  def OR(cond: String): T = addCondition(Condition.OR, new LiteralCondition(cond))

  /**
   * The first condition is stored as it is. Each later one wraps the whole chain so far, so
   * WHERE(a).OR(b).AND(c) yields ConditionList(ConditionList(a, OR, b), AND, c).
   */
  private def addCondition(operator: LogicalOperator, cond: Condition): T = {
    val condition = whereCondition match {
      case Some(c) => new ConditionList(c, operator, cond)
      case None => cond
    }
    whereCondition = Some(condition)
    // The mixing class must itself be a T for this cast and chaining to work.
    this.asInstanceOf[T]
  }
  
  def addWHERE(sb: mutable.StringBuilder): mutable.StringBuilder = {
    whereCondition match {
      case Some(cond) => {
        sb.append(" WHERE ")
        cond.addTo(sb, this)
        sb.append("\n")
      }
      // With no condition the buffer is returned untouched, so no WHERE keyword is written.
      case None => sb
    }
  }
  
}

object WHERE {
  def apply(cond: String) = new LiteralCondition(cond)
}
