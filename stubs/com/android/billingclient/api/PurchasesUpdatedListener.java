package com.android.billingclient.api;

import java.util.List;

/**
 * Stand-in for the purchase callback of the Google Play billing service.
 */
public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases);
}
