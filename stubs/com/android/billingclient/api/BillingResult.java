package com.android.billingclient.api;

/**
 * Stand-in for an answer of the Google Play billing service.
 */
public class BillingResult {
    private final int responseCode;

    BillingResult(int responseCode) {
        this.responseCode = responseCode;
    }

    public int getResponseCode() {
        return responseCode;
    }
}
