package com.veldarex.common

import reflect.runtime.universe.{TypeTag, typeOf}

class ClassLocator extends ClassMap with HasDefaultClassMap

trait HasDefaultClassMap extends HasShutdown {
  this: ClassMap =>

  val default: ClassMap = new ClassMap

  // Looks up the own entries first, then falls back to the default map
  override def get[S: TypeTag]: S = {
    val classType = typeOf[S]
    find(classType)
      .orElse(default.find(classType))
      .getOrElse(throw new ClassNotFound(TypeString.typeString[S])).asInstanceOf[S]
  }

  /**
   * Once the own entry is removed, get falls back to the default map's entry.
   */
  def restoreToDefault[S: TypeTag] = remove[S]

  /**
   * Copies the default entries into the own map, and the default map itself is left unchanged.
   */
  def restoreToDefaults(): Unit = replace(default)

}
