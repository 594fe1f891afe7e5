/*
 * Main lesson list screen: shows today's progress on an arc and then builds one button per entry
 * of the lessons array, each preceded by its title when the title is non-empty. Each button's look
 * and click action depend on how its 1-based position compares to Utils.getLevel. The loop inserts
 * an ads-off button and store promotion buttons at fixed indexes. After the list is built, it
 * configures the rate-this-app prompt and may show it.
 */
package com.lanrinix.germanspeakandhear3;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.kobakei.ratethisapp.RateThisApp;

public class Main2Activity extends AppCompatActivity {

    private FirebaseAnalytics mFirebaseAnalytics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main2);

        // This instance is shared by the click listeners below to log selections.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        FloatingActionButton fab = findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utils.logSelect(mFirebaseAnalytics, "turn-off-icon", "turn-off");
                Intent intent = new Intent(view.getContext(), RewardSpendActivity.class);
                startActivity(intent);
            }
        });

        LayoutInflater inflater = getLayoutInflater();
        ArcProgress arcProgress = findViewById(R.id.dailyProgress);
        // Each unit of today's progress counts for 5 percent, capped at 100, so 12 gives 60 and 25
        // gives 125, which is cut to 100.
        int todayProgress = Utils.getTodayProgress(this) * 5;
        if (todayProgress >= 100)
            todayProgress = 100;
        arcProgress.setProgress(todayProgress);
        arcProgress.setStrokeWidth(getResources().getDimension(R.dimen.arc_stroke_width));
        String[] lessons = getResources().getStringArray(R.array.lessons);
        // Titles are indexed by the same i as lessons, so this array must be at least as long as
        // the lessons array.
        String[] titles = getResources().getStringArray(R.array.titles);
        LinearLayout mainContainer = findViewById(R.id.mainContainer);
        for (int i = 0; i < lessons.length; i++) {
            LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            int itemMargin = getResources().getDimensionPixelSize(R.dimen.lesson_item_vertical_margin);
            titleParams.setMargins(itemMargin, itemMargin, itemMargin, itemMargin);
            final TextView button;

            // An empty title adds nothing, and the lesson button follows directly.
            if (!titles[i].equalsIgnoreCase("")) {
                TextView title = (TextView) inflater.inflate(R.layout.lesson_item_title, null);
                title.setText(titles[i]);
                mainContainer.addView(title, titleParams);
            }

            // 1-based position, copied into a final local so the click listeners can capture it.
            final int position = i + 1;

            // Positions above 200 always get the paid layout that opens PromoActivity, whatever
            // the level.
            if (position > 200) {
                button = (TextView) inflater.inflate(R.layout.lesson_item_paid, null);
                button.setText(lessons[i]);
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    Intent intent = new Intent(getApplicationContext(), PromoActivity.class);
                    startActivity(intent);
                    }
                });
            } else if (position > Utils.getLevel(this)) {
                // Lessons past the user's level are shown locked and only show a toast when
                // tapped.
                button = (TextView) inflater.inflate(R.layout.lesson_item_passive, null);
                button.setText(lessons[i]);
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Toast.makeText(Main2Activity.this, getString(R.string.lessonDoesNotAvailable), Toast.LENGTH_SHORT).show();
                    }
                });
            } else {
                // Unlocked lessons start the activity that Utils picks for this position, passing
                // the position as the "pos" extra.
                button = (TextView) inflater.inflate(R.layout.lesson_item, null);
                button.setText(lessons[i]);
                button.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        Intent intent = Utils.getActivityToStart(v.getContext(), position, false);
                        intent.putExtra("pos", position);
                        startActivity(intent);
                    }
                });
                // The lesson at exactly the current level shows the empty-stars drawable; lessons
                // before it show stars derived from their score.
                if (position == Utils.getLevel(this))
                    button.setCompoundDrawablesWithIntrinsicBounds(null, null, null, getResources().getDrawable(R.mipmap.stars_0));
                else
                    updateStars(button, position);
            }
            // Focus is requested for the button whose index is one past the level (position level
            // + 2), before the button is added to the container.
            if ((i - 1) == Utils.getLevel(this))
                mainContainer.requestChildFocus(button, button);
            mainContainer.addView(button, titleParams);
            // Because these branches are chained with else-if, a list whose last index is 15 or 30
            // gets the ads-off or other-app button and skips the next-level promo.
            if (i == 15) {
                TextView rewardSpendsBtn = (TextView) inflater.inflate(R.layout.lesson_item_paid, null);
                rewardSpendsBtn.setText(getString(R.string.promo_turn_ads_off));
                rewardSpendsBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Utils.logSelect(mFirebaseAnalytics, "turn-off-button", "turn-off");
                        Intent intent = new Intent(getApplicationContext(), RewardSpendActivity.class);
                        startActivity(intent);
                    }
                });
                mainContainer.addView(rewardSpendsBtn, titleParams);
            } else if (i == 30) {
                promoSetUp(mainContainer, titleParams, R.string.promo_try_other_app, R.string.otherApp);
            } else if (i == lessons.length - 1) {
                promoSetUp(mainContainer, titleParams, R.string.promo_try_next_level, R.string.nextApp);
            }
        }

        // Configures the rating library's two thresholds, and onCreate records this launch for its
        // counters.
        RateThisApp.init(new RateThisApp.Config(5, 7));
        RateThisApp.onCreate(this);

        // Reads the library's own preferences file. When no ask-later date is stored yet, it seeds
        // that date with the install date before showRateDialogIfNeeded checks it.
        SharedPreferences mSharedPreferences = getSharedPreferences("RateThisApp", MODE_PRIVATE);
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        long askLaterDate = mSharedPreferences.getLong("rta_ask_later_date", 0);
        if (askLaterDate == 0)
        {
            long installDate = mSharedPreferences.getLong("rta_install_date", 0);
            editor.putLong("rta_ask_later_date", installDate);
            editor.apply();
        }
        // Show Rate Dialog if needed.
        RateThisApp.showRateDialogIfNeeded(this);
    }

    /**
     * Maps the score from Utils.getScore to a star drawable: 8 gives three stars, 7 gives two, 6
     * gives one, and any other value, including above 8, gives none.
     */
    private void updateStars(TextView button, int position) {
        int starsCount = Utils.getScore(getBaseContext(), position);
        if (starsCount == 8)
            button.setCompoundDrawablesWithIntrinsicBounds(null, null, null, getResources().getDrawable(R.mipmap.stars_3));
        else if (starsCount == 7)
            button.setCompoundDrawablesWithIntrinsicBounds(null, null, null, getResources().getDrawable(R.mipmap.stars_2));
        else if (starsCount == 6)
            button.setCompoundDrawablesWithIntrinsicBounds(null, null, null, getResources().getDrawable(R.mipmap.stars_1));
        else
            button.setCompoundDrawablesWithIntrinsicBounds(null, null, null, getResources().getDrawable(R.mipmap.stars_0));
    }

    /**
     * Adds a store button only when the string behind appId is non-empty. When tapped while
     * online, the button opens that listing with this app's id as utm_source; when offline, it
     * shows the no-internet toast.
     */
    protected void promoSetUp(LinearLayout mainContainer, LinearLayout.LayoutParams titleParams, int textId, int appId) {
        if (!getString(appId).equals("")) {
            LayoutInflater inflater = getLayoutInflater();
            TextView promoButton = (TextView) inflater.inflate(R.layout.lesson_item_paid, null);
            promoButton.setText(textId);
            promoButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (Utils.isOnline(getApplicationContext())) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(String.format("market://details?id=%s&utm_source=%s&utm_medium=%s&utm_content=%s&utm_campaign=%s",
                                getString(appId), getString(R.string.app_id), "in-app-promo", "in-app-promo", "in-app-promo")));
                        startActivity(intent);
                    } else {
                        Utils.noInternetToast(getApplicationContext());
                    }
                }
            });
            mainContainer.addView(promoButton, titleParams);
        }
    }
}
