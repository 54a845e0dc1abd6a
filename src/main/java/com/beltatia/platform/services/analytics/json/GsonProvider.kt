/*
 * A single shared Gson with default settings, used here to serialize Topaz uploads.
 */
package com.beltatia.platform.services.analytics.json

import com.google.gson.Gson

object GsonProvider {
    val gsonInstance: Gson = Gson()
}
