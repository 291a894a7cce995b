/*
 * An immutable String id paired with a description, built on HasStringId.
 */
package com.veldarex.common

class StringEnum(val id: String, val description: String) extends HasStringId
