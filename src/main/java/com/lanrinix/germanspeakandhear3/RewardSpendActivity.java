/*
 * Lets the user spend coins on timed ad-free periods, earn coins through RewardActivity, or buy a
 * permanent ad-off product through Play Billing. onCreate starts the billing connection first.
 * Once setup succeeds, the product details are fetched into mSkuDetailsMap and owned purchases are
 * checked, so an owned ad-off product turns ads off. The buy button later reads that map in
 * launchBilling, and new purchase results arrive in the PurchasesUpdatedListener. The coin balance
 * is read through Utils.getSkipsCount into the coinsCount view on resume and after each spend.
 */
package com.lanrinix.germanspeakandhear3;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RewardSpendActivity extends AppCompatActivity {

    /**
     * Filled asynchronously by querySkuDetails and keyed by product id. launchBilling looks
     * products up here, so an entry exists only after the details query has answered with OK.
     */
    private Map<String, SkuDetails> mSkuDetailsMap = new HashMap<>();
    private BillingClient mBillingClient;
    /**
     * Product id of the in-app ad-off purchase. It is used for the details query, for the purchase
     * flow and for matching purchase results.
     */
    private String mSkuIdAdsOff = "lanrinix.adsoff";
    private FirebaseAnalytics mFirebaseAnalytics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reward_spend);

        // Obtain the FirebaseAnalytics instance.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        // initialize billing client and query product details
        initBilling();

        final TextView adsTurnOffButton = findViewById(R.id.adsTurnOff);
        // Users for whom Utils reports ads as turned off do not see the buy button.
        if (Utils.isAdsTurnedOff(getApplicationContext())) hideBuyButton();
        adsTurnOffButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The billing flow is launched only when Utils.isOnline reports a connection;
                // otherwise a toast is shown.
                if (Utils.isOnline(getApplicationContext())) {
                    Utils.logSelect(mFirebaseAnalytics, "get-coins", "buy");
                    launchBilling(mSkuIdAdsOff);
                } else {
                    Toast.makeText(RewardSpendActivity.this, getString(R.string.inetconnection), Toast.LENGTH_SHORT).show();
                }
            }
        });

        final TextView adsTurnOffOneDay = findViewById(R.id.adsTurnOffOneDay);
        adsTurnOffOneDay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The one-day option costs 5 coins. With 4 coins only the toast appears and
                // nothing changes. With 7 coins, updateReward gets 1 and updateSkipsCount gets -5,
                // matching the checked price.
                if (Utils.getSkipsCount(getApplicationContext()) < 5) {
                    Toast.makeText(RewardSpendActivity.this, getString(R.string.needMoreCoins), Toast.LENGTH_SHORT).show();
                } else {
                    Utils.updateReward(getApplicationContext(), 1);
                    Utils.updateSkipsCount(getApplicationContext(), -5);
                    Utils.logSpend(mFirebaseAnalytics, "one-day", "5");
                    Toast.makeText(RewardSpendActivity.this, getString(R.string.turnedOff1Day), Toast.LENGTH_SHORT).show();
                    // The counter is refreshed here because staying on this screen does not
                    // trigger onResume.
                    refreshCoinsCount();
                }
            }
        });

        final TextView adsTurnOffOneWeek = findViewById(R.id.adsTurnOffOneWeek);
        adsTurnOffOneWeek.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same pattern as the one-day button, with a price of 25 coins and a value of 7
                // passed to updateReward.
                if (Utils.getSkipsCount(getApplicationContext()) < 25) {
                    Toast.makeText(RewardSpendActivity.this, getString(R.string.needMoreCoins), Toast.LENGTH_SHORT).show();
                } else {
                    Utils.updateReward(getApplicationContext(), 7);
                    Utils.updateSkipsCount(getApplicationContext(), -25);
                    Utils.logSpend(mFirebaseAnalytics, "one-week", "25");
                    Toast.makeText(RewardSpendActivity.this, getString(R.string.turnedOff1Week), Toast.LENGTH_SHORT).show();
                    refreshCoinsCount();
                }
            }
        });

        final TextView rewardButton = findViewById(R.id.rewardButton);
        rewardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.logSelect(mFirebaseAnalytics, "get-coins", "reward");
                // RewardActivity finishes itself after a reward, a close or a load failure.
                // Control then returns here, and onResume shows the updated count.
                Intent intent = new Intent(getApplicationContext(), RewardActivity.class);
                startActivity(intent);
            }
        });

        ImageView youtube = findViewById(R.id.youtube);
        final String youtubeLink = getString(R.string.youtubeLink);

        // An empty youtubeLink resource hides both the icon and its joinTitle heading instead of
        // attaching a click handler.
        if (!youtubeLink.equals("")) {
            youtube.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (Utils.isOnline(getApplicationContext())) {
                        Intent i = new Intent(Intent.ACTION_VIEW);
                        i.setData(Uri.parse(youtubeLink));
                        Utils.logSelect(mFirebaseAnalytics, "external", "youtube");
                        startActivity(i);
                    } else {
                        Utils.noInternetToast(getApplicationContext());
                    }
                }
            });
        } else {
            TextView joinTitle = findViewById(R.id.joinTitle);
            joinTitle.setVisibility(View.GONE);
            youtube.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshing on every resume covers the return from RewardActivity, where the count may
        // have changed.
        refreshCoinsCount();
    }

    private void refreshCoinsCount() {
        final TextView coinsCount = findViewById(R.id.coinsCount);
        coinsCount.setText(String.valueOf(Utils.getSkipsCount(this)));
    }

    private void initBilling() {
        PurchasesUpdatedListener purchasesUpdatedListener = new PurchasesUpdatedListener() {
            @Override
            public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
                // On OK, each purchase whose id equals mSkuIdAdsOff and whose state is PURCHASED
                // turns ads off. Other states, such as pending, change nothing. A cancel
                // re-enables ads if Utils reports them off, and any other response code is
                // ignored.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    if (purchases != null) {
                        for (int i = 0; i < purchases.size(); ++i) {
                            String purchasedSku = purchases.get(i).getSku();
                            if (TextUtils.equals(mSkuIdAdsOff, purchasedSku)
                                    && purchases.get(i).getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                                Log.d("DBG", String.format("Item %s has bought.", purchasedSku));
                                Utils.turnAdsOff(getApplicationContext());
                            }
                        }
                    }
                } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
                    Log.d("DBG", "Item %s has cancelled.");
                    if (!Utils.isAdsOn(getApplicationContext())) Utils.turnAdsOn(getApplicationContext());
                }
            }
        };
        mBillingClient = BillingClient.newBuilder(this).setListener(purchasesUpdatedListener)
                .enablePendingPurchases()
                .build();

        BillingClientStateListener billingClientStateListener = new BillingClientStateListener() {
            @Override
            public void onBillingServiceDisconnected() {
            }

            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                // Details and purchase queries need a connected client, so they wait for this
                // callback. An owned ad-off purchase turns ads off only while Utils.isAdsOn is
                // true, so a repeat launch that already applied it writes nothing.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    querySkuDetails();
                    List<Purchase> purchases = queryPurchases();
                    for (int i = 0; i < purchases.size(); i++) {
                        String skuId = purchases.get(i).getSku();
                        Log.d("DBG", String.format("Item %s already bought.", skuId));
                        if (TextUtils.equals(mSkuIdAdsOff, skuId)
                                && purchases.get(i).getPurchaseState() == Purchase.PurchaseState.PURCHASED
                                && Utils.isAdsOn(getApplicationContext())) {
                            Utils.turnAdsOff(getApplicationContext());
                        }
                    }
                }
            }
        };
        // startConnection returns at once. Setup finishes later in onBillingSetupFinished, while
        // onCreate continues.
        mBillingClient.startConnection(billingClientStateListener);
    }

    private void querySkuDetails() {
        SkuDetailsParams.Builder skuDetailsParamsBuilder = SkuDetailsParams.newBuilder();
        List<String> skuIdList = new ArrayList<>();
        skuIdList.add(mSkuIdAdsOff);
        skuDetailsParamsBuilder.setSkusList(skuIdList).setType(BillingClient.SkuType.INAPP);
        mBillingClient.querySkuDetailsAsync(skuDetailsParamsBuilder.build(),
                new SkuDetailsResponseListener() {
                    @Override
                    public void onSkuDetailsResponse(BillingResult billingResult,
                                                     List<SkuDetails> skuDetailsList) {
                        // A non-OK response leaves the map unchanged.
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK)
                            for (SkuDetails skuDetails : skuDetailsList) {
                                mSkuDetailsMap.put(skuDetails.getSku(), skuDetails);
                            }
                    }
                });
    }

    /**
     * In-app billing support
     */
    private List<Purchase> queryPurchases() {
        // Returns the in-app purchases reported by the client. It is only called from
        // onBillingSetupFinished after an OK setup.
        return mBillingClient.queryPurchases(BillingClient.SkuType.INAPP).getPurchasesList();
    }

    public void launchBilling(String skuId) {
        // Builds the flow from the cached SkuDetails for skuId. The outcome is delivered to the
        // PurchasesUpdatedListener, not returned from this call.
        BillingFlowParams params = BillingFlowParams.newBuilder()
                .setSkuDetails(mSkuDetailsMap.get(skuId))
                .build();
        mBillingClient.launchBillingFlow(this, params);
    }

    /**
     * Hides the buy button; called from onCreate for users for whom Utils reports ads already
     * turned off.
     */
    private void hideBuyButton() {
        TextView adsTurnOff = findViewById(R.id.adsTurnOff);
        adsTurnOff.setVisibility(View.GONE);
    }

}
