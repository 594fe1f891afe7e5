package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Stand-in for the Google Play billing service, which is not rebuilt here. It connects at once,
 * gives details for the products asked for, and holds no purchase: a purchase flow comes back
 * USER_CANCELED. Only a test's own call to addPurchase puts a purchase in it, kept on the device as
 * the store would keep it; a later flow for that product then answers OK with it, and queryPurchases
 * lists it.
 */
public class BillingClient {
    private final Context context;
    private final PurchasesUpdatedListener listener;

    public static final class BillingResponseCode {
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
    }

    public static final class SkuType {
        public static final String INAPP = "inapp";
    }

    public static class Builder {
        private final Context context;
        private PurchasesUpdatedListener listener;

        private Builder(Context context) {
            this.context = context.getApplicationContext();
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            return new BillingClient(context, listener);
        }
    }

    private BillingClient(Context context, PurchasesUpdatedListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    private static SharedPreferences purchased(Context context) {
        return context.getSharedPreferences("billing_stand_in", Context.MODE_PRIVATE);
    }

    /**
     * For tests only: records a purchase of skuId in the PURCHASED state.
     */
    public static void addPurchase(Context context, String skuId) {
        Set<String> skuIds = new HashSet<>(purchased(context).getStringSet("skus", new HashSet<String>()));
        skuIds.add(skuId);
        purchased(context).edit().putStringSet("skus", skuIds).apply();
    }

    private List<Purchase> purchases() {
        List<Purchase> purchases = new ArrayList<>();
        for (String skuId : purchased(context).getStringSet("skus", new HashSet<String>())) {
            purchases.add(new Purchase(skuId, Purchase.PurchaseState.PURCHASED));
        }
        return purchases;
    }

    /**
     * The setup callback runs on the calling thread before this returns, unlike the real service,
     * which binds asynchronously.
     */
    public void startConnection(BillingClientStateListener stateListener) {
        stateListener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK));
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener responseListener) {
        List<SkuDetails> details = new ArrayList<>();
        for (String skuId : params.skusList) {
            details.add(new SkuDetails(skuId));
        }
        responseListener.onSkuDetailsResponse(new BillingResult(BillingResponseCode.OK), details);
    }

    /**
     * The type is ignored and every stored purchase is listed, unlike the real service.
     */
    public Purchase.PurchasesResult queryPurchases(String skuType) {
        return new Purchase.PurchasesResult(purchases());
    }

    /**
     * The listener is called before this returns, and no purchase screen is shown.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        for (Purchase purchase : purchases()) {
            if (purchase.getSku().equals(params.skuDetails.getSku())) {
                BillingResult result = new BillingResult(BillingResponseCode.OK);
                listener.onPurchasesUpdated(result, Collections.singletonList(purchase));
                return result;
            }
        }
        BillingResult result = new BillingResult(BillingResponseCode.USER_CANCELED);
        listener.onPurchasesUpdated(result, null);
        return result;
    }
}
