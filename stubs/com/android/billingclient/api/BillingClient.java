// Stand-in for the Play Billing Library's BillingClient (the library is not served here). It is a
// billing service, so it answers unpaid: it connects at once and serves product details from the
// catalog in billing-catalog.csv for the ids asked; a purchase flow ends in USER_CANCELED with no
// purchase, unless a test's own call to payNextFlow() has marked the next flow paid. A paid flow
// delivers a PURCHASED Purchase, which the purchase queries return until it is consumed;
// acknowledge and consume act on the purchases it holds. Purchase updates come on the main
// thread, other answers on the caller's.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class BillingClient {
    public static final class BillingResponseCode {
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int ITEM_UNAVAILABLE = 4;
        public static final int ERROR = 6;
        public static final int ITEM_NOT_OWNED = 8;
    }

    public static final class ProductType {
        public static final String INAPP = "inapp";
        public static final String SUBS = "subs";
    }

    private static boolean nextFlowPaid;
    private static int productQueriesToFail;

    /** A test's own call: the next purchase flow is paid for. */
    public static synchronized void payNextFlow() {
        nextFlowPaid = true;
    }

    /** A test's own call: the next product detail queries answer ERROR. */
    public static synchronized void failNextProductQueries(int count) {
        productQueriesToFail = count;
    }

    private static synchronized boolean takeNextFlowPaid() {
        boolean paid = nextFlowPaid;
        nextFlowPaid = false;
        return paid;
    }

    private static synchronized boolean takeProductQueryFailure() {
        if (productQueriesToFail == 0) return false;
        productQueriesToFail--;
        return true;
    }

    private final String packageName;
    private final PurchasesUpdatedListener purchasesUpdatedListener;
    private final Map<String, ProductDetails> catalog = loadCatalog();
    /** Owned purchases by token. */
    private final Map<String, Purchase> owned = new LinkedHashMap<>();
    private boolean ready;

    private BillingClient(Context context, PurchasesUpdatedListener purchasesUpdatedListener) {
        this.packageName = context.getPackageName();
        this.purchasesUpdatedListener = purchasesUpdatedListener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public static final class Builder {
        private final Context context;
        private PurchasesUpdatedListener listener;

        private Builder(Context context) {
            this.context = context;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Does nothing here. The library's builder records the call and, in versions where it
         * takes no arguments, build throws without it.
         */
        public Builder enablePendingPurchases() {
            return this;
        }

        /**
         * Builds even with no listener, unlike the library, which throws when no purchases-updated
         * listener is given.
         */
        public BillingClient build() {
            return new BillingClient(context, listener);
        }
    }

    private static BillingResult result(int responseCode, String debugMessage) {
        return new BillingResult(responseCode, debugMessage);
    }

    private static Map<String, ProductDetails> loadCatalog() {
        Map<String, ProductDetails> catalog = new LinkedHashMap<>();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                BillingClient.class.getResourceAsStream("/billing-catalog.csv"), StandardCharsets.UTF_8))) {
            for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                if (line.isEmpty() || line.startsWith("#")) continue;
                // id;type;title;price in micros;currency;formatted price
                String[] f = line.split(";", -1);
                catalog.put(f[0], new ProductDetails(f[0], f[1], f[2],
                        new ProductDetails.Price(f[5], Long.parseLong(f[3]), f[4])));
            }
        } catch (IOException e) {
            throw new IllegalStateException("billing-catalog.csv can't be read", e);
        }
        return catalog;
    }

    public void startConnection(BillingClientStateListener listener) {
        ready = true;
        listener.onBillingSetupFinished(result(BillingResponseCode.OK, ""));
    }

    public boolean isReady() {
        return ready;
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener listener) {
        if (takeProductQueryFailure()) {
            listener.onProductDetailsResponse(result(BillingResponseCode.ERROR, "Product query failed"),
                    Collections.emptyList());
            return;
        }
        List<ProductDetails> found = new ArrayList<>();
        for (QueryProductDetailsParams.Product product : params.productList) {
            ProductDetails details = catalog.get(product.productId);
            if (details != null && details.getProductType().equals(product.productType)) {
                found.add(details);
            }
        }
        listener.onProductDetailsResponse(result(BillingResponseCode.OK, ""), found);
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (params.productDetailsParamsList == null || params.productDetailsParamsList.isEmpty()
                || params.productDetailsParamsList.get(0).productDetails == null) {
            return result(BillingResponseCode.ITEM_UNAVAILABLE, "No product details to sell");
        }
        ProductDetails product = params.productDetailsParamsList.get(0).productDetails;
        String replacedToken = params.subscriptionUpdateParams == null
                ? null : params.subscriptionUpdateParams.oldPurchaseToken;
        boolean paid = takeNextFlowPaid();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!paid) {
                purchasesUpdatedListener.onPurchasesUpdated(
                        result(BillingResponseCode.USER_CANCELED, "The purchase flow was closed unpaid"), null);
                return;
            }
            Purchase purchase = newPurchase(product.getProductId());
            synchronized (owned) {
                if (replacedToken != null) owned.remove(replacedToken);
                owned.put(purchase.getPurchaseToken(), purchase);
            }
            purchasesUpdatedListener.onPurchasesUpdated(result(BillingResponseCode.OK, ""),
                    Collections.singletonList(purchase));
        });
        return result(BillingResponseCode.OK, "");
    }

    private Purchase newPurchase(String productId) {
        try {
            JSONObject json = new JSONObject()
                    .put("orderId", "GPA." + UUID.randomUUID())
                    .put("packageName", packageName)
                    .put("productId", productId)
                    .put("purchaseTime", System.currentTimeMillis())
                    .put("purchaseState", 0)
                    .put("purchaseToken", UUID.randomUUID().toString())
                    .put("acknowledged", false);
            return new Purchase(json.toString(), "");
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener listener) {
        List<Purchase> purchases = new ArrayList<>();
        synchronized (owned) {
            for (Purchase purchase : owned.values()) {
                if (catalog.get(purchase.getProducts().get(0)).getProductType().equals(params.productType)) {
                    purchases.add(purchase);
                }
            }
        }
        listener.onQueryPurchasesResponse(result(BillingResponseCode.OK, ""), purchases);
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener listener) {
        synchronized (owned) {
            Purchase purchase = owned.get(params.purchaseToken);
            if (purchase == null) {
                listener.onAcknowledgePurchaseResponse(result(BillingResponseCode.ITEM_NOT_OWNED, "Not owned"));
                return;
            }
            try {
                JSONObject json = new JSONObject(purchase.getOriginalJson()).put("acknowledged", true);
                owned.put(params.purchaseToken, new Purchase(json.toString(), purchase.getSignature()));
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
        listener.onAcknowledgePurchaseResponse(result(BillingResponseCode.OK, ""));
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener listener) {
        Purchase consumed;
        synchronized (owned) {
            consumed = owned.remove(params.purchaseToken);
        }
        listener.onConsumeResponse(consumed == null
                ? result(BillingResponseCode.ITEM_NOT_OWNED, "Not owned")
                : result(BillingResponseCode.OK, ""), params.purchaseToken);
    }
}
