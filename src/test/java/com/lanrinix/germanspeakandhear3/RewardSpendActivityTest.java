/*
 * Covers the coin economy: earning coins by watching a rewarded ad, spending them on ad-free days
 * or weeks, and turning ads off through a purchase. Balances and the ad-free end time are read
 * back through Utils and the user_data preferences. Screens are linked by taking the intent one
 * activity starts and building the next activity from it, and offline runs use
 * Main2ActivityTest.goOffline.
 */
package com.lanrinix.germanspeakandhear3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class RewardSpendActivityTest {
    private static final long DAY = TimeUnit.DAYS.toMillis(1);

    private final Context context = RuntimeEnvironment.getApplication();
    private final SharedPreferences userData = context.getSharedPreferences("user_data", Context.MODE_PRIVATE);

    private static String coins(RewardSpendActivity activity) {
        return ((TextView) activity.findViewById(R.id.coinsCount)).getText().toString();
    }

    @Test
    public void watchingAnAdEarnsCoinsShownBackOnTheSpendScreen() {
        // The controller is kept so the spend screen can be paused and resumed around the reward
        // screen; a fresh user starts with 0 coins.
        ActivityController<RewardSpendActivity> spend = Robolectric.buildActivity(RewardSpendActivity.class).setup();
        assertEquals("0", coins(spend.get()));
        spend.get().findViewById(R.id.rewardButton).performClick();
        Intent started = shadowOf(spend.get()).getNextStartedActivity();
        assertEquals(RewardActivity.class.getName(), started.getComponent().getClassName());
        // Pausing here lets the later resume read the balance again, as happens when the reward
        // screen closes.
        spend.pause();

        RewardActivity reward = Robolectric.buildActivity(RewardActivity.class, started).setup().get();
        View watch = reward.findViewById(R.id.rewardButton);
        assertEquals(View.VISIBLE, watch.getVisibility());
        watch.performClick();
        // One watch adds 10 coins, announced as rewardedText followed by the amount, and the
        // reward screen then finishes.
        assertEquals(context.getString(R.string.rewardedText) + "10 coins", ShadowToast.getTextOfLatestToast());
        assertEquals(10, Utils.getSkipsCount(context));
        assertTrue(reward.isFinishing());

        spend.resume();
        assertEquals("10", coins(spend.get()));
    }

    @Test
    public void adThatFailsToLoadOfflineClosesTheScreen() {
        // With no network the ad fails to load, so the screen shows a toast, closes and grants no
        // coins.
        Main2ActivityTest.goOffline();
        RewardActivity reward = Robolectric.buildActivity(RewardActivity.class).setup().get();
        assertEquals(context.getString(R.string.rewardedFailedToLoad), ShadowToast.getTextOfLatestToast());
        assertTrue(reward.isFinishing());
        assertEquals(0, Utils.getSkipsCount(context));
    }

    @Test
    public void coinsBuyAdFreeDaysAndWeeks() {
        // With 31 coins, one day costs 5 and leaves 26; one week costs 25 and leaves 1; a second
        // day then fails because 1 is below 5.
        Utils.updateSkipsCount(context, 31);
        RewardSpendActivity activity = Robolectric.buildActivity(RewardSpendActivity.class).setup().get();
        long before = System.currentTimeMillis();
        activity.findViewById(R.id.adsTurnOffOneDay).performClick();
        assertEquals(context.getString(R.string.turnedOff1Day), ShadowToast.getTextOfLatestToast());
        assertEquals("26", coins(activity));
        long end = userData.getLong("reward_end", 0);
        // The end is bounded by the clock before and after the click, because updateReward adds
        // one day to the current time when no period is running.
        assertTrue(end >= before + DAY && end <= System.currentTimeMillis() + DAY);

        activity.findViewById(R.id.adsTurnOffOneWeek).performClick();
        assertEquals(context.getString(R.string.turnedOff1Week), ShadowToast.getTextOfLatestToast());
        assertEquals("1", coins(activity));
        // The week counts from the existing end, not from now, because updateReward takes the
        // later of the two.
        assertEquals(end + 7 * DAY, userData.getLong("reward_end", 0));

        activity.findViewById(R.id.adsTurnOffOneDay).performClick();
        assertEquals(context.getString(R.string.needMoreCoins), ShadowToast.getTextOfLatestToast());
        assertEquals(1, Utils.getSkipsCount(context));
        assertEquals(end + 7 * DAY, userData.getLong("reward_end", 0));
    }

    @Test
    public void anEndedAdFreePeriodStartsAgainFromNow() {
        // An end of 1000 ms after the epoch is long past, so the new end is now plus seven days
        // rather than 1000 plus seven days.
        userData.edit().putLong("reward_end", 1000).apply();
        long before = System.currentTimeMillis();
        Utils.updateReward(context, 7);
        assertTrue(userData.getLong("reward_end", 0) >= before + 7 * DAY);
    }

    @Test
    public void buyingAdsOffNeedsAPurchase() {
        RewardSpendActivity activity = Robolectric.buildActivity(RewardSpendActivity.class).setup().get();
        activity.findViewById(R.id.adsTurnOff).performClick();
        assertTrue(Utils.isAdsOn(context));

        // addPurchase records an owned lanrinix.adsoff purchase for the billing client to report;
        // without it the first click leaves ads on.
        BillingClient.addPurchase(context, "lanrinix.adsoff");
        activity.findViewById(R.id.adsTurnOff).performClick();
        assertFalse(Utils.isAdsOn(context));
        RewardSpendActivity again = Robolectric.buildActivity(RewardSpendActivity.class).setup().get();
        // Once ads are off, a newly built screen hides the purchase button.
        assertEquals(View.GONE, again.findViewById(R.id.adsTurnOff).getVisibility());

        Main2ActivityTest.goOffline();
        Utils.turnAdsOn(context);
        // performClick runs the listener even though the button is hidden; offline, the click
        // stops at the connection check and ads stay on.
        again.findViewById(R.id.adsTurnOff).performClick();
        assertEquals(context.getString(R.string.inetconnection), ShadowToast.getTextOfLatestToast());
        assertTrue(Utils.isAdsOn(context));
    }

    @Test
    public void anEarlierPurchaseTurnsAdsOffAtSetup() {
        // A purchase already owned before the screen opens turns ads off during setup, without any
        // click.
        BillingClient.addPurchase(context, "lanrinix.adsoff");
        Robolectric.buildActivity(RewardSpendActivity.class).setup();
        assertFalse(Utils.isAdsOn(context));
    }

    @Test
    public void channelIconOpensTheChannelWhenOnline() {
        RewardSpendActivity activity = Robolectric.buildActivity(RewardSpendActivity.class).setup().get();
        activity.findViewById(R.id.youtube).performClick();
        // Online, the channel icon starts a view of the youtubeLink string; offline it starts
        // nothing and shows the inetconnection toast.
        assertEquals(context.getString(R.string.youtubeLink), shadowOf(activity).getNextStartedActivity().getDataString());

        Main2ActivityTest.goOffline();
        activity.findViewById(R.id.youtube).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(context.getString(R.string.inetconnection), ShadowToast.getTextOfLatestToast());
    }
}
