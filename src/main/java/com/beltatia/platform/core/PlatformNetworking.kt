/*
 * Keeps one process-wide header map, which is filled by merging JSON objects and read by callers;
 * a string that fails to parse is logged and changes nothing.
 */
package com.beltatia.platform.core

import android.util.Log
import com.google.gson.Gson

object PlatformNetworking {
    private val tag = "PlatformNetworking"
    private val persistentHeaders: MutableMap<String, String> = mutableMapOf()

    const val PlayerIdHeader = "Wildlife-Platform-Player-Id"
    const val PlayerTokenHeader = "Wildlife-Platform-Player-Token"
    const val TenantIdHeader = "Wildlife-Platform-Tenant-Id"

    @JvmStatic
    fun setPlatformHeaderFromJSON(headersJSON: String)
    {
        val headers: MutableMap<String, String>

        try
        {
            @Suppress("UNCHECKED_CAST")
            headers = Gson().fromJson(headersJSON, MutableMap::class.java) as MutableMap<String, String>
        }
        catch (e: Exception) {
            Log.w(tag, "Couldn't deserialize and store headers ($headersJSON), error: ${e.message}")
            return
        }

        // This merges rather than replaces: a key sent again takes the new value, and other keys
        // stay.
        persistentHeaders.putAll(headers)
    }

    fun getPlatformHeaders() : Map<String, String> {
        // Returns the stored map itself, so later merges show through it.
        return persistentHeaders
    }
}
