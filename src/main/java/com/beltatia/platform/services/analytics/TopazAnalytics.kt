/*
 * Buffers analytics events in memory and posts them as one JSON batch. keep is the only writer:
 * sendEvent and trackScreen append time-stamped events under the list's lock. upload runs on a
 * single background thread; it copies the list, serializes the copy with the install settings
 * through Gson and posts it via JsonPost. On a 2xx answer it removes just the copied events.
 * startSession and endSession drive the played-time tracker, so events kept before the first
 * startSession carry 0 ms.
 */
package com.beltatia.platform.services.analytics

import android.content.Context
import com.beltatia.platform.core.JsonPost
import com.beltatia.platform.services.analytics.json.GsonProvider
import com.beltatia.platform.services.analytics.topaz.SupportedPlatforms
import com.beltatia.platform.services.analytics.topaz.TopazTotalTimePlayedTracker
import com.tfg.libs.core.Logger
import java.io.IOException
import java.util.concurrent.Executors

/**
 * The Topaz provider. It keeps each event it is sent, with the total time played, until
 * [triggerAllEventsUpload] sends them with the install settings to the Topaz collector; events
 * that could not be sent stay for the next upload.
 */
class TopazAnalytics(
    private val singleActivity: Boolean,
    private val platform: SupportedPlatforms,
    private val isDebug: Boolean,
    private val topazAppId: String,
    private val firstInstallId: String,
    private val currentInstallId: String,
    private val firstInstallDate: String,
    private val currentInstallDate: String,
    private val firstInstallVersionName: String,
    private val firstInstallVersionCode: String,
    private val isReinstall: Boolean,
    private val sessionCount: Int,
    private val sessionCloseListener: OnSessionCloseListener
) : AnalyticsProvider {

    /**
     * One kept event: its parameters, the wall-clock milliseconds at which it was kept and the
     * played time the tracker reported then.
     */
    private class TopazEvent(
        val name: String,
        val params: Map<String, String>,
        val timestamp: Long,
        val totalTimePlayedMs: Long
    )

    /**
     * The JSON body of an upload; Gson writes these fields under their own names, so renaming one
     * changes what the collector receives.
     */
    private class Upload(
        val appId: String,
        val platform: SupportedPlatforms,
        val debug: Boolean,
        val singleActivity: Boolean,
        val firstInstallId: String,
        val currentInstallId: String,
        val firstInstallDate: String,
        val currentInstallDate: String,
        val firstInstallVersionName: String,
        val firstInstallVersionCode: String,
        val isReinstall: Boolean,
        val sessionCount: Int,
        val events: List<TopazEvent>
    )

    /**
     * Guarded by its own monitor: keep appends to it and upload removes a prefix from it after a
     * successful post.
     */
    private val events = mutableListOf<TopazEvent>()
    /**
     * Null until the first startSession; until then keep stamps 0 ms played time.
     */
    private var timePlayedTracker: TopazTotalTimePlayedTracker? = null
    /**
     * One thread runs the uploads in submission order, so two never overlap and each batch is
     * removed before the next copy is taken.
     */
    private val uploader = Executors.newSingleThreadExecutor()

    private fun keep(name: String, params: Map<String, String>) {
        val event = TopazEvent(
            name,
            params,
            System.currentTimeMillis(),
            timePlayedTracker?.getTotalTimePlayedMS() ?: 0L
        )
        synchronized(events) { events.add(event) }
    }

    override fun sendEvent(name: String, params: Map<String, String>) {
        keep(name, params)
    }

    override fun trackScreen(screenName: String) {
        // A screen is kept as an ordinary ScreenView event with a single screenName parameter.
        keep(SCREEN_EVENT, mapOf(SCREEN_NAME_PARAM to screenName))
    }

    override fun startSession(context: Context) {
        val tracker = timePlayedTracker
        // The first start creates the tracker; every later start, after an endSession, restarts
        // its timer.
        if (tracker == null) {
            // The tracker's construction starts its timer.
            timePlayedTracker = TopazTotalTimePlayedTracker(context)
        } else {
            tracker.startTimer()
        }
    }

    override fun endSession(context: Context) {
        // With no tracker yet there is no timer to stop, but the close listener is still told.
        timePlayedTracker?.stopTimer()
        sessionCloseListener.onSessionClosed()
    }

    /**
     * Sends the kept events off the caller's thread, with the manager's header.
     */
    fun triggerAllEventsUpload() {
        // Returns at once; the post happens later, and a failure is only logged.
        uploader.execute { upload() }
    }

    private fun upload() {
        // The copy is taken under the lock so keep can go on appending during the network call;
        // events kept after the copy wait for the next upload.
        val batch = synchronized(events) { events.toList() }
        if (batch.isEmpty()) return

        val body = GsonProvider.gsonInstance.toJson(
            Upload(
                topazAppId, platform, isDebug, singleActivity, firstInstallId, currentInstallId,
                firstInstallDate, currentInstallDate, firstInstallVersionName, firstInstallVersionCode,
                isReinstall, sessionCount, batch
            )
        )
        try {
            // With no manager instance, the post carries only the platform headers that JsonPost
            // adds.
            val header = AnalyticsManager.instance?.createHeader() ?: emptyMap()
            // With the host property set, JsonPost replaces just the scheme and host of the
            // collector address and keeps its /v1/events path.
            val (status, answer) = JsonPost.send(COLLECTOR_ADDRESS, COLLECTOR_HOST_PROPERTY, body, header)
            // Any status outside 200 to 299 leaves every event in place and logs the answer body.
            if (status in 200..299) {
                // Events are only ever appended, so the batch is still at the front.
                synchronized(events) { events.subList(0, batch.size).clear() }
                Logger.log(this, "Uploaded %d Topaz events", batch.size)
            } else {
                Logger.warn(this, "Topaz upload refused (%d): %s", status, answer)
            }
        } catch (e: IOException) {
            // After a network failure the events also stay, and nothing is sent again until
            // triggerAllEventsUpload is next called.
            Logger.warn(this, e)
        }
    }

    companion object {
        const val SCREEN_EVENT = "ScreenView"
        const val SCREEN_NAME_PARAM = "screenName"

        private const val COLLECTOR_ADDRESS = "https://topaz-collector.primary.example/v1/events"

        /**
         * System property that puts another scheme and host in place of the collector's.
         */
        const val COLLECTOR_HOST_PROPERTY = "topaz.collector.host"
    }
}
