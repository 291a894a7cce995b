package com.veldarex

/**
 * The default id prefixes for views, menus and actions are shared across the package.
 */
package object security {

    /** Prefijo Default => "VIEW:" */
    def viewPrefix = "VIEW:"
    /** Prefijo Default => "MENU:" */
    def menuPrefix = "MENU:"
    /** Prefijo Default => "ACT:" */
    def actionPrefix = "ACT:"
}
