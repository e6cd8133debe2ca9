/*
 * Holds app-wide constant values in a singleton object that needs no instance.
 */
package com.app.rehlat.utils

object Constants {
    const val EMPTY_VAL = ""
}
