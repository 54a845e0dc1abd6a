/*
 * Exercises AnalyticsManager as Unity sets it up: PlayerConsentWrapper is initialised first, then
 * AnalyticsWrapper.init builds the manager, and a recording provider and listener are added to it.
 * The provider logs what reaches the analytics back ends, and the listener logs what the manager
 * posts. Each test compares both lists after sessions open or close, events go out before or after
 * a session, modifiers run, consent changes, or Topaz uploads to a collector started in the test.
 */
package com.beltatia.platform.services.analytics

import android.app.Activity
import android.content.Context
import com.beltatia.platform.awaitUntil
import com.beltatia.platform.core.PlatformNetworking
import com.beltatia.platform_unity.services.analytics.AnalyticsWrapper
import com.beltatia.platform_unity.services.playerconsent.IPlayerConsentUnityAndroidCallbackBridge
import com.beltatia.platform_unity.services.playerconsent.PlayerConsentWrapper
import com.dorrevo.eventscatalog.catalog.libs.analytics.AppEnteredForeground
import com.dorrevo.eventscatalog.catalog.libs.iap.InAppTransactionMetadata
import com.google.gson.JsonParser
import com.google.protobuf.Timestamp
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import standin.TopazCollectorStandIn
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class AnalyticsManagerTest {
    /** What the providers and the listeners were given, as "event name params", "screen name", "start"... */
    private val sent = mutableListOf<String>()
    private val posted = mutableListOf<String>()

    /**
     * Params are sorted so the expected strings do not hang on map order.
     */
    private val provider = object : AnalyticsProvider {
        override fun sendEvent(name: String, params: Map<String, String>) {
            sent += "event $name ${params.toSortedMap()}"
        }
        override fun startSession(context: Context) { sent += "start" }
        override fun endSession(context: Context) { sent += "end" }
        override fun trackScreen(screenName: String) { sent += "screen $screenName" }
    }
    private val listener = object : AnalyticsListener {
        override fun onEventPosted(name: String, params: Map<String, String>, unique: Boolean) {
            posted += "$name $params $unique"
        }
        override fun onSessionStarted() { posted += "started" }
        override fun onSessionEnded() { posted += "ended" }
    }

    /**
     * The default locale is saved and restored after each test, since initLikeUnity switches it to
     * US, a country outside the regulated consent region.
     */
    private val locale = Locale.getDefault()
    private val game = Robolectric.buildActivity(Activity::class.java).setup()
    private lateinit var manager: AnalyticsManager

    @Before
    fun initLikeUnity() {
        Locale.setDefault(Locale.US)
        // Init does nothing while an instance exists, so clearing it lets each test run the full
        // consent setup.
        PlayerConsentWrapper.instance = null
        var consentChecked = false
        PlayerConsentWrapper.Init(game.get(), object : IPlayerConsentUnityAndroidCallbackBridge {
            override fun OnConsentResolved(consentStatus: Int) {}
            override fun OnConsentStatusUpdated(consentStatus: Int) { consentChecked = true }
            override fun OnShouldAskForConsentUpdated(shouldAskForConsent: Boolean) {}
        })
        // Waits for the first consent status report so the consent state is settled before
        // AnalyticsWrapper.init builds the manager on it.
        awaitUntil { consentChecked }
        AnalyticsWrapper.init(game.get(), "topaz-app", false)
        manager = AnalyticsWrapper.instance as AnalyticsManager
        // The recording provider goes after TopazAnalytics, which init places first in the list.
        manager.analyticsProviders.add(provider)
        manager.addListener(listener)
    }

    @After
    fun restoreLocale() {
        Locale.setDefault(locale)
    }

    /**
     * Opening the session needs the main looper to run, so awaitUntil idles it until the provider
     * logs "start".
     */
    private fun openSession() = awaitUntil { "start" in sent }

    @Test
    fun unityInitBuildsTheManagerWithTopazAndOpensTheSession() {
        assertSame(manager, AnalyticsManager.getInstance())
        assertEquals("topaz-app", manager.topazAppId)
        assertFalse(manager.isDebug)
        assertTrue(manager.analyticsProviders.first() is TopazAnalytics)
        openSession()
        // Opening a session also sends AppEnteredForeground without params, and the listener hears
        // it as not unique.
        assertEquals(listOf("start", "event AppEnteredForeground {}"), sent)
        assertEquals(listOf("started", "AppEnteredForeground {} false"), posted)
    }

    @Test
    fun sendEventDropsEmptyEntriesAndAppliesModifiers() {
        openSession()
        manager.addEventModifier(object : AnalyticsEventModifier {
            override fun editParameters(eventName: String, params: MutableMap<String, String>) {
                params["level"] = "3"
            }
        })
        sent.clear()
        posted.clear()
        // The empty-key and empty-value entries are dropped. level=3 reaches the provider but not
        // the listener, so listeners get the params before the modifiers edit them.
        manager.sendEvent("shop_opened", mapOf("from" to "menu", "" to "x", "empty" to ""))
        assertEquals(listOf("shop_opened {from=menu} false"), posted)
        assertEquals(listOf("event shop_opened {from=menu, level=3}"), sent)
    }

    @Test
    fun sendEventOnceSendsOnlyTheFirstTime() {
        openSession()
        sent.clear()
        assertTrue(manager.sendEventOnce("tutorial_done", mapOf("step" to "5")))
        assertFalse(manager.sendEventOnce("tutorial_done", mapOf("step" to "5")))
        assertEquals(listOf("event tutorial_done {step=5}"), sent)
    }

    @Test
    fun eventsWithNoSessionWaitForItAndUniqueOnesGoOnce() {
        manager.sendEvent("early", mapOf("a" to "1"))
        assertTrue(manager.sendEventOnce("first_launch", emptyMap()))
        // Before a session is open, a repeated sendEventOnce still returns true, yet only one
        // first_launch goes out once the session opens.
        assertTrue(manager.sendEventOnce("first_launch", emptyMap()))
        assertEquals(emptyList<String>(), sent)

        openSession()
        // Queued events go out after "start" in the order sent, each marked
        // event_sent_on_closed_session=true, and before the session's own AppEnteredForeground.
        assertEquals(
            listOf(
                "start",
                "event early {a=1, event_sent_on_closed_session=true}",
                "event first_launch {event_sent_on_closed_session=true}",
                "event AppEnteredForeground {}"
            ),
            sent
        )
    }

    @Test
    fun headersComeFromTheModifiersAndANullKeyThrowsOnlyInDebug() {
        manager.addHeaderModifier("Game-Version", "1.20")
        // Without debug a null key is ignored; the debug manager below throws for it instead.
        manager.addHeaderModifier(null, "ignored")
        assertEquals(
            mapOf(
                AnalyticsManager.ANALYTICS_PLAYER_ID_IDENTIFIER_KEY to "",
                AnalyticsManager.ANALYTICS_ACCOUNT_ID_IDENTIFIER_KEY to "",
                "Game-Version" to "1.20"
            ),
            manager.createHeader()
        )

        // A second manager with debug and an account id; the account id fills the player id
        // header.
        val debugManager = AnalyticsManager.init(game.get(), PlayerConsentWrapper.instance)
            .withDebug(true)
            .withAccountId("player-7")
            .finishInit()
        assertThrows(IllegalArgumentException::class.java) { debugManager.addHeaderModifier(null, "v") }
        assertEquals("player-7", (debugManager as AnalyticsManager).createHeader()[AnalyticsManager.ANALYTICS_PLAYER_ID_IDENTIFIER_KEY])
    }

    @Test
    fun uploadWithoutTopazDoesNothing() {
        // This manager gets no Topaz app id. The test passes as long as the upload call returns
        // without throwing.
        AnalyticsManager.init(game.get(), PlayerConsentWrapper.instance).finishInit().triggerAllEventsUpload()
    }

    @Test
    fun trackScreenReachesTheProviders() {
        manager.trackScreen("Shop")
        // No session was opened, yet the screen reaches the provider at once, unlike sendEvent,
        // which queues.
        assertEquals(listOf("screen Shop"), sent)
    }

    @Test
    fun sessionEndsAndStartsAgainWithTheActivity() {
        openSession()
        sent.clear()
        // Stopping ends the session, and starting opens a new one synchronously and resends
        // AppEnteredForeground, with no wait needed.
        game.pause().stop()
        assertEquals(listOf("end"), sent)
        game.start()
        assertEquals(listOf("end", "start", "event AppEnteredForeground {}"), sent)
    }

    @Test
    fun protobufMessagesBecomeNamedEventsWithStringParams() {
        openSession()
        sent.clear()
        manager.sendProtobufEvent(AppEnteredForeground.getDefaultInstance())
        // Params are named by proto field name: the enum becomes its name, the double its decimal
        // text and the nested receipt its one-line text form.
        val metadata = InAppTransactionMetadata.newBuilder()
            .setTransactionId("GPA.1")
            .setTransactionState(InAppTransactionMetadata.TransactionState.PURCHASED)
            .setReceipt(
                InAppTransactionMetadata.ReceiptMetadata.newBuilder()
                    .setCrossDevicePurchaseId(42)
                    .setExpirationDateTime(Timestamp.newBuilder().setSeconds(60))
            )
            .setPrice(4.99)
            .build()
        assertTrue(manager.sendProtobufEventOnce(metadata))
        assertFalse(manager.sendProtobufEventOnce(metadata))
        assertEquals(
            listOf(
                "event AppEnteredForeground {}",
                "event InAppTransactionMetadata {price=4.99, " +
                    "receipt=cross_device_purchase_id: 42 expiration_date_time { seconds: 60 }, " +
                    "transaction_id=GPA.1, transaction_state=PURCHASED}"
            ),
            sent
        )
    }

    @Test
    fun consentChangesReachTheManagerAsEvents() {
        openSession()
        posted.clear()
        // Granting consent makes the manager post CONSENT_UPDATED_EVENT with the status name at
        // once.
        PlayerConsentWrapper.grantConsent()
        assertEquals(
            listOf("${AnalyticsPlayerConsentSubscriber.CONSENT_UPDATED_EVENT} {consentStatus=Granted} false"),
            posted
        )
    }

    @Test
    fun topazUploadBringsTheEventsWithHeadersAndKeepsThemWhenTheCollectorIsDown() {
        val collector = TopazCollectorStandIn()
        // The collector's host goes in through this system property. It is cleared in finally so
        // it does not carry over to later tests.
        System.setProperty(TopazAnalytics.COLLECTOR_HOST_PROPERTY, collector.start())
        try {
            PlatformNetworking.setPlatformHeaderFromJSON("""{"${PlatformNetworking.TenantIdHeader}":"tenant-1"}""")
            manager.addHeaderModifier("Game-Version", "1.20")
            openSession()
            manager.sendEvent("level_up", mapOf("level" to "2"))
            manager.trackScreen("Shop")
            // The first upload goes to a stopped collector; the sleep lets that attempt finish
            // before the collector starts again.
            collector.stop()
            manager.triggerAllEventsUpload()
            Thread.sleep(500)

            collector.start().let { System.setProperty(TopazAnalytics.COLLECTOR_HOST_PROPERTY, it) }
            manager.triggerAllEventsUpload()
            awaitUntil { collector.requests.isNotEmpty() }
            // single() shows that one request carried all three events, so the failed upload kept
            // them. That request also carries both the platform header and the modifier header.
            val upload = collector.requests.single()
            assertEquals("tenant-1", upload.header(PlatformNetworking.TenantIdHeader))
            assertEquals("1.20", upload.header("Game-Version"))
            val body = JsonParser.parseString(upload.body).asJsonObject
            assertEquals("topaz-app", body["appId"].asString)
            // The screen reaches Topaz as an event named SCREEN_EVENT, in order after the
            // session's AppEnteredForeground and level_up.
            assertEquals(
                listOf("AppEnteredForeground", "level_up", TopazAnalytics.SCREEN_EVENT),
                body["events"].asJsonArray.map { it.asJsonObject["name"].asString }
            )
        } finally {
            collector.stop()
            System.clearProperty(TopazAnalytics.COLLECTOR_HOST_PROPERTY)
        }
    }
}
