/*
 * Marker trait: a Zip that mixes it in deletes its source files once zipping succeeds.
 */
package com.veldarex.common

trait DeleteAfterZip
