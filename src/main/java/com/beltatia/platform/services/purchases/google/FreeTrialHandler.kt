package com.beltatia.platform.services.purchases.google

import android.content.SharedPreferences

/**
 * Made by BillingManager over its preferences; it has no members of its own yet.
 */
class FreeTrialHandler(@Suppress("unused") private val sharedPrefs: SharedPreferences)
