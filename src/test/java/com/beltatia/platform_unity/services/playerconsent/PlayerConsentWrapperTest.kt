/*
 * Tests the static PlayerConsentWrapper as Unity drives it: Init takes the activity and a callback
 * bridge, and each consent change comes back through the bridge, recorded here as strings. The
 * default locale's country decides whether consent is regulated, so each test sets it before Init
 * and waits for the first status report. The instance is cleared beforehand, since a second Init
 * leaves the first in place.
 */
package com.beltatia.platform_unity.services.playerconsent

import android.app.Activity
import com.beltatia.platform.awaitUntil
import com.beltatia.platform.services.playerconsent.PlayerConsent
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class PlayerConsentWrapperTest {
    /** What Unity's side of the bridge hears, e.g. "status 2", "ask false", "resolved 2". */
    private class UnityBridge : IPlayerConsentUnityAndroidCallbackBridge {
        val heard = mutableListOf<String>()
        override fun OnConsentResolved(consentStatus: Int) { heard += "resolved $consentStatus" }
        override fun OnConsentStatusUpdated(consentStatus: Int) { heard += "status $consentStatus" }
        override fun OnShouldAskForConsentUpdated(shouldAskForConsent: Boolean) { heard += "ask $shouldAskForConsent" }
    }

    private val locale = Locale.getDefault()
    private val bridge = UnityBridge()
    private val game = Robolectric.buildActivity(Activity::class.java).setup()

    @Before
    fun forgetEarlierInit() {
        PlayerConsentWrapper.instance = null
    }

    @After
    fun restoreLocale() {
        Locale.setDefault(locale)
    }

    private fun init(country: String) {
        Locale.setDefault(Locale("en", country))
        PlayerConsentWrapper.Init(game.get(), bridge)
        // The first check, posted to the main thread, always reports the status.
        awaitUntil { bridge.heard.any { it.startsWith("status") } }
    }

    @Test
    fun initRunsOnce() {
        init("US")
        val first = PlayerConsentWrapper.instance
        val secondBridge = UnityBridge()
        PlayerConsentWrapper.Init(game.get(), secondBridge)
        awaitUntil { true }
        assertSame(first, PlayerConsentWrapper.instance)
        // The second bridge heard nothing and the instance is unchanged, so the later Init had no
        // effect.
        assertEquals(emptyList<String>(), secondBridge.heard)
    }

    @Test
    fun outsideRegulatedCountriesConsentIsNotApplicable() {
        init("US")
        // Outside the regulated region consent is resolved straight away, before the status
        // report, and no prompt is needed.
        assertEquals(listOf("resolved 1", "status 1"), bridge.heard)
        assertEquals(PlayerConsent.ConsentStatus.NotApplicable.getValue(), PlayerConsentWrapper.getCurrentConsentStatus())
        assertFalse(PlayerConsentWrapper.shouldAskForConsent())
        assertFalse(PlayerConsentWrapper.isInRegulatedRegion())
    }

    @Test
    fun inRegulatedCountryUnityHearsEachChange() {
        init("DE")
        // In a regulated country only the status comes first; resolution waits for the player's
        // choice.
        assertEquals(listOf("status 0"), bridge.heard)
        assertEquals(PlayerConsent.ConsentStatus.Unknown.getValue(), PlayerConsentWrapper.getCurrentConsentStatus())
        assertTrue(PlayerConsentWrapper.shouldAskForConsent())
        assertTrue(PlayerConsentWrapper.isInRegulatedRegion())

        PlayerConsentWrapper.grantConsent()
        // Granting resolves consent, then reports the new status, then reports that asking is no
        // longer needed.
        assertEquals(listOf("status 0", "resolved 2", "status 2", "ask false"), bridge.heard)
        assertFalse(PlayerConsentWrapper.shouldAskForConsent())

        bridge.heard.clear()
        PlayerConsentWrapper.revokeConsent()
        // A later revoke only reports the status; no new resolution or ask change follows.
        assertEquals(listOf("status 3"), bridge.heard)

        bridge.heard.clear()
        PlayerConsentWrapper.resetConsent()
        // Resetting brings the status back to 0 and asks for consent again.
        assertEquals(listOf("status 0", "ask true"), bridge.heard)
        assertEquals(0, PlayerConsentWrapper.getCurrentConsentStatus())
    }

    @Test
    fun unityCallbackIsResolvedAtOnceOrWhenConsentIsGiven() {
        init("FR")
        PlayerConsentWrapper.addNewConsentResolvedCallbackForUnity()
        PlayerConsentWrapper.addNewConsentResolvedCallbackForUnity()
        bridge.heard.clear()
        PlayerConsentWrapper.revokeConsent()
        // The two Unity callbacks waiting on consent plus the bridge's own resolution give three
        // resolved entries, all ahead of the status.
        assertEquals(listOf("resolved 3", "resolved 3", "resolved 3", "status 3", "ask false"), bridge.heard)

        bridge.heard.clear()
        PlayerConsentWrapper.addNewConsentResolvedCallbackForUnity()
        // Once consent is resolved, a newly added callback is answered at once.
        assertEquals(listOf("resolved 3"), bridge.heard)
    }

    @Test
    fun comingBackToTheGameChecksAgain() {
        init("US")
        bridge.heard.clear()
        game.pause().stop()
        // The country changes while the game is stopped. Starting it again runs a new check that
        // finds the player now regulated.
        Locale.setDefault(Locale("es", "ES"))
        game.start()
        awaitUntil { bridge.heard.isNotEmpty() }
        assertEquals(listOf("status 0", "ask true"), bridge.heard)
    }

    @Test
    fun consentIsKeptForTheNextLaunch() {
        init("IT")
        PlayerConsentWrapper.grantConsent()
        val nextLaunch = PlayerConsent.Builder(game.get()).build()
        // A fresh PlayerConsent on the same activity reads the grant back, so the choice is
        // stored.
        assertEquals(PlayerConsent.ConsentStatus.Granted, nextLaunch.getCurrentConsent())
    }
}
