package com.android.billingclient.api;

import java.util.List;

/**
 * Stand-in for the product details callback of the Google Play billing service.
 */
public interface SkuDetailsResponseListener {
    void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList);
}
