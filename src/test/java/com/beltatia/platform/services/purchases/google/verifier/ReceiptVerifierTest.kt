/*
 * Runs ReceiptVerifier against a local verification server whose host is given through a system
 * property, checking what the listener hears for each answer and what stays stored. Verified
 * purchases are kept under "vr" in the "bm" preferences and ones awaiting an answer under "pr".
 * activeTasks must be empty once a purchase is settled or the verifier is stopped. Answers arrive
 * on other threads, so the listener writes to a CopyOnWriteArrayList and tests wait on it.
 */
package com.beltatia.platform.services.purchases.google.verifier

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import com.beltatia.platform.awaitUntil
import com.beltatia.platform.services.purchases.ReceiptType
import com.beltatia.platform.services.purchases.google.PurchaseCompat
import com.beltatia.platform.services.purchases.google.PurchaseMapper
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import standin.ReceiptVerifierStandIn
import java.util.concurrent.CopyOnWriteArrayList

@RunWith(RobolectricTestRunner::class)
class ReceiptVerifierTest {
    private val prefs = RuntimeEnvironment.getApplication().getSharedPreferences("bm", 0)
    private val server = ReceiptVerifierStandIn()
    private val verifier = ReceiptVerifier(prefs, ReceiptVerifierServer(), "fiu-1", "Pixel", listOf("ads"), false, "ad-1", null)
    private val heard = CopyOnWriteArrayList<String>()
    private val listener = object : ReceiptVerifier.ReceiptValidatorListener {
        override fun onValidReceipt(purchase: PurchaseCompat) {
            heard += "valid ${purchase.sku} ${purchase.receiptType} ${purchase.subscriptionExpireTime > 0}"
        }
        override fun onInvalidReceipt(purchase: PurchaseCompat, errorCode: Int, errorMessage: String) {
            heard += "invalid ${purchase.sku} $errorCode $errorMessage"
        }
        override fun onException(exception: Exception) {
            heard += "exception $exception"
        }
    }

    init {
        // JUnit makes a new instance, and so a new server, for each test, so setting the host
        // property here covers every test.
        System.setProperty(ReceiptVerifierServer.HOST_PROPERTY, server.start())
    }

    @After
    fun stopServer() {
        server.stop()
        System.clearProperty(ReceiptVerifierServer.HOST_PROPERTY)
    }

    /**
     * Builds a purchase from minimal JSON, with its order id, product id and token all taken from
     * sku, the given item type and USD as currency.
     */
    private fun purchase(sku: String, itemType: String = BillingClient.ProductType.INAPP) = PurchaseCompat(
        Purchase(
            JSONObject().put("orderId", "GPA.$sku").put("productId", sku)
                .put("purchaseToken", "token-$sku").put("purchaseState", 0).toString(),
            "signature"
        ),
        itemType,
        "USD"
    )

    /**
     * Counts the entries still stored under "pr", the purchases awaiting an answer.
     */
    private fun unverified() = JSONArray(prefs.getString("pr", "[]")).length()

    @Test
    fun validReceiptIsKeptAmongTheVerified() {
        server.acceptReceipts(true)
        val subscription = purchase("vip", BillingClient.ProductType.SUBS)
        verifier.verifyReceipt(subscription, listener)
        awaitUntil { heard.isNotEmpty() }

        // The result has SANDBOX type and a positive expiry. The purchase is stored as verified,
        // nothing stays pending and no task is left.
        assertEquals(listOf("valid vip ${ReceiptType.SANDBOX} true"), heard)
        assertEquals(listOf(subscription), verifier.verifiedPurchases)
        assertEquals(0, unverified())
        assertEquals(emptyMap<PurchaseCompat, Any>(), verifier.activeTasks)
    }

    @Test
    fun invalidReceiptIsDropped() {
        verifier.verifyReceipt(purchase("gems"), listener)
        awaitUntil { heard.isNotEmpty() }

        // Without acceptReceipts(true) the server rejects the receipt. The listener gets 400 and
        // the message, and the purchase is stored neither as verified nor as pending.
        assertEquals(listOf("invalid gems 400 receipt not valid"), heard)
        assertEquals(emptyList<PurchaseCompat>(), verifier.verifiedPurchases)
        assertEquals(0, unverified())
    }

    @Test
    fun retriesOnceAllFourServersFailAndASecondAskWhileRunningSendsNothing() {
        server.failNext(4)
        server.acceptReceipts(true)
        verifier.verifyReceipt(purchase("gems"), listener)
        awaitUntil { server.requests.size == 4 }
        // After four failed requests the purchase stays stored as pending, awaiting a retry.
        assertEquals(1, unverified())
        // Asked again while still pending, the verifier reports only one result, and the server
        // sees eight requests in all.
        verifier.verifyReceipt(purchase("gems"), listener)

        awaitUntil { heard.isNotEmpty() }
        assertEquals(listOf("valid gems ${ReceiptType.SANDBOX} false"), heard)
        assertEquals(8, server.requests.size)
    }

    @Test
    fun stoppedVerifierReportsNothing() {
        server.acceptReceipts(true)
        // Holding the stand-in's lock keeps it from answering until the verifier has stopped.
        synchronized(server) {
            verifier.verifyReceipt(purchase("gems"), listener)
            verifier.stopVerifier()
            awaitUntil { server.requests.isNotEmpty() }
        }
        awaitUntil { server.requests.size == 4 }
        // The pause leaves time for any late callback, so the empty list shows none arrived after
        // stopVerifier.
        Thread.sleep(300)

        assertEquals(emptyList<String>(), heard)
        assertEquals(emptyMap<PurchaseCompat, Any>(), verifier.activeTasks)
    }

    @Test
    fun removingSubscriptionsKeepsTheOtherPurchases() {
        server.acceptReceipts(true)
        val gems = purchase("gems")
        verifier.verifyReceipt(gems, listener)
        verifier.verifyReceipt(purchase("vip", BillingClient.ProductType.SUBS), listener)
        awaitUntil { heard.size == 2 }

        verifier.removeAllSubscriptions()
        // Only the SUBS purchase is taken out; the in-app one stays.
        assertEquals(listOf(gems), verifier.verifiedPurchases)
        verifier.removeAllPurchases()
        assertEquals(emptyList<PurchaseCompat>(), verifier.verifiedPurchases)
    }

    @Test
    fun storedPurchasesThatCannotBeReadAreSkipped() {
        val gems = purchase("gems")
        // The stored list starts with a string that is not a purchase. Reading skips it rather
        // than failing and returns the one that parses.
        prefs.edit().putString("vr", JSONArray().put("not a purchase").put(PurchaseMapper.mapToString(gems)).toString()).commit()
        val read = verifier.verifiedPurchases.single()
        assertEquals(gems, read)
        assertEquals(PurchaseMapper.mapToString(gems), PurchaseMapper.mapToString(read))
        // The round trip through PurchaseMapper also keeps the item type and currency.
        assertTrue(read.itemType == BillingClient.ProductType.INAPP && read.currencyCode == "USD")
    }
}
