// Stand-in for the Play Billing Library (not served here), as BillingClient describes it: a
// callback of the client.
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases);
}
