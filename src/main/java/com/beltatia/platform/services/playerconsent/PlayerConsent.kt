/*
 * Tracks a player's data-consent status, stores it as an enum ordinal in private shared
 * preferences, and decides from the locale country whether consent must be requested.
 * grantConsent, revokeConsent and resetSavedConsent save each change and then notify two kinds of
 * observer. One-shot resolved callbacks fire and are cleared once asking is no longer needed.
 * Persistent listeners hear only when the reported status or the should-ask flag differs from the
 * last value they were given. Builder creates instances, registers the collected observers and
 * keeps the newest instance for getInstance; construction and onActivityStart post the same checks
 * to the main looper.
 */
package com.beltatia.platform.services.playerconsent

import android.content.Context
import android.content.SharedPreferences
import android.os.Handler

class PlayerConsent private constructor(context: Context) {
    // Listeners
    private var listeners: List<OnConsentUpdatedListener> = emptyList()
    private var callbacks: List<OnConsentResolvedCallback> = emptyList()
    
    /**
     * Null only until init runs loadConsent; getCurrentConsent relies on it being set.
     */
    private var currentConsent: ConsentStatus? = null
    private val sharedPreferences: SharedPreferences = context.getSharedPreferences(
        SHARED_PREFERENCES_TAG,
        Context.MODE_PRIVATE
    )
    /**
     * Matched exactly against Localization.getLocaleCountry(), so any country string not in this
     * set counts as unregulated.
     */
    private val regulatedCountryCodes: Set<String> = setOf(
        "AT", "BE", "BG", "HR", "CY", "CZ", "DK",
        "EE", "FI", "FR", "DE", "GR", "HU", "IE",
        "IT", "LV", "LT", "LU", "MT", "NL", "PL",
        "PT", "RO", "SK", "SI", "ES", "SE", "TR",
        "GB", "BR"
    )
    /**
     * Starts null, and getCurrentConsent never returns null, so the first listener check always
     * sends consentStatusUpdated once.
     */
    private var lastConsentStatus: ConsentStatus? = null
    /**
     * Set in init before the first check, so listeners get shouldAskForConsentUpdated only when
     * the flag later changes.
     */
    private var lastShouldAskForConsentValue = false
    
    init {
        loadConsent()
        lastShouldAskForConsentValue = shouldAskForConsent()
        checkAndTriggerCallbacksAndListeners(context)
    }
    
    /**
     * Callbacks are cleared after firing, so each one runs at most once; while asking is still
     * needed they stay queued.
     */
    private fun checkAndTriggerCallbacks() {
        if (!shouldAskForConsent()) {
            for (callback in callbacks) {
                callback.onConsentResolved(getCurrentConsent())
            }
            callbacks = emptyList()
        }
    }
    
    private fun checkAndTriggerCallbacksAndListeners(context: Context) {
        val handler = Handler(context.getMainLooper())
        // Posting the checks defers them past the current main-thread work. When build runs on the
        // main thread, the listeners and callbacks it adds right after construction are already
        // registered when the first check runs.
        Thread {
            handler.post {
                checkAndTriggerCallbacks()
                checkAndTriggerListeners()
            }
        }.start()
    }
    
    private fun checkAndTriggerListeners() {
        // For example, if lastConsentStatus is null and the current status is Granted, listeners
        // get Granted once; later calls with the same status notify nobody.
        if (lastConsentStatus != getCurrentConsent()) {
            lastConsentStatus = getCurrentConsent()
            triggerConsentStatusListeners()
        }
        if (lastShouldAskForConsentValue != shouldAskForConsent()) {
            lastShouldAskForConsentValue = shouldAskForConsent()
            triggerShouldAskListeners()
        }
    }
    
    private fun loadConsent() {
        // Indexes values() with the stored int: 2 gives Granted, a missing key gives Unknown, and
        // an int outside 0..3 throws.
        currentConsent = ConsentStatus.valueOf(
            sharedPreferences.getInt(SHARED_PREFERENCES_PLAYER_CONSENT_KEY, ConsentStatus.Unknown.ordinal)
        )
    }
    
    private fun saveConsent() {
        // Saves the ordinal, which loadConsent reads back by index; each entry's value equals its
        // ordinal, so either would match.
        sharedPreferences.edit().putInt(
            SHARED_PREFERENCES_PLAYER_CONSENT_KEY,
            (currentConsent ?: ConsentStatus.Unknown).ordinal
        ).apply()
    }
    
    private fun triggerConsentStatusListeners() {
        val newConsent = getCurrentConsent()
        for (listener in listeners) {
            listener.consentStatusUpdated(newConsent)
        }
    }
    
    private fun triggerShouldAskListeners() {
        for (listener in listeners) {
            listener.shouldAskForConsentUpdated(shouldAskForConsent())
        }
    }
    
