/*
 * Providers look up entities by id and build lazy wrappers around them. The Int and String traits
 * implement every factory by handing the provider's own find to the wrapper, so a concrete
 * provider only has to define find.
 */
package com.veldarex.common.lzy

import com.veldarex.common.{Entity, HasIntId, HasStringId}

trait LzyEntityProvider[K, T <: Entity[K], LZ <: LzyEntity[K, T], LZO <: LzyOptionEntity[K, T]] {

  def find(id: K): Option[T]
  /**
   * The cast to K is unchecked because K is erased, so no type test happens here.
   */
  def findAny(id: Any): Option[T] = find(id.asInstanceOf[K])

  def createLazy: LZ
  def createLazy(id: K): LZ
  def createLazyOption: LZO
  def createLazyOption(id: K): LZO

  /**
   * Wraps an entity that is already known; the Int and String versions delegate to
   * createWithoutFind instead of passing find.
   */
  def createLazyWithoutFind(entity: T): LZ
}

trait LzyIntEntityProvider[T <: HasIntId] extends LzyEntityProvider[Int, T, LzyIntEntity[T], LzyOptionIntEntity[T]] {
  /**
   * Writing find _ turns the provider's find method into the lookup function the wrapper calls.
   */
  override def createLazy: LzyIntEntity[T] = LzyIntEntity(find _)
  override def createLazy(id: Int): LzyIntEntity[T] = LzyIntEntity(id, find _)
  override def createLazyOption: LzyOptionIntEntity[T] = LzyOptionIntEntity(find _)
  override def createLazyOption(id: Int): LzyOptionIntEntity[T] = LzyOptionIntEntity(id, find _)

  // Meaning that the entity is only a Id Provider
  override def createLazyWithoutFind(entity: T): LzyIntEntity[T] = LzyIntEntity.createWithoutFind(entity)
}
trait LzyStringEntityProvider[T <: HasStringId] extends LzyEntityProvider[String, T, LzyStringEntity[T], LzyOptionStringEntity[T]]  {
  override def createLazy: LzyStringEntity[T] = LzyStringEntity(find _)
  override def createLazy(id: String): LzyStringEntity[T] = LzyStringEntity(id, find _)
  override def createLazyOption: LzyOptionStringEntity[T] = LzyOptionStringEntity(find _)
  override def createLazyOption(id: String): LzyOptionStringEntity[T] = LzyOptionStringEntity(id, find _)

  // Meaning that the entity is only a Id Provider
  override def createLazyWithoutFind(entity: T): LzyStringEntity[T] = LzyStringEntity.createWithoutFind(entity)
}
