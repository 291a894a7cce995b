package com.veldarex.common.lzy

import com.veldarex.common.{Entity, HasChangeListeners, HasDateId, HasDateTimeId, HasIntId, HasStringId}
import java.time.LocalDate
import java.time.LocalDateTime

import scala.language.implicitConversions

/**
 * A LazyLoader holds the id and/or the entity of an associated object. When only the id is known, the entity
 * is looked up with the find function the first time it is requested.
 *
 * Technically speaking this class is more similar to the java.util.Optional class. The LazyLoader can
 * be empty, have an Id, an Id and an Object or just an Object.
 *
 * Important Note: If you want to use a LazyLoader as ID only, the ID should never be null, instead the
 *                 emptyIdValue should be used. This class is both null and emptyIdValue safe
 */
object LazyLoader {
  implicit def getEntityFromLoader[K, T <: Entity[K]](l: LazyLoader[K, T]): T = l.entity
}

/**
 * @constructor
 * @param find - Function used to retrieve the associated entity
 */
abstract class LazyLoader[K, T <: Entity[K]](find: (K) => Option[T]) extends HasChangeListeners {

  /**
   * null here, unlike None, means never set; isNull is true only while both the id and the entity
   * are null.
   */
  protected var _maybeId: Option[K] = _
  /**
   * null means not loaded yet; None means loaded or cleared with no entity.
   */
  protected var _maybeEntity: Option[T] = _
  protected var _maybeAlternativeFinder: Option[AlternativeFinder[K, T]] = _

  // Must be None rather than null, because entity calls flatMap on it.
  _maybeAlternativeFinder = None

  def set(alt: AlternativeFinder[K, T]): Unit = {
    _maybeAlternativeFinder = Option[AlternativeFinder[K, T]](alt)
  }

  def asOption: Option[T] = Option[T](entity)

  /**
   * For an Int id, unboxing the returned null gives 0, which matches emptyIdValue.
   */
  def id: K = {
    if (isNull)
      null.asInstanceOf[K]
    else {
      syncIdAndEntityIdIfNeeded()
      _maybeId.getOrElse(null.asInstanceOf[K])
    }
  }

  def id_=(x: K): Unit = {
    if (!sameId(x)) {
      // null and emptyIdValue both store None. An unchanged id keeps the cached entity; a new one
      // drops it, so the next read looks it up.
      _maybeId = if ((x == null) || (x == emptyIdValue)) None else Some(x)
      reset()
    }
  }

  def idAsOption: Option[K] = if (isEmpty) None
  else {
    syncIdAndEntityIdIfNeeded()
    Option[K](id)
  }

  def idOrNull: Any = idAsOption.orNull

  def isEmptyId: Boolean = (_maybeId == null) || _maybeId.fold(true)(id => id == emptyIdValue)

  def nonEmptyId: Boolean = !isEmptyId

  def isEmptyEntity: Boolean = (_maybeEntity == null) || _maybeEntity.isEmpty

  def nonEmptyEntity: Boolean = !isEmptyEntity

  def isDefined: Boolean = !isEmpty

  def isEmpty: Boolean = isEmptyId && isEmptyEntity

  def nonEmpty: Boolean = isDefined

  // True when there is an entity that has no id yet
  def isPendingInsert: Boolean = nonEmptyEntity && isEmptyId

  def clear(): Unit = {
    _maybeId = null
    _maybeEntity = null
  }

  /**
   * null equals only a loader in the isNull state. Loaders and entities compare by entity, which
   * may run find; anything else is compared with the id.
   */
  override def equals(obj: Any): Boolean = {
    if (obj == null) {
      isNull
    } else {
      if (isNull) {
        false
      } else obj match {
        case v if v.isInstanceOf[LazyLoader[K, T]] => {
          entity == v.asInstanceOf[LazyLoader[K, T]].entity
        }
        case v if v.isInstanceOf[Entity[K]] => {
          entity == v
        }
        case _ => {
          id == obj
        }
      }
    }
  }

