/*
 * Drives the lesson list screen under Robolectric and checks what it shows and where each row
 * leads. Tests seed the user_data preferences that Utils reads (level, score_N, progress_ with the
 * date) before start() builds the activity, then find rows by their visible text and read started
 * intents from the shadow activity. Store links are checked both online and after goOffline. The
 * last test drives the rate prompt through its own RateThisApp preferences file.
 */
package com.lanrinix.germanspeakandhear3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class Main2ActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Shared preferences are looked up by name, so writes through this handle reach the same file
     * Utils reads when the screen starts.
     */
    private final SharedPreferences userData = context.getSharedPreferences("user_data", Context.MODE_PRIVATE);

    private Main2Activity start() {
        // setup() takes the activity through create, start and resume, so the list is built before
        // the test looks at it; each call makes a new activity, which is how the rate-prompt test
        // adds launches.
        return Robolectric.buildActivity(Main2Activity.class).setup().get();
    }

    private static List<TextView> rows(Main2Activity activity) {
        LinearLayout container = activity.findViewById(R.id.mainContainer);
        List<TextView> rows = new ArrayList<>();
        // Starting at 1 leaves out the container's first child, so index 0 is the first heading;
        // every other child is cast to TextView and would throw if it were not one.
        for (int i = 1; i < container.getChildCount(); i++) rows.add((TextView) container.getChildAt(i));
        return rows;
    }

    private static TextView row(Main2Activity activity, String text) {
        for (TextView row : rows(activity)) if (row.getText().toString().equals(text)) return row;
        throw new AssertionError("no row " + text);
    }

    static void goOffline() {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network info, Utils.isOnline finds no connection; the other test classes
        // call this too.
        shadowOf(manager).setActiveNetworkInfo(null);
    }

    private String arcText(Main2Activity activity) {
        ArcProgress arc = activity.findViewById(R.id.dailyProgress);
        Canvas canvas = new Canvas();
        // A shadow canvas records draw calls, and the only text ArcProgress draws is its
        // percentage, so event 0 is that label.
        arc.draw(canvas);
        return shadowOf(canvas).getDrawnTextEvent(0).text;
    }

    private int starsRes(TextView lesson) {
        // Index 3 of the compound drawables is the bottom one, where the star image sits; its
        // resource id tells which star count is shown.
        return shadowOf(lesson.getCompoundDrawables()[3]).getCreatedFromResId();
    }

    @Test
    public void listShowsHeadingsLessonsAndTodaysProgress() {
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        userData.edit().putInt("progress_" + today, 7).apply();
        Main2Activity activity = start();
        List<TextView> rows = rows(activity);
        assertEquals("Grundlagen", rows.get(0).getText().toString());
        assertEquals("Begrüßung", rows.get(1).getText().toString());
        // The single heading at index 0 puts each lesson of the first block at the index of its
        // number; the promo at 17 and the next heading at 18 follow lesson 16.
        assertEquals("Lektion 16", rows.get(16).getText().toString());
        assertEquals(context.getString(R.string.promo_turn_ads_off), rows.get(17).getText().toString());
        assertEquals("Alltag", rows.get(18).getText().toString());
        assertEquals(context.getString(R.string.promo_try_next_level), rows.get(rows.size() - 1).getText().toString());
        assertEquals(202 + 4 + 3, rows.size());
        // A stored 7 shows as 35%, a factor of five; 30, which would give 150%, shows as 100%, so
        // the label is capped.
        assertEquals("35%", arcText(activity));

        userData.edit().putInt("progress_" + today, 30).apply();
        assertEquals("100%", arcText(start()));
    }

    @Test
    public void openLessonOpensTheoryAndShowsStarsFromScore() {
        userData.edit().putInt("level", 5).putInt("score_1", 8).putInt("score_2", 7).putInt("score_3", 6)
                .putInt("score_4", 5).putInt("score_5", 8).apply();
        Main2Activity activity = start();
        // Scores 8, 7 and 6 give three, two and one stars and 5 gives none; the test also expects
        // no stars on Lektion 5, the lesson at the stored level 5, even though score_5 is 8.
        assertEquals(R.mipmap.stars_3, starsRes(row(activity, "Begrüßung")));
        assertEquals(R.mipmap.stars_2, starsRes(row(activity, "Zahlen")));
        assertEquals(R.mipmap.stars_1, starsRes(row(activity, "Farben")));
        assertEquals(R.mipmap.stars_0, starsRes(row(activity, "Lektion 4")));
        assertEquals(R.mipmap.stars_0, starsRes(row(activity, "Lektion 5")));

        row(activity, "Lektion 5").performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(TheoryActivity.class.getName(), started.getComponent().getClassName());
        // The clicked lesson's number travels to the theory screen as the pos extra.
        assertEquals(5, started.getIntExtra("pos", 0));
    }

    @Test
    public void lessonAboveLevelOpensNothing() {
        Main2Activity activity = start();
        // No level is stored, so Utils.getLevel gives 1 and lesson 2, Zahlen, is locked; the click
        // only shows a toast.
        row(activity, "Zahlen").performClick();
        assertEquals(context.getString(R.string.lessonDoesNotAvailable), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void paidLessonOpensPromoThatLinksToTheStore() {
        Main2Activity activity = start();
        row(activity, "Lektion 202").performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(PromoActivity.class.getName(), started.getComponent().getClassName());

        PromoActivity promo = Robolectric.buildActivity(PromoActivity.class, started).setup().get();
        String text = ((TextView) promo.findViewById(R.id.promoText)).getText().toString();
        // The text must not contain '<', so any markup in the string has to appear as styling
        // rather than as literal tags.
        assertTrue(text, text.startsWith("Full version") && !text.contains("<"));
        promo.findViewById(R.id.openMarket).performClick();
        Intent market = shadowOf(promo).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertTrue(market.getDataString().startsWith("market://details?id=com.lanrinix.english300wordsfull&"));

        goOffline();
        promo.findViewById(R.id.openMarket).performClick();
        assertNull(shadowOf(promo).getNextStartedActivity());
        assertEquals(context.getString(R.string.inetconnection), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void adsOffButtonAndFabOpenRewardSpend() {
        Main2Activity activity = start();
        row(activity, context.getString(R.string.promo_turn_ads_off)).performClick();
        assertEquals(RewardSpendActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.fab).performClick();
        assertEquals(RewardSpendActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void promosOpenTheStoreWhenOnline() {
        Main2Activity activity = start();
        row(activity, context.getString(R.string.promo_try_other_app)).performClick();
        // The market URL carries this app's package as utm_source and in-app-promo as medium,
        // content and campaign.
        assertEquals("market://details?id=com.lanrinix.english300wordsfull&utm_source=com.lanrinix.germanspeakandhear3"
                        + "&utm_medium=in-app-promo&utm_content=in-app-promo&utm_campaign=in-app-promo",
                shadowOf(activity).getNextStartedActivity().getDataString());
        row(activity, context.getString(R.string.promo_try_next_level)).performClick();
        // The next-level promo takes its target package from the nextApp string, so only the
        // prefix is compared.
        assertTrue(shadowOf(activity).getNextStartedActivity().getDataString()
                .startsWith("market://details?id=" + context.getString(R.string.nextApp) + "&"));

        goOffline();
        row(activity, context.getString(R.string.promo_try_other_app)).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(context.getString(R.string.inetconnection), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void ratePromptWaitsForDaysAndLaunchesAndLater() {
        SharedPreferences rate = context.getSharedPreferences("RateThisApp", Context.MODE_PRIVATE);
        long day = TimeUnit.DAYS.toMillis(1);
        // With the install date six days back, six starts show no dialog and the seventh does, so
        // the launch count gates the prompt as well as the days.
        rate.edit().putLong("rta_install_date", System.currentTimeMillis() - 6 * day).apply();
        for (int i = 0; i < 6; i++) start();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        start();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());

        // Idling the main looper lets the neutral button's click handling run, and reset clears
        // the recorded dialog so the next check sees only what the following start shows.
        dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowAlertDialog.reset();
        start();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // An ask-later date six days old does not bring the prompt back while the install date is
        // only four days back.
        rate.edit().putLong("rta_install_date", System.currentTimeMillis() - 4 * day)
                .putLong("rta_ask_later_date", System.currentTimeMillis() - 6 * day).apply();
        start();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
