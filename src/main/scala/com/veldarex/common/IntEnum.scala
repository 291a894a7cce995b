/*
 * An immutable Int id paired with a description, built on HasIntId.
 */
package com.veldarex.common

class IntEnum(val id: Int, val description: String) extends HasIntId
