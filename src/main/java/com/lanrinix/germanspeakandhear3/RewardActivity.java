/*
 * Shows a rewarded video ad and, once the user earns the reward, passes the reward amount to
 * Utils.updateSkipsCount and closes. onCreate initializes Mobile Ads, wires the button and starts
 * the load. The ad callbacks then drive the rest: a finished load reveals the button, a click
 * shows the ad, and a reward, a close or a load failure each end the activity. Load, click, close
 * and reward events are logged to Firebase Analytics through Utils.logSelect. The ad object also
 * follows this activity's resume, pause and destroy.
 */
package com.lanrinix.germanspeakandhear3;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.google.firebase.analytics.FirebaseAnalytics;

public class RewardActivity extends AppCompatActivity implements RewardedVideoAdListener {

    private RewardedVideoAd mRewardedVideoAd;
    private TextView rewardButton;
    private FirebaseAnalytics mFirebaseAnalytics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reward);

        // Obtain the FirebaseAnalytics instance.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        MobileAds.initialize(this);

        rewardButton = findViewById(R.id.rewardButton);
        // The click handler refers to mRewardedVideoAd, which is only assigned further down. A
        // click can only arrive after onCreate returns, and onRewardedVideoAdLoaded is the only
        // place that makes this button visible.
        rewardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.logSelect(mFirebaseAnalytics, "started", "rewarded-video");
                mRewardedVideoAd.show();
            }
        });

        // Use an activity context to get the rewarded video instance.
        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
        // The listener must be attached before loadRewardedVideoAd so that the load result reaches
        // this activity's callbacks.
        mRewardedVideoAd.setRewardedVideoAdListener(this);
        loadRewardedVideoAd();
    }

    private void loadRewardedVideoAd() {
        mRewardedVideoAd.loadAd(getString(R.string.rewardAd),
                new AdRequest.Builder().build());
    }

    @Override
    public void onRewardedVideoAdClosed() {
        Utils.logSelect(mFirebaseAnalytics, "closed", "rewarded-video");
        // Closing the ad ends this screen as well, so the caller regains focus.
        finish();
    }

    @Override
    public void onRewarded(RewardItem reward) {
        // If the reward amount is 5, the toast reads the rewardedText string followed by "5
        // coins", and updateSkipsCount receives 5.
        Toast.makeText(this, getString(R.string.rewardedText) + reward.getAmount() + " coins", Toast.LENGTH_SHORT).show();
        Utils.updateSkipsCount(this, reward.getAmount());
        Utils.logSelect(mFirebaseAnalytics, "finished", "rewarded-video");
        finish();
    }

    @Override
    public void onRewardedVideoAdLeftApplication() {

    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int errorCode) {
        String message = getString(R.string.rewardedFailedToLoad);
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        finish();
    }

    @Override
    public void onRewardedVideoAdOpened() {

    }

    @Override
    public void onRewardedVideoStarted() {

    }

    @Override
    public void onRewardedVideoAdLoaded() {
        // Re-checks isLoaded before revealing the button, so show() is only reachable once an ad
        // is ready.
        if (mRewardedVideoAd.isLoaded()) {
            Utils.logSelect(mFirebaseAnalytics, "loaded", "rewarded-video");
            rewardButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onRewardedVideoCompleted() {

    }

    @Override
    public void onResume() {
        // Forwards the activity lifecycle to the ad object; pause and destroy below do the same.
        mRewardedVideoAd.resume();
        super.onResume();
    }

    @Override
    public void onPause() {
        mRewardedVideoAd.pause();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        mRewardedVideoAd.destroy();
        super.onDestroy();
    }
}
