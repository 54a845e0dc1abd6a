package com.beltatia.platform.services.purchases.google

import android.content.Context
import android.content.SharedPreferences
import com.tfg.libs.core.Logger

/**
 * The last expire time reported to the game for each subscription, kept in preferences.
 */
class SubscriptionCache private constructor(context: Context) {
    private val prefs: SharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    /**
     * Keeps the expire time and tells whether it differs from the one kept before.
     */
    @Synchronized
    fun updateExpiration(sku: String, expireTime: Long): Boolean {
        if (prefs.contains(sku) && prefs.getLong(sku, 0L) == expireTime) return false
        prefs.edit().putLong(sku, expireTime).apply()
        return true
    }

    @Synchronized
    fun resetSubscriptionExpirations() {
        prefs.edit().clear().apply()
    }

    companion object {
        private const val PREFS_NAME = "subscription_cache"
        private var instance: SubscriptionCache? = null

        @Synchronized
        fun init(context: Context, debug: Boolean) {
            Logger.log(SubscriptionCache::class.java, "init; debug=%b", debug)
            instance = SubscriptionCache(context.applicationContext)
        }

        @Synchronized
        fun getInstance(): SubscriptionCache {
            return instance ?: error("SubscriptionCache.init has not run")
        }

        @Synchronized
        fun destroy() {
            instance = null
        }
    }
}
