package com.beltatia.platform.services.analytics

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import android.os.Handler
import com.google.protobuf.Message
import com.tfg.libs.core.Logger
import com.dorrevo.eventscatalog.catalog.libs.analytics.AppEnteredForeground
import com.beltatia.platform.services.analytics.json.GsonProvider
import com.beltatia.platform.services.analytics.protobuf.ProtobufTopazParser
import com.beltatia.platform.services.analytics.topaz.SupportedPlatforms
import com.beltatia.platform.services.playerconsent.PlayerConsent

class AnalyticsManager private constructor(
    useTopaz: Boolean,
    singleActivity: Boolean,
    platform: SupportedPlatforms,
    isDebug: Boolean,
    activity: Activity,
    playerConsent: PlayerConsent,
    topazAppId: String,
    accountId: String,
    firstInstallId: String,
    currentInstallId: String,
    firstInstallDate: String,
    currentInstallDate: String,
    firstInstallVersionName: String,
    firstInstallVersionCode: String,
    isReinstall: Boolean,
    sessionCount: Int,
    listener: OnSessionCloseListener
) : IAnalyticsManager {
    private val applicationContext: Context = activity.applicationContext
    /**
     * Assigned in init only when useTopaz is true.
     */
    private lateinit var topazAnalytics: TopazAnalytics
    private var sessionStarted: Boolean = false

    /**
     * Debug mode value
     */
    override val isDebug: Boolean = isDebug
    /**
     * The modifier sets keep insertion order and hold each instance at most once.
     */
    internal val analyticsProviders: MutableList<AnalyticsProvider> = ArrayList()
    internal val eventModifiers: MutableSet<AnalyticsEventModifier> = LinkedHashSet()
    internal val headerModifiers: MutableSet<AnalyticsHeaderModifier> = LinkedHashSet()
    private val listeners: MutableSet<AnalyticsListener> = LinkedHashSet()
    internal val topazAppId: String = topazAppId

    //SharedPreferences for track events fired once by the lifetime of the game and to persist session events for the later session start
    private val sharedPrefs: SharedPreferences by lazy {
        applicationContext.getSharedPreferences(
            SHARED_PREFERENCE_TAG,
            Context.MODE_PRIVATE
        )
    }

    /**
     * Internal constructor
     * @param useTopaz sets whether the Topaz analytics is active or not
     * @param singleActivity forwarded to the Topaz analytics
     * @param platform specifies the origin store of the installed app, used by Topaz
     * @param isDebug sets the debug flag
     * @param activity provides the [Context]
     * @param playerConsent to subscribe as listener
     * @param accountId added as the player id and account id headers
     * @param firstInstallId forwarded to the Topaz analytics
     * @param currentInstallId forwarded to the Topaz analytics
     * @param firstInstallDate forwarded to the Topaz analytics
     * @param currentInstallDate forwarded to the Topaz analytics
     * @param firstInstallVersionName forwarded to the Topaz analytics
     * @param firstInstallVersionCode forwarded to the Topaz analytics
     * @param isReinstall forwarded to the Topaz analytics
     * @param sessionCount forwarded to the Topaz analytics
     * @param listener forwarded to the Topaz analytics as the session close listener
     */
    init {
        // Add Headers
        addHeaderModifier(ANALYTICS_PLAYER_ID_IDENTIFIER_KEY, accountId)
        // The same account id is sent under both keys. Without withAccountId both values are empty
        // strings.
        addHeaderModifier(ANALYTICS_ACCOUNT_ID_IDENTIFIER_KEY, accountId)

        if (useTopaz) {
            // Create the Topaz analytics service instance
            topazAnalytics = TopazAnalytics(
                singleActivity,
                platform,
                isDebug,
                topazAppId,
                firstInstallId,
                currentInstallId,
                firstInstallDate,
                currentInstallDate,
                firstInstallVersionName,
                firstInstallVersionCode,
                isReinstall,
                sessionCount,
                listener
            )
            // Topaz is the only provider this class adds itself.
            analyticsProviders.add(topazAnalytics)
        }

        // Setup player consent listener
        AnalyticsPlayerConsentSubscriber.subscribe(this, playerConsent)
    }

    private fun addPendingEvent(
        name: String,
        params: Map<String, String>,
        unique: Boolean
    ) {
        Logger.warn(
            this,
            "Event '%s' will be sent when a session is started - Params: %s",
            name,
            params
        )
        val event = Event(
            name,
            params + mapOf("event_sent_on_closed_session" to "true"),
            unique
        )
        val eventAsJson = GsonProvider.gsonInstance.toJson(event)

        // Read, append and write form one update. The pending list is replaced, never merged.
        var previousEvents: String? =
            sharedPrefs.getString(PREF_PENDING_EVENTS, null)

        // A missing value is treated like an empty one, so the first event is stored without a
        // separator.
        if (previousEvents == null) {
            previousEvents = ""
        }

        var newPendingEventString: String?
        if (previousEvents.isEmpty()) {
            newPendingEventString = eventAsJson
        } else {
            // Events are joined into one string. Example: after events A and B the value is A,
            // then the separator, then B, with no leading separator.
            newPendingEventString = previousEvents + EVENT_SEPARATOR + eventAsJson
        }

        // apply writes asynchronously, but later reads in this process see the new value.
        sharedPrefs.edit().putString(PREF_PENDING_EVENTS, newPendingEventString).apply()
    }

    private fun callEventModifiers(
        eventName: String,
        params: Map<String, String> = emptyMap()
    ): Map<String, String> {
        // The modifiers edit a copy, in insertion order, so the caller's map is never changed.
        val params = params.toMutableMap()

        // Call the modifiers
        for (modifier in eventModifiers) {
            modifier.editParameters(eventName, params)
        }

        return params
    }

    private fun filterInvalidParams(
        params: Map<String, String>,
        eventName: String
    ): Map<String, String> {
        if (!validateParams(params)) {
            // Entries with an empty key or value are dropped. Example: {"a":"1","b":""} becomes
            // {"a":"1"}. The result is a HashMap, so the input order is not kept.
            val newParams: MutableMap<String, String> = HashMap<String, String>()

            for (key in params.keys) {
                val value: String? = params[key]
                if (!key.isEmpty() && value != null && !value.isEmpty()) {
                    newParams[key] = value
                } else {
                    Logger.warn(
                        params,
                        "Send event '" + eventName + "' - Removing invalid attribute: '" + key + "'='" + value + "'"
                    )
                }
            }

            return newParams
        }

        return params
    }

    // Stops at the first empty key or value; the result is always false, so the caller always filters
    private fun validateParams(params: Map<String, String>): Boolean {
        for (key in params.keys) {
            if (key.isEmpty()) break
            if (params[key].isNullOrEmpty()) break
        }
        return false
    }

    /**
     * Pushes all pending events
     */
    private fun flushPendingEvents() {
        Logger.log(this, "Flushing pending events now")

        // Unique events go back through sendEventOnce, which checks the sent flag again. If the
        // same unique event was queued twice before a session opened, only the first copy reaches
        // providers and the second returns false. Listeners see each flushed event a second time,
        // with the queued params plus the closed-session marker.
        for (event in pendingEvents) {
            if (event.unique) {
                sendEventOnce(event.name, event.params)
            } else {
                sendEvent(event.name, event.params)
            }
        }
    }

    private val pendingEvents: List<Event>
        get() {
            val storedEvents: String? =
                sharedPrefs.getString(PREF_PENDING_EVENTS, null)

            // Clear prefs
            sharedPrefs.edit().remove(PREF_PENDING_EVENTS).apply()

            // Transform string to Event
            if (storedEvents != null && storedEvents.isEmpty()) {
                return emptyList()
            }

            var eventStrings: Array<String>? = storedEvents?.split(EVENT_SEPARATOR)?.toTypedArray()
            if (eventStrings == null) {
                eventStrings = arrayOf()
            }

            val events: MutableList<Event> = ArrayList<Event>()

            for (eventJson in eventStrings) {
                var event: Event? = null

                try {
                    event = GsonProvider.gsonInstance.fromJson<Event>(eventJson, Event::class.java)
                } catch (ex: Exception) {
                    // In release an unparseable entry is skipped, and the rest of the batch is
                    // still returned.
                    if (this.isDebug) throw ex
                }

                if (event != null) events.add(event)
            }

            return events
        }

    /**
     * Adds an event modifier.
     *
     * @param modifier       event modifier to be added.
     */
    fun addEventModifier(modifier: AnalyticsEventModifier) {
        eventModifiers.add(modifier)
    }

    /**
     * Adds a header modifier.
     *
     * @param  modifier header modifier to be added to the list of header modifiers.
    */
    override fun addHeaderModifier(modifier: AnalyticsHeaderModifier) {
        headerModifiers.add(modifier)
    }

    /**
     * Adds a new header value to the header.
     *
     * @param  key new header key
     * @param  value new header value
     */
    override fun addHeaderModifier(key: String?, value: String) {
        try {
            // A null key throws IllegalArgumentException here. It is caught below, logged, and
            // rethrown only in debug.
            requireNotNull(key) { "key cannot be null" }
            val newHeaderModifier = object : AnalyticsHeaderModifier {
                override fun editHeader(header: MutableMap<String, String>) {
                    // Header modifiers run in insertion order, so a later modifier writing the
                    // same key wins. The id headers added in init come before the builder's
                    // modifiers.
                    header[key] = value
                }
            }
            headerModifiers.add(newHeaderModifier)
            Logger.log(this, "Add header modifier %s:%s", key, value)
        } catch (ex: Exception) {
            Logger.warn(this, "Could not add header modifier %s:%s. Exception: %s", key, value, ex)
            if (this.isDebug) throw ex
        }
    }

    /**
     * Adds an analytics listener to be notified.
     *
     * @param listener       analytics listener to be added.
     */
    override fun addListener(listener: AnalyticsListener) {
        listeners.add(listener)
    }

    /**
     * Builds the header by applying all the header modifiers.
     *
     * @return Map with the header values
     * @throws Exception if..(debug mode) a header modifier fails.
     */
    fun createHeader(): Map<String, String> {
        val header: MutableMap<String, String> = HashMap<String, String>()

        if (this.headerModifiers.isEmpty()) return header

        try {
            for (modifier in headerModifiers) {
                modifier.editHeader(header)
            }
        } catch (ex: Exception) {
            // In release a failing modifier stops the loop, and the header keeps only the values
            // applied before it.
            if (this.isDebug) throw ex
        }

        return header
    }

    /**
     * Removes an event modifier.
     *
     * @param modifier event modifier to be removed.
     */
    fun removeEventModifier(modifier: AnalyticsEventModifier) {
        eventModifiers.remove(modifier)
    }

    /**
     * Removes a header modifier.
     *
     * @param   modifier header modifier to be removed from the list of header modifiers.
     *
     */
    fun removeHeaderModifier(modifier: AnalyticsHeaderModifier) {
        headerModifiers.remove(modifier)
    }

    /**
     * Removes a analytics listener from the current list.
     *
     * @param listener analytics listener to be removed.
     */
    override fun removeListener(listener: AnalyticsListener) {
        listeners.remove(listener)
    }

    /**
     * Sends an event with no parameters.
     *
     * @param name the name of the event to be sent.
     */
    override fun sendEvent(name: String) {
        sendEvent(name, emptyMap())
    }

    /**
     * Sends an event with parameters
     *
     * @param name   the name of the event to be sent.
     * @param params Parameters for the event.
     */
    override fun sendEvent(
        name: String,
        params: Map<String, String>
    ) {
        val processedParams = filterInvalidParams(params, name)

        for (listener in this.listeners) {
            listener.onEventPosted(name, processedParams, false)
        }

        sendEventInternal(name, processedParams)
    }

    private fun sendEventInternal(
        name: String,
        params: Map<String, String>
    ) {
        // Listeners have already been notified by the caller, even when the event is only queued
        // here.
        if (!isSessionOpen) {
            addPendingEvent(name, params, false)
            return
        }

        try {
            // Event modifiers run at send time and not at queue time, so queued events get the
            // modifiers present when the session opens.
            val processedParams = callEventModifiers(name, params)

            for (provider in analyticsProviders) {
                provider.sendEvent(name, processedParams)
            }

            Logger.log(this, "Event %s - Params: %s", name, processedParams)
        } catch (ex: Exception) {
            // In release, an exception from one provider skips the remaining providers and the log
            // line for this event.
            if (this.isDebug) throw ex
        }
    }

    /**
     * Send Analytics event only once during its lifetime
     * @param name the name of the event to be sent.
     * @param params the params of the event to be sent.
     * @return false if the event was already sent before, true otherwise.
     */
    override fun sendEventOnce(
        name: String,
        params: Map<String, String>
    ): Boolean {
        // The sent flag is stored under the bare event name, in the same preferences file as the
        // pending-events key.
        if (sharedPrefs.getBoolean(name, false)) return false

        val processedParams = filterInvalidParams(params, name)

        for (listener in this.listeners) {
            listener.onEventPosted(name, processedParams, true)
        }

        if (isSessionOpen) {
            sendEventInternal(name, processedParams)
            // The sent flag is written only when the event goes out in an open session. A queued
            // unique event leaves the flag unset until it is flushed.
            sharedPrefs.edit().putBoolean(name, true).apply()
        } else {
            addPendingEvent(name, processedParams, true)
        }

        return true
    }

    /**
     * Sends an event with parameters created by the protoMessage
     *
     * @param protoMessage the [Message] that should be parsed into a Map<String, String>
     */
    override fun sendProtobufEvent(protoMessage: Message) {
        val params = ProtobufTopazParser.toStringMap(protoMessage)
        // The event name and params both come from the message. A message sent through
        // sendProtobufEventOnce is therefore sent once per name.
        val eventName = ProtobufTopazParser.getProtoName(protoMessage)

        sendEvent(eventName, params)
    }

    /**
     * Sends an event with parameters created by the protoMessage, just once per user.
     * Returns true if the event wasn't sent before. If it was already sent, returns false.
     *
     * @param protoMessage the [Message] that should be parsed into a [Map]
     */
    override fun sendProtobufEventOnce(protoMessage: Message): Boolean {
        val params = ProtobufTopazParser.toStringMap(protoMessage)
        val eventName = ProtobufTopazParser.getProtoName(protoMessage)
        return sendEventOnce(eventName, params)
    }

    private val isSessionOpen: Boolean
        get() = this.sessionStarted

    /**
     * Opens a session. During the session, events are fired immediately. Events stored while no
     * session was open are sent when the session starts.
     */
    @Synchronized
    internal fun startSession(applicationContext: Context) {
        Logger.log(this, "Start session requested; sessionStarted=" + this.sessionStarted)

        // Repeated starts are ignored, so providers and listeners see one start per end.
        if (this.sessionStarted) return

        // The flag is set before the flush, so flushed events go straight to the providers instead
        // of being queued again.
        this.sessionStarted = true

        for (provider in analyticsProviders) {
            provider.startSession(applicationContext)
        }

        for (listener in this.listeners) {
            listener.onSessionStarted()
        }

        flushPendingEvents()
    }

    /**
     * Closes the session. Events received after this method is executed will be added as pending, and
     * will be processed during the next session start.
     */
    @Synchronized
    internal fun endSession(applicationContext: Context) {
        Logger.log(this, "End session requested; sessionStarted=" + this.sessionStarted)

        // An end without an open session is ignored.
        if (!this.sessionStarted) return

        this.sessionStarted = false

        for (provider in analyticsProviders) {
            provider.endSession(applicationContext)
        }

        for (listener in this.listeners) {
            listener.onSessionEnded()
        }
    }

    /**
     * Sends an event to track the screens.
     *
     * @param  screenName the name of a screen
     */
    override fun trackScreen(screenName: String) {
        try {
            for (provider in analyticsProviders) {
                provider.trackScreen(screenName)
            }

            Logger.log(this, "Track screen %s", screenName)
        } catch (ex: IllegalStateException) {
            // Only IllegalStateException is handled here. Other exceptions from a provider
            // propagate in every mode.
            if (this.isDebug) throw ex
        }
    }

    /**
     * Triggers the Topaz manual analytics events upload.
     */
    override fun triggerAllEventsUpload() {
        // topazAnalytics is assigned only when withTopaz was called. Otherwise there is nothing to upload.
        if (::topazAnalytics.isInitialized) topazAnalytics.triggerAllEventsUpload()
    }

    class Builder(private val activity: Activity, private val playerConsent: PlayerConsent) {
        // Settings
        /**
         * Indicates whether Topaz service is activated or not
         */
        private var useTopaz = false

        private val uiThreadHandler: Handler

        /**
         * Topaz app id
         */
        private var topazAppId: String = ""

        /**
         * Account id for a logged in user
         */
        private var accountId: String = ""

        /**
         * Flag indicating whether the app runs in debug mode or not. Default is false.
         */
        private var isDebug = false

        /**
         * ID from the very first instance of the app that has been opened
         */
        private var firstInstallId: String = ""

        /**
         * The date when the app has been installed for the first time
         */
        private var firstInstallDateString: String = ""

        /**
         * Version name from the very first instance of the app that has been opened
         */
        private var firstInstallVersionName: String = ""

        /**
         * Version code from the very first instance of the app that has been opened
         */
        private var firstInstallVersionCode: String = ""

        /**
         * A flag set when the app has been reinstalled which means there was a previous install of the
         * app. Default is false.
         */
        private var isReinstall = false

        /**
         * ID of the current instance of the app that has been installed
         */
        private var currentInstallId: String = ""

        /**
         * The date when the app has been installed.
         */
        private var currentInstallDateString: String = ""

        private val eventModifiers: MutableSet<AnalyticsEventModifier> = LinkedHashSet()
        private val headerModifiers: MutableSet<AnalyticsHeaderModifier> = LinkedHashSet()
        private var sessionCount = 0

        /**
         * The mode in which the app will be operating. Default is SupportedPlatforms.GOOGLE.
         */
        private var platform = SupportedPlatforms.GOOGLE

        /**
         * Indicates whether the app runs in single-activity mode or not. Default is false.
         */
        private var singleActivity = false

        /**
         * Session close listener handed to the Topaz analytics.
         */
        private var sessionCloseListener: OnSessionCloseListener = createDefaultOnSessionCloseListener()

        init {
            // Bound to the activity's main looper, so the lifecycle setup runs on the main thread.
            uiThreadHandler = Handler(activity.mainLooper)
        }

        /**
         * Creates a default OnSessionCloseListener.
         *
         * @return the default OnSessionCloseListener instance
         */
        private fun createDefaultOnSessionCloseListener(): OnSessionCloseListener {
            // The default listener does nothing when a session closes.
            return object : OnSessionCloseListener {
                override fun onSessionClosed() {
                }
            }
        }

        // Replaces the lifecycle tracker on the main thread, starts the session and reports the app in foreground
        private fun trackActivityLifecycle(
            analyticsManager: AnalyticsManager,
            activity: Activity
        ) {
            // The block runs later on the main looper, so finishInit returns before the session
            // starts. Events sent in between are queued as pending. When finishInit runs on the
            // main thread, the modifiers added after this call are in place before the block runs.
            uiThreadHandler.post {
                val appContext: Context = activity.applicationContext
                val application = appContext as Application

                // The tracker lives in the companion, so a later finishInit replaces the callbacks
                // of the earlier manager instead of adding a second set.
                if (tracker != null) {
                    application.unregisterActivityLifecycleCallbacks(tracker!!)
                }

                tracker = AnalyticsLifecycleTracker(analyticsManager, activity)
                application.registerActivityLifecycleCallbacks(tracker!!)

                // The session is opened before the foreground event, so that event goes straight
                // to the providers.
                analyticsManager.startSession(appContext)

                analyticsManager.sendProtobufEvent(AppEnteredForeground.getDefaultInstance())
            }
        }

        /**
         * Final step on the builder. Used to set properties modifiers and the like, and finish the
         * builder in the process.
         *
         * @return The singleton instance of the AnalyticsManager class.
         */
        fun finishInit(): IAnalyticsManager {
            val analyticsManager = AnalyticsManager(
                useTopaz,
                singleActivity,
                platform,
                isDebug,
                activity,
                playerConsent,
                topazAppId,
                accountId,
                firstInstallId,
                currentInstallId,
                firstInstallDateString,
                currentInstallDateString,
                firstInstallVersionName,
                firstInstallVersionCode,
                isReinstall,
                sessionCount,
                sessionCloseListener
            )

            // The lifecycle setup is posted before the modifiers are added, but runs after this
            // method on the main thread.
            trackActivityLifecycle(analyticsManager, activity)

            // Add modifiers
            for (modifier in eventModifiers) {
                analyticsManager.addEventModifier(modifier)
            }

            for (modifier in headerModifiers) {
                analyticsManager.addHeaderModifier(modifier)
            }

            // Each finishInit replaces the shared instance.
            instance = analyticsManager

            return analyticsManager
        }

        /**
         * The account Id for the logged in user. It will be added to the headers. Blank ids are ignored.
         * @return this for chaining.
         */
        fun withAccountId(accountId: String): Builder {
            // A blank id keeps the previous value, which defaults to empty.
            if (!accountId.isBlank()) {
                this.accountId = accountId
            }

            return this
        }

        /**
         * Information about the current instance of the app that has been installed
         *
         * @param currentInstallId           ID of the current instance of the app that has been installed
         * @param currentInstallDate         The date when the app has been installed.
         * @return this for chaining.
         */
        fun withCurrentInstallInfo(
            currentInstallId: String, currentInstallDate: String
        ): Builder {
            this.currentInstallId = currentInstallId
            this.currentInstallDateString = currentInstallDate

            return this
        }

        /**
         * Sets the debug flag.
         * @param isDebug To change the debug mode
         * @return this for chaining.
         */
        fun withDebug(isDebug: Boolean): Builder {
            this.isDebug = isDebug

            return this
        }

        /**
         * Information about the instance of the app that has been installed for the first time
         *
         * @param firstInstallId          ID from the very first instance of the app that has been opened
         * @param firstInstallDate        The date when the app has been installed for the first time
         * @param firstInstallVersionName Version name of the first install of the app
         * @param firstInstallVersionCode Version code of the first install of the app
         * @return this for chaining.
         */
        fun withFirstInstallInfo(
            firstInstallId: String,
            firstInstallDate: String,
            firstInstallVersionName: String,
            firstInstallVersionCode: String
        ): Builder {
            this.firstInstallId = firstInstallId
            this.firstInstallDateString = firstInstallDate
            this.firstInstallVersionName = firstInstallVersionName
            this.firstInstallVersionCode = firstInstallVersionCode

            return this
        }

        /**
         * Adds a new event modifier.
         *
         * @param  modifier new event modifier
         * @return this for chaining.
         */
        fun withModifier(modifier: AnalyticsEventModifier): Builder {
            eventModifiers.add(modifier)

            return this
        }

        /**
         * Adds a new header modifier.
         *
         * @param  modifier header modifier
         * @return this     for chaining.
         */
        fun withModifier(modifier: AnalyticsHeaderModifier): Builder {
            headerModifiers.add(modifier)

            return this
        }

        /**
         * The mode in which the app will be operating.
         * Default is {SupportedPlatforms.GOOGLE}.
         * @return this     for chaining.
         */
        fun withPlatform(platform: SupportedPlatforms): Builder {
            this.platform = platform

            return this
        }

        /**
         * Flag to indicate if the app has been reinstalled. Default is false.
         * @return this for chaining.
         */
        fun withReinstallFlag(isReinstall: Boolean): Builder {
            this.isReinstall = isReinstall

            return this
        }

        /**
         * Session close listener handed to the Topaz analytics.
         * @param sessionCloseListener the session close listener
         * @return this for chaining.
         */
        fun withSessionCloseListener(sessionCloseListener: OnSessionCloseListener): Builder {
            this.sessionCloseListener = sessionCloseListener

            return this
        }

        /**
         * Number of times the user has launched the app in total. Default is 0.
         * @return this for chaining.
         */
        fun withSessionCount(sessionCount: Int): Builder {
            this.sessionCount = sessionCount

            return this
        }

        /**
         * Switches Topaz on and sets whether the app runs in single-activity mode. By default Topaz is off.
         * @return this for chaining.
         */
        fun withTopaz(singleActivity: Boolean): Builder {
            // Topaz can only be switched on. No builder call turns it back off.
            this.useTopaz = true
            this.singleActivity = singleActivity

            return this
        }

        /**
         * Topaz app id used in Topaz events. By default is empty.
         * @return this for chaining.
         */
        fun withTopazAppId(topazAppId: String?): Builder {
            // Null or blank ids keep the previous value, which defaults to empty.
            if (topazAppId != null && !topazAppId.isBlank()) {
                this.topazAppId = topazAppId
            }

            return this
        }
    }

    companion object {
        const val SHARED_PREFERENCE_TAG = "Analytics"
        private const val PREF_PENDING_EVENTS = "pending_events"
        /**
         * Separates the JSON-encoded events inside the single pending-events value.
         */
        private const val EVENT_SEPARATOR = "<#!E!#>"

        /**
         * Analytics modifier for the account Id parameter
         */
        const val ANALYTICS_ACCOUNT_ID_IDENTIFIER_KEY: String = "WLSAccountId"

        /**
         * Analytics modifier for the player Id parameter
         */
        const val ANALYTICS_PLAYER_ID_IDENTIFIER_KEY: String = "TFGPlayerId"

        @JvmField
        var instance: AnalyticsManager? = null
        private var tracker: AnalyticsLifecycleTracker? = null

        /**
         * This method is a shortcut to get the instance of AnalyticsManager once it has been
         * initialized.
         *
         * @return The singleton instance of the AnalyticsManager class.
         * @throws IllegalArgumentException if the AnalyticsManager has not been initialized.
         */
        @JvmStatic
        fun getInstance(): AnalyticsManager {
            // Throws IllegalArgumentException until finishInit has stored an instance.
            require(instance != null) { "You must call init() first" }
            return instance!!
        }

        /**
         * This method is used to initialize the AnalyticsManager with a Builder pattern.
         *
         * @param activity      The current running activity.
         * @param playerConsent The player consent postback class instance
         * @return The builder for the AnalyticsManager class.
         */
        @JvmStatic
        fun init(activity: Activity, playerConsent: PlayerConsent): Builder {
            return Builder(activity, playerConsent)
        }
    }
}
