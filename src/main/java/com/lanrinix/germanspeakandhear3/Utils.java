package com.lanrinix.germanspeakandhear3;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.widget.Toast;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * The user's stored level, scores, progress, coins and ads state, kept in shared preferences, and
 * the helpers the screens share.
 */
public class Utils {

    /**
     * All user state lives in this one private file, which the tests also open by the name
     * "user_data".
     */
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("user_data", Context.MODE_PRIVATE);
    }

    /**
     * The highest lesson open to the user; a new user starts at lesson 1.
     */
    public static int getLevel(Context context) {
        return prefs(context).getInt("level", 1);
    }

    public static int getScore(Context context, int lessonPosition) {
        return prefs(context).getInt("score_" + lessonPosition, 0);
    }

    /**
     * The progress stored under today's date, so it starts from 0 every day.
     */
    public static int getTodayProgress(Context context) {
        // Locale.US keeps the digits in the key the same whatever the device language. The key
        // changes at local midnight, and earlier days' keys stay stored.
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        return prefs(context).getInt("progress_" + today, 0);
    }

    /**
     * A lesson opens on its theory; once the theory is done the user goes back to the lesson list,
     * since the practice screens are not part of this program.
     */
    public static Intent getActivityToStart(Context context, int position, boolean theoryDone) {
        // A finished theory leads back to the lesson list; otherwise the theory screen opens.
        return new Intent(context, theoryDone ? Main2Activity.class : TheoryActivity.class);
    }

    public static boolean isOnline(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager.getActiveNetworkInfo();
        // A null active network counts as offline.
        return network != null && network.isConnected();
    }

    public static void noInternetToast(Context context) {
        Toast.makeText(context, context.getString(R.string.inetconnection), Toast.LENGTH_SHORT).show();
    }

    public static void logSelect(FirebaseAnalytics firebaseAnalytics, String itemId, String contentType) {
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, itemId);
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, contentType);
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
    }

    public static void logSpend(FirebaseAnalytics firebaseAnalytics, String itemName, String value) {
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, itemName);
        bundle.putString(FirebaseAnalytics.Param.VALUE, value);
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SPEND_VIRTUAL_CURRENCY, bundle);
    }

    /**
     * The coin balance.
     */
    public static int getSkipsCount(Context context) {
        return prefs(context).getInt("skips", 0);
    }

    /**
     * Adds amount coins to the balance; a negative amount spends them.
     */
    public static void updateSkipsCount(Context context, int amount) {
        // The sum is stored as given; callers check the balance before spending, as the spend
        // screen does.
        prefs(context).edit().putInt("skips", getSkipsCount(context) + amount).apply();
    }

    /**
     * Extends the ad-free period by the given days from its end, or from now when it has ended.
     */
    public static void updateReward(Context context, int days) {
        // The later of the stored end and now. A past end such as 1000 ms restarts from now, and 7
        // days add 604,800,000 ms.
        long end = Math.max(prefs(context).getLong("reward_end", 0), System.currentTimeMillis());
        // apply() writes asynchronously, but the in-memory value is visible to the next read at
        // once.
        prefs(context).edit().putLong("reward_end", end + TimeUnit.DAYS.toMillis(days)).apply();
    }

    public static void turnAdsOff(Context context) {
        prefs(context).edit().putBoolean("ads_on", false).apply();
    }

    public static void turnAdsOn(Context context) {
        prefs(context).edit().putBoolean("ads_on", true).apply();
    }

    public static boolean isAdsOn(Context context) {
        // Ads stay on until something turns them off.
        return prefs(context).getBoolean("ads_on", true);
    }

    public static boolean isAdsTurnedOff(Context context) {
        return !isAdsOn(context);
    }
}
