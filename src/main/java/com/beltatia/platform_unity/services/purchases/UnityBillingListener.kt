/*
 * Receives billing callbacks and relays each one to Unity as an event name plus one string
 * argument, sent to a fixed target object. Simple results are packed as semicolon-separated
 * fields, and the restore result as Gson JSON. The sender can be injected; the default starts a
 * fresh thread per event, so sending never blocks the callback, but separate events have no
 * ordering guarantee between them.
 */
package com.beltatia.platform_unity.services.purchases

import com.google.gson.Gson
import com.tfg.libs.core.Logger
import com.unity3d.player.UnityPlayer
import com.beltatia.platform.services.purchases.BillingListener
import com.beltatia.platform.services.purchases.PurchaseErrorResult
import com.beltatia.platform.services.purchases.PurchaseInfo
import java.util.concurrent.Executors

/**
 * BillingListener that forwards billing events to Unity.
 *
 * The sendUnityEvent function can be replaced; by default it sends
 * each event with UnityPlayer.UnitySendMessage.
 */
class UnityBillingListener(
    private val sendUnityEvent:
        (targetClass: String, event: String, arg: String) -> Unit = { targetClass, event, arg ->
            // Send each Unity event on a new thread
            Executors.defaultThreadFactory()
                .newThread {
                    UnityPlayer.UnitySendMessage(targetClass, event, arg)
                }
                .start()
        }
) : BillingListener {

    // Name of the Unity GameObject that UnitySendMessage delivers every event to.
    private val targetClass = "TFGBillingManagerBinding"

    override fun onPaymentOk(sku: String, orderId: String) {
        Logger.log(this, "OnPaymentOk")
        // For sku "gem_pack" and order "A1", Unity receives "gem_pack;A1".
        val uArgs = "$sku;$orderId"
        sendUnityEvent(targetClass, "OnPaymentOk", uArgs)
    }

    // An empty errorReason counts as success, as the log line shows; the same string is passed to
    // Unity unchanged.
    override fun onProductsUpdateFinished(errorReason: String) {
        Logger.log(
                this,
                "onProductsUpdateFinished; success=%b; errorReason %s",
                errorReason.isEmpty(),
                errorReason
        )

        sendUnityEvent(targetClass, "onProductsUpdateFinished", errorReason)
    }

    override fun onPurchaseError(result: PurchaseErrorResult) {
        val uArgs = "${result.type.name};${result.errorMessage}"
        sendUnityEvent(targetClass, "onPurchaseError", uArgs)
    }

    override fun onPurchaseSuccess(sku: String, orderId: String) {
        Logger.log(this, "onPurchaseSuccess")
        val uArgs = "$sku;$orderId"
        sendUnityEvent(targetClass, "onPurchaseSuccess", uArgs)
    }

    override fun onPurchasesRestoreFinished(success: Boolean, purchases: List<PurchaseInfo>) {
        Logger.log(this, "onPurchasesRestoreFinished; success=%b", success)
        // Only the sku and orderId of each purchase are kept for Unity.
        val result = mutableListOf<RestoredPurchase>()
        for (info in purchases) {
            result.add(RestoredPurchase(sku = info.sku, orderId = info.orderId))
        }
        val args = RestorePurchasesArgs(success, result)
        val uArgs = Gson().toJson(args)
        sendUnityEvent(targetClass, "onPurchasesRestoreFinished", uArgs)
    }

    override fun onSubscriptionExpirationUpdated(purchaseInfo: PurchaseInfo) {
        Logger.log(
                this,
                "onSubscriptionExpirationUpdated",
                purchaseInfo.sku,
                purchaseInfo.subscriptionExpireTime
        )
        // Four fields are joined by ";" in a fixed order: sku, orderId, token, then expiry time. A
        // reader that splits on ";" finds them at positions 0 to 3.
        val uArgs =
                "${purchaseInfo.sku};${purchaseInfo.orderId};${purchaseInfo.token};${purchaseInfo.subscriptionExpireTime}"
        sendUnityEvent(targetClass, "onSubscriptionExpirationUpdated", uArgs)
    }
}