    // ** Public APIs **
    fun addListener(listener: OnConsentUpdatedListener?) {
        if (listener != null) {
            // The list is replaced rather than changed in place, so a loop already running over
            // the old list is not disturbed by an add or remove.
            listeners = listeners + listener
        }
    }
    
    fun addOnConsentResolvedCallback(callback: OnConsentResolvedCallback?) {
        if (callback == null) {
            return
        }
        
        // If consent is already resolved, the callback runs at once and is not stored.
        if (!shouldAskForConsent()) {
            callback.onConsentResolved(getCurrentConsent())
            return
        }
        
        callbacks = callbacks + callback
    }
    
    fun getCurrentConsent(): ConsentStatus {
        var consent = currentConsent
        // For example, Unknown stored and a locale outside the set gives NotApplicable; the stored
        // value does not change.
        if (consent == ConsentStatus.Unknown && !isInRegulatedRegion()) {
            consent = ConsentStatus.NotApplicable
        }
        return consent!!
    }
    
    fun grantConsent() {
        // Granting again while already Granted does nothing, so there is no save and no
        // notification.
        if (currentConsent != ConsentStatus.Granted) {
            currentConsent = ConsentStatus.Granted
            saveConsent()
            checkAndTriggerCallbacks()
            checkAndTriggerListeners()
        }
    }
    
    fun isInRegulatedRegion(): Boolean {
        val country = Localization.getLocaleCountry()
        return regulatedCountryCodes.contains(country)
    }
    
    fun onActivityStart(context: Context) {
        checkAndTriggerCallbacksAndListeners(context)
    }
    
    fun removeListener(listener: OnConsentUpdatedListener?) {
        if (listener != null) {
            listeners = listeners - listener
        }
    }
    
    fun resetSavedConsent() {
        sharedPreferences.edit().remove(SHARED_PREFERENCES_PLAYER_CONSENT_KEY).apply()
        // With the key removed, loadConsent falls back to Unknown, so in a regulated region
        // shouldAskForConsent becomes true again.
        loadConsent()
        checkAndTriggerCallbacks()
        checkAndTriggerListeners()
    }
    
    fun revokeConsent() {
        if (currentConsent != ConsentStatus.NotGranted) {
            currentConsent = ConsentStatus.NotGranted
            saveConsent()
            checkAndTriggerCallbacks()
            checkAndTriggerListeners()
        }
    }
    
    fun shouldAskForConsent(): Boolean {
        // Counts both Unknown and NotApplicable as unanswered; outside a regulated region it is
        // always false.
        return isInRegulatedRegion() && (ConsentStatus.Unknown == currentConsent || ConsentStatus.NotApplicable == currentConsent)
    }
    
    enum class ConsentStatus(private val value: Int) {
        Unknown(0),
        NotApplicable(1),
        Granted(2),
        NotGranted(3);
        
        fun getValue(): Int {
            return value
        }
        
        companion object {
            fun valueOf(value: Int): ConsentStatus {
                return values()[value]
            }
        }
        
    }
    
    class Builder(private val context: Context) {
        private var listeners: List<OnConsentUpdatedListener> = emptyList()
        private var callbacks: List<OnConsentResolvedCallback> = emptyList()
        private var useAmazonLib = false
        
        @Deprecated("Calling this method results in no effect.")
        fun withAmazon() {
            // No effect
        }
        
        // ** Public APIs **
        fun addListener(listener: OnConsentUpdatedListener?) {
            if (listener != null) {
                listeners = listeners + listener
            }
        }
        
        fun addOnConsentResolvedCallback(callback: OnConsentResolvedCallback?) {
            if (callback != null) {
                callbacks = callbacks + callback
            }
        }
        
        fun build(): PlayerConsent {
            // Each build makes a new instance on the same preferences; the last one built is the
            // one getInstance returns.
            val playerConsent = PlayerConsent(context)
            for (listener in listeners) {
                playerConsent.addListener(listener)
            }
            for (callback in callbacks) {
                // Goes through the public add method, so if asking is not needed the callback
                // fires at once inside build.
                playerConsent.addOnConsentResolvedCallback(callback)
            }
            
            // Store the last instance created
            instance = playerConsent
            
            return playerConsent
        }
    }
    
    companion object {
        private const val SHARED_PREFERENCES_TAG = "TFGGdprHelper"
        private const val SHARED_PREFERENCES_PLAYER_CONSENT_KEY = "TFG_GDPR_CONSENT_VALUE"
        
        /**
         * Null until Builder.build has run at least once.
         */
        private var instance: PlayerConsent? = null
        
        @JvmStatic
        fun getInstance(): PlayerConsent? {
            return instance
        }
    }
}
