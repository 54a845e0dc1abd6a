/*
 * Checks the rules of BillingManagerBuilder and BillingManager. build fails until a store is
 * chosen, and withGoogle may be called once and keeps a receipt verifier already in the settings.
 * getInstance fails until a manager is built, and a manager over a store other than Google rejects
 * payload builders and custom player id providers.
 */
package com.beltatia.platform.services.purchases

import android.app.Activity
import com.beltatia.platform.services.analytics.AnalyticsManager
import com.beltatia.platform.services.playerconsent.PlayerConsent
import com.beltatia.platform.services.purchases.google.verifier.ReceiptVerifierServer
import com.beltatia.platform_unity.services.purchases.UnityBillingListener
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.lang.reflect.Proxy

@RunWith(RobolectricTestRunner::class)
class BillingManagerBuilderTest {
    private val game = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val settings = BillingManagerSettings(
        game,
        AnalyticsManager.init(game, PlayerConsent.Builder(game).build()).finishInit(),
        UnityBillingListener(),
        "device-1"
    )

    @Test
    fun buildNeedsABillingProvider() {
        val error = assertThrows(IllegalStateException::class.java) { BillingManagerBuilder(settings).build() }
        assertTrue(error.message!!.startsWith("Billing required"))
    }

    @Test
    fun googleCanBeChosenOnceAndKeepsAVerifierPutBefore() {
        val server = ReceiptVerifierServer()
        settings.putProperty(BillingManagerSettings.RECEIPT_VERIFIER, server)
        val builder = BillingManagerBuilder(settings).withGoogle()
        // The object put earlier is still there after withGoogle, so choosing Google does not
        // replace it.
        assertSame(server, settings.getProperty(BillingManagerSettings.RECEIPT_VERIFIER))
        assertThrows(IllegalStateException::class.java) { builder.withGoogle() }
    }

    @Test
    fun getInstanceNeedsABuiltManager() {
        // Reflection clears the static instance so a manager built by an earlier test cannot make
        // getInstance succeed.
        BillingManager::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        assertThrows(IllegalStateException::class.java) { BillingManager.getInstance() }

        val manager = BillingManagerBuilder(settings).withGoogle().build()
        // build() itself registers the instance that getInstance returns.
        assertSame(manager, BillingManager.getInstance())
    }

    @Test
    fun onlyGoogleTakesAPayloadBuilderOrAPlayerIdProvider() {
        // A proxy whose every method returns null acts as an IBilling that is not Google's.
        val otherStore = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(IBilling::class.java)) { _, _, _ -> null }
        val manager = BillingManager(game, otherStore as IBilling)
        assertThrows(UnsupportedOperationException::class.java) { manager.setPayloadBuilder(PayloadBuilder.EMPTY) }
        assertThrows(UnsupportedOperationException::class.java) {
            manager.setCustomPlayerIdProvider(CustomPlayerIdProvider.EMPTY)
        }
    }
}