  override def hashCode: Int = entity.##

  private def sameId(x: K): Boolean = {
    if ((x == null) || (_maybeId == null))
      false
    else
      _maybeId.fold(false)(id => id == x)
  }

  def get: T = entity
  def isNull: Boolean = (_maybeEntity == null) && (_maybeId == null)
  def notNull: Boolean = !isNull

  /**
   * find runs at most once per reset, because its result is cached even when it is None.
   */
  def entity: T = {
    if (isNull) {
      _maybeAlternativeFinder.flatMap(_.findAlternative()) match {
        case Some(found) => { // Assign the found entity and return it
          entity=found
          found
        }
        case None => null.asInstanceOf[T]
      }
    }
    else {
      if (_maybeEntity == null) {
        // In this case, the field _id IS defined so try to find the object
        // If the object is found and not null then use it and sync the field Id
        _maybeId match {
          // A missing entity is cached as None and the id is kept.
          case Some(id) => find(id).fold(_maybeEntity = None)(found => set(found))
          case None => _maybeEntity = None
        }
      }
      _maybeEntity.getOrElse(null.asInstanceOf[T])
    }
  }

  /**
   * The id always follows the entity, and None clears it. This also runs when entity loads through
   * find, so reading a loader can notify listeners.
   */
  def set(x: Option[T]): Unit = {
    _maybeEntity = x
    _maybeEntity match {
      case Some(e) => _maybeId = Option[K](e.id)
      case None => _maybeId = None
    }

    notifyChange()
  }

  def set(x: T): Unit = set(Option[T](x))

  def entity_=(x: T): Unit = set(x)
  def entity_=(x: Option[T]): Unit = set(x)

  def reset(): Unit = {
    _maybeEntity = null
  }

  def forceFetch: T = {
    reset()
    entity
  }

  protected def emptyIdValue: K

  /**
   * Covers an entity set while its id was still empty, e.g. 0 before insert; once it has an id,
   * that id is copied here.
   */
  private def syncIdAndEntityIdIfNeeded(): Unit = {
    // In this case the Id is null but not the entity so use the id of the entity
    if (notNull && isEmptyId && nonEmptyEntity) {
      _maybeId = Some(entity.id)
    }
  }

  /**
   * Shows the entity, else "#" and the id (e.g. "#42"), else an empty string. Reading the entity
   * may run find.
   */
  override def toString(): String = asOption.fold(idAsOption.fold("")(id => s"#${id}"))(entity => entity.toString)
}

class IntLazyLoader[T <: HasIntId](findEntity: Int => Option[T]) extends LazyLoader[Int, T](findEntity) {
  /**
   * 0 counts as no id, so setting the id to 0 stores None.
   */
  override protected def emptyIdValue: Int = 0
}

object IntLazyLoader {
  /**
   * The loader works only while the given entity stays cached. After reset, forceFetch or a new
   * id, the next read throws FindNotSupported.
   */
  def apply[T <: HasIntId](entity: T): IntLazyLoader[T] = new IntLoaderFindNotSupported[T](entity)
}

class StringLazyLoader[T <: HasStringId](findEntity: String => Option[T]) extends LazyLoader[String, T](findEntity) {
  override protected def emptyIdValue: String = null
}

object StringLazyLoader {
  def apply[T <: HasStringId](entity: T): StringLazyLoader[T] = new StringLoaderFindNotSupported[T](entity)
}

class DateLazyLoader[T <: HasDateId](findEntity: LocalDate => Option[T]) extends LazyLoader[LocalDate, T](findEntity) {
  override protected def emptyIdValue: LocalDate = null
}

class DateTimeLazyLoader[T <: HasDateTimeId](findEntity: LocalDateTime => Option[T])
  extends LazyLoader[LocalDateTime, T](findEntity) {
  override protected def emptyIdValue: LocalDateTime = null
}

trait AlternativeFinder[K, T <: Entity[K]] {
  def findAlternative(): Option[T]
}
