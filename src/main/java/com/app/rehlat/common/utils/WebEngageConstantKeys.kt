/*
 * Compile-time string constants grouped under nested objects; other code refers to them by
 * qualified name.
 */
package com.app.rehlat.common.utils

/** Names of the attributes and events the app sends to WebEngage. */
object WebEngageConstantKeys {
    object GeneralKeys {
        const val KARAMPLUSCASH = "Karam Plus Cash"
        const val KARAMCASH = "Karam Cash"
    }
}
