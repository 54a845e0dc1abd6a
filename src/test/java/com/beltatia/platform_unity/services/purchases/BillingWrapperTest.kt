/*
 * Drives BillingWrapper end to end on Robolectric, with the stub billing client and a local
 * receipt verifier server, and checks what reaches Unity through UnityPlayer.messages and what
 * reaches analytics. Before each test, startLikeUnity points the verifier host property at this
 * test's verifier and resets the static state that carries over between tests. It then sets up
 * consent and analytics, which must exist before billing is set up. Tests call initBilling or
 * initAndLoadProducts first and buy through buyPaid. They then read results by awaiting named
 * Unity messages, restoring purchases, or polling the recorded analytics event names.
 */
package com.beltatia.platform_unity.services.purchases

import android.app.Activity
import com.android.billingclient.api.BillingClient
import com.beltatia.platform.awaitUnityMessage
import com.beltatia.platform.awaitUntil
import com.beltatia.platform.services.analytics.AnalyticsListener
import com.beltatia.platform.services.purchases.google.RetryHandler
import com.beltatia.platform.services.purchases.google.verifier.ReceiptVerifierServer
import com.beltatia.platform_unity.services.analytics.AnalyticsWrapper
import com.beltatia.platform_unity.services.playerconsent.IPlayerConsentUnityAndroidCallbackBridge
import com.beltatia.platform_unity.services.playerconsent.PlayerConsentWrapper
import com.google.gson.JsonParser
import com.unity3d.player.UnityPlayer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import standin.ReceiptVerifierStandIn
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class BillingWrapperTest {
    /**
     * setup() takes the Activity through its lifecycle, so the wrappers get a started Activity to
     * use as the game.
     */
    private val game = Robolectric.buildActivity(Activity::class.java).setup().get()
    /**
     * JUnit builds a new test instance for each test, so each test gets its own verifier and its
     * own request log.
     */
    private val verifier = ReceiptVerifierStandIn()
    /**
     * awaitUntil reads this list while the listener appends to it, and a CopyOnWriteArrayList lets
     * that happen without ConcurrentModificationException.
     */
    private val analyticsEvents = CopyOnWriteArrayList<String>()

    @Before
    fun startLikeUnity() {
        // The host must be set before BillingWrapper.init, so that receipts go to this test's
        // verifier.
        System.setProperty(ReceiptVerifierServer.HOST_PROPERTY, verifier.start())
        UnityPlayer.messages.clear()
        // The failure count in the stub is static, so a count left by failedProductQueryIsRetried
        // is cleared here.
        BillingClient.failNextProductQueries(0)
        // Clearing the static instance makes each test's init start a new wrapper instead of
        // updating the previous test's one.
        BillingWrapper.instance = null
        BillingBuilderFactory.customPayload = emptyMap()
        PlayerConsentWrapper.instance = null
        // The consent callbacks do nothing; Init only needs a bridge to call.
        PlayerConsentWrapper.Init(game, object : IPlayerConsentUnityAndroidCallbackBridge {
            override fun OnConsentResolved(consentStatus: Int) {}
            override fun OnConsentStatusUpdated(consentStatus: Int) {}
            override fun OnShouldAskForConsentUpdated(shouldAskForConsent: Boolean) {}
        })
        AnalyticsWrapper.init(game, "topaz-app", false)
        // Only event names are kept; the tests compare names and their order.
        AnalyticsWrapper.instance.addListener(object : AnalyticsListener {
            override fun onEventPosted(name: String, params: Map<String, String>, unique: Boolean) {
                analyticsEvents += name
            }
            override fun onSessionStarted() {}
            override fun onSessionEnded() {}
        })
    }

    @After
    fun stopVerifier() {
        verifier.stop()
        System.clearProperty(ReceiptVerifierServer.HOST_PROPERTY)
    }

    private fun initBilling(
        products: Array<String> = arrayOf("coins_100", "remove_ads", "vip_monthly", "vip_yearly"),
        consumables: Array<String> = arrayOf("coins_100"),
        services: Array<String> = arrayOf("ads")
    ) {
        // "device-1" comes back as first_install_id in the verification body, as
        // paidPurchaseIsVerifiedAndReported checks.
        BillingWrapper.init(game, products, consumables, services, false, "device-1")
    }

    private fun initAndLoadProducts() {
        initBilling()
        // An empty argument on onProductsUpdateFinished marks a finished product load.
        assertEquals("", awaitUnityMessage("onProductsUpdateFinished"))
    }

    private fun restored(): List<String> {
        // The log is cleared first so that an earlier onPurchasesRestoreFinished can't answer this
        // restore.
        UnityPlayer.messages.clear()
        BillingWrapper.restorePurchases()
        val args = JsonParser.parseString(awaitUnityMessage("onPurchasesRestoreFinished")).asJsonObject
        assertTrue(args["success"].asBoolean)
        // The arguments are JSON shaped like {"success":true,"purchases":[{"sku":...}]}; only the
        // skus are returned, in the order given.
        return args["purchases"].asJsonArray.map { it.asJsonObject["sku"].asString }
    }

    /** Buys [sku] with a payment the test makes, and gives back its order id. */
    private fun buyPaid(sku: String, idToReplace: String? = null): String {
        BillingClient.payNextFlow()
        // Without this, the verifier refuses the receipt, as invalidReceiptIsReportedAsAnError
        // shows.
        verifier.acceptReceipts(true)
        // Skus starting with "vip" are sold as subscriptions; idToReplace only reaches that path.
        if (sku.startsWith("vip")) {
            BillingWrapper.buySubscription(game, sku, "shop", idToReplace)
        } else {
            BillingWrapper.buyProduct(game, sku, "shop")
        }
        // OnPaymentOk carries "sku;orderId". The prefix filter skips messages from earlier
        // purchases, and "remove_ads;GPA.x" gives "GPA.x".
        val orderId = awaitUnityMessage("OnPaymentOk") { it.startsWith("$sku;") }.substringAfter(";")
        // onPurchaseSuccess comes after verification and must name the same sku and order.
        assertEquals("$sku;$orderId", awaitUnityMessage("onPurchaseSuccess") { it.startsWith("$sku;") })
        return orderId
    }

    @Test
    fun initLoadsTheProductsListForUnity() {
        initAndLoadProducts()
        // Products are separated by "|" and fields by ";": title, id, formatted price, currency,
        // price in micros and type. For example, $0.99 is 990000 micros.
        assertEquals(
            "100 Coins;coins_100;$0.99;USD;990000;IN_APP|Remove Ads;remove_ads;$2.99;USD;2990000;IN_APP|" +
                "VIP Monthly;vip_monthly;$7.99;USD;7990000;SUBSCRIPTION|VIP Yearly;vip_yearly;$59.99;USD;59990000;SUBSCRIPTION",
            BillingWrapper.getProductsList()
        )
    }

    @Test
    fun failedProductQueryIsRetried() {
        BillingClient.failNextProductQueries(1)
        val start = System.nanoTime()
        initAndLoadProducts()
        // One failed query makes the wrapper wait RetryHandler.INITIAL_WAIT_SECONDS before
        // retrying, so at least that much time has passed when loading finishes.
        assertTrue(System.nanoTime() - start >= TimeUnit.SECONDS.toNanos(RetryHandler.INITIAL_WAIT_SECONDS))
        assertTrue(BillingWrapper.getProductsList().contains("coins_100"))
    }

    @Test
    fun unpaidPurchaseEndsInAnErrorForUnity() {
        initAndLoadProducts()
        BillingWrapper.buyProduct(game, "coins_100", "shop")
        // The stub's USER_CANCELED result reaches Unity as "CANCELLED;" followed by the stub's
        // debug message.
        assertEquals("CANCELLED;The purchase flow was closed unpaid", awaitUnityMessage("onPurchaseError"))
        // An unpaid flow delivers no purchase, so nothing is sent for verification.
        assertEquals(emptyList<String>(), verifier.requests)
    }

    @Test
    fun unknownProductIsNotSold() {
        initAndLoadProducts()
        BillingWrapper.buyProduct(game, "no_such_sku", "shop")
        assertEquals("FAILED;Product no_such_sku not found", awaitUnityMessage("onPurchaseError"))
    }

    @Test
    fun paidPurchaseIsVerifiedAndReported() {
        initAndLoadProducts()
        buyPaid("remove_ads")
        val request = verifier.requests.first()
        assertEquals("/v4/receipts/google", request.path)
        // The header carries the services given to init, here the single default "ads".
        assertEquals("ads", request.header(ReceiptVerifierServer.ENABLED_SERVICES_HEADER))
        val body = JsonParser.parseString(request.body).asJsonObject
        assertEquals("remove_ads", body["sku"].asString)
        assertEquals("device-1", body["first_install_id"].asString)
        // Analytics arrive asynchronously, so the test waits for the last expected event before
        // comparing the whole sequence.
        awaitUntil { "purchases:ServiceResponse_ReceiptValidated" in analyticsEvents }
        assertEquals(
            listOf(
                "purchases:FlowStart_PurchaseStarted",
                "purchases:PreValidation_PaymentSucceeded",
                "purchases:ServiceResponse_ReceiptValidated"
            ),
            analyticsEvents.filter { it.startsWith("purchases:") }
        )
    }

    @Test
    fun invalidReceiptIsReportedAsAnError() {
        initAndLoadProducts()
        // acceptReceipts(true) is not called on this test's verifier, so the paid receipt is
        // refused.
        BillingClient.payNextFlow()
        BillingWrapper.buyProduct(game, "remove_ads", "shop")
        awaitUnityMessage("OnPaymentOk")
        assertEquals("INVALID_RECEIPT;receipt not valid", awaitUnityMessage("onPurchaseError"))
        // Restore reports nothing for the refused purchase.
        assertEquals(emptyList<String>(), restored())
    }

    @Test
    fun subscriptionReportsItsExpiryAndCanReplaceAnother() {
        initAndLoadProducts()
        val monthlyOrder = buyPaid("vip_monthly")
        // The message is "sku;orderId;expiry", with the expiry in epoch milliseconds.
        val expiry = awaitUnityMessage("onSubscriptionExpirationUpdated") { it.startsWith("vip_monthly;$monthlyOrder;") }
        assertTrue(expiry.substringAfterLast(";").toLong() > System.currentTimeMillis())

        // The stub removes the replaced purchase when the new one is bought, so restore then lists
        // only vip_yearly.
        buyPaid("vip_yearly", idToReplace = "vip_monthly")
        assertEquals(listOf("vip_yearly"), restored())
    }

    @Test
    fun resetSubscriptionExpirationsReportsThemAgain() {
        initAndLoadProducts()
        buyPaid("vip_monthly")
        awaitUnityMessage("onSubscriptionExpirationUpdated")
        UnityPlayer.messages.clear()
        // The first expiry was already reported and the log cleared, so the message awaited below
        // must come again after the reset and restore.
        BillingWrapper.resetSubscriptionExpirations()
        restored()
        awaitUnityMessage("onSubscriptionExpirationUpdated") { it.startsWith("vip_monthly;") }
    }

    @Test
    fun finishTransactionConsumesAConsumable() {
        initAndLoadProducts()
        buyPaid("coins_100")
        // A consumable stays owned, and is restored, until finishTransaction.
        assertEquals(listOf("coins_100"), restored())

        BillingWrapper.finishTransaction("coins_100", false)
        // The test waits for the end of the flow so both consume events are recorded before
        // comparing.
        awaitUntil { "purchases:FlowEnd_PurchaseSucceeded" in analyticsEvents }
        assertEquals(
            listOf("purchases:PostValidation_ConsumeRequested", "purchases:PostValidationStatus_ConsumeSucceeded"),
            analyticsEvents.filter { it.contains("Consume") }
        )
        // The stub dropped the consumed purchase, so nothing is left to restore.
        assertEquals(emptyList<String>(), restored())
    }

    @Test
    fun restoreWithNothingOwnedAndWithPurchases() {
        initAndLoadProducts()
        // With nothing owned, restore still reports success, with an empty list.
        assertEquals(emptyList<String>(), restored())
        buyPaid("remove_ads")
        assertEquals(listOf("remove_ads"), restored())
        assertTrue("purchases:FlowEnd_RestoreSucceeded" in analyticsEvents)
    }

    @Test
    fun secondInitUpdatesProductsConsumablesAndServices() {
        initAndLoadProducts()
        // The second init swaps in gem_pack as the only consumable and adds a second service while
        // the wrapper already exists.
        initBilling(arrayOf("coins_100", "gem_pack"), arrayOf("gem_pack"), arrayOf("ads", "rewards"))
        // Products reload asynchronously after the second init, so the test polls until gem_pack
        // appears.
        awaitUntil { BillingWrapper.getProductsList().contains("gem_pack") }

        buyPaid("gem_pack")
        // Enabled services are joined with commas in the header.
        assertEquals("ads,rewards", verifier.requests.last().header(ReceiptVerifierServer.ENABLED_SERVICES_HEADER))
        BillingWrapper.finishTransaction("gem_pack", false)
        awaitUntil { "purchases:PostValidationStatus_ConsumeSucceeded" in analyticsEvents }
    }

    @Test
    fun customPayloadAndPlayerIdGoInTheVerificationBody() {
        // The payload is set before init and the player id after it; both must reach the body.
        BillingWrapper.setCustomPayload(mapOf("campaign" to "winter"))
        initAndLoadProducts()
        BillingWrapper.setCustomPlayerId("player-42")
        buyPaid("remove_ads")
        val body = JsonParser.parseString(verifier.requests.first().body).asJsonObject
        assertEquals("winter", body["custom_payload"].asJsonObject["campaign"].asString)
        assertEquals("player-42", body["custom_player_id"].asString)
    }
}
