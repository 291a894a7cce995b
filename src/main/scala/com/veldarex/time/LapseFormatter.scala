/*
 * Binds a range formatter to a temporal value and a Lapse over it.
 */
package com.veldarex.time

import com.veldarex.common.RangeFormatter

import java.time.temporal.TemporalAccessor

trait LapseFormatter[T <: TemporalAccessor,LT <: Lapse[T]] extends RangeFormatter[T,LT]
