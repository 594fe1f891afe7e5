package com.android.billingclient.api;

/**
 * Stand-in for a product's details from the Google Play billing service.
 */
public class SkuDetails {
    private final String sku;

    SkuDetails(String sku) {
        this.sku = sku;
    }

    public String getSku() {
        return sku;
    }
}
