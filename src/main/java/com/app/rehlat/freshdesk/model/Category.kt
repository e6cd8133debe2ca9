/*
 * Has a no-arg constructor, so Gson keeps these defaults for missing fields.
 */
package com.app.rehlat.freshdesk.model

import java.io.Serializable

/** A help-desk solution category. */
class Category : Serializable {
    var id: Long = 0
    var name: String = ""
}
