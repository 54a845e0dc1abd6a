// Stand-in for the Play Billing Library (not served here), as BillingClient describes it: a
// callback of the client.
package com.android.billingclient.api;

public interface BillingClientStateListener {
    void onBillingSetupFinished(BillingResult billingResult);
    void onBillingServiceDisconnected();
}
