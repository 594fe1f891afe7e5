package com.android.billingclient.api;

/**
 * Stand-in for the connection callbacks of the Google Play billing service.
 */
public interface BillingClientStateListener {
    void onBillingSetupFinished(BillingResult billingResult);

    void onBillingServiceDisconnected();
}
