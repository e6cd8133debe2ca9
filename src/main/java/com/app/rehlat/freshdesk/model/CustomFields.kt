/*
 * A mutable Serializable holder; category stays null when the ticket has none.
 */
package com.app.rehlat.freshdesk.model

import java.io.Serializable

/** A ticket's custom fields: the category the query was raised under. */
class CustomFields : Serializable {
    var category: String? = null
}
