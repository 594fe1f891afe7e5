/*
 * Shows the theory pages of one lesson, chosen by the "pos" extra, in a swipeable pager. It adds
 * an optional YouTube video for the lesson and text-to-speech reading of the current page.
 * onCreate looks up the lesson's string array by name, wraps it in a LessonContainer for the title
 * and theory texts, and passes those to TheoryPagerAdapter. The TTS engine initializes
 * asynchronously and only then may reveal the play button. The next button either returns to the
 * caller or opens the activity chosen by Utils, depending on the "showTips" extra.
 */
package com.lanrinix.germanspeakandhear3;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.lanrinix.germanspeakandhear3.container.LessonContainer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;

import java.util.Locale;

import me.relex.circleindicator.CircleIndicator;

public class TheoryActivity extends AppCompatActivity {
    TextToSpeech tts;
    /**
     * Static, so the value is shared by all instances; it is reassigned on each onCreate before
     * the engine reads it in onInit.
     */
    private static Locale localeSource;
    /**
     * 1f is the normal speaking rate; it is applied only once the engine reports SUCCESS.
     */
    static float speechRate = 1f;
    private YouTubePlayerView youTubePlayerView;
    private FirebaseAnalytics mFirebaseAnalytics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_theory);

        // Obtain the FirebaseAnalytics instance.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        // TTS initialisation
        localeSource = new Locale(getString(R.string.lang), "");

        tts = new TextToSpeech(this.getApplicationContext(),
                new TextToSpeech.OnInitListener() {
                    @Override
                    public void onInit(int status) {
                        // The play button is made visible only here, and only if init succeeded,
                        // the language is neither missing nor unsupported, and the listenTheory
                        // resource is true.
                        if (status == TextToSpeech.SUCCESS) {
                            tts.setSpeechRate(speechRate);
                            int result = tts.setLanguage(localeSource);
                            if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                                Log.e("error", "This Language is not supported");
                            } else {
                                // the play button is shown only when the listenTheory flag is set
                                if (getResources().getBoolean(R.bool.listenTheory)) {
                                    ImageView playButton = findViewById(R.id.play);
                                    playButton.setVisibility(View.VISIBLE);
                                }
                            }
                        } else
                            Log.e("error", "Tts initilization Failed!");
                    }
                });

        // process intent data
        final int currentPos = getIntent().getExtras().getInt("pos", 1);
        // "pos" is 1-based. For example, pos 3 resolves the array resource named "Lesson_3" and
        // uses entry index 2 of R.array.lessons for the title.
        final int arrayId = getResources().getIdentifier("Lesson_" + currentPos, "array", getPackageName());

        LessonContainer lessonContainer = new LessonContainer(getResources().getStringArray(R.array.lessons)[currentPos - 1],
                getResources().getStringArray(arrayId),
                8);

        // video section
        youTubePlayerView = findViewById(R.id.youtube_player_view);
        // Lessons without a video entry fall back to "". If videos has 2 entries and pos is 3,
        // then 2 > 2 is false, so videoId is empty and the player is hidden.
        final String videoId = getResources().getStringArray(R.array.videos).length > currentPos - 1 ?
                getResources().getStringArray(R.array.videos)[currentPos - 1] : "";

        if (!videoId.equals("") && Utils.isOnline(getBaseContext())) {
            // let the player follow the activity lifecycle
            getLifecycle().addObserver(youTubePlayerView);

            youTubePlayerView.addYouTubePlayerListener(new AbstractYouTubePlayerListener() {
                @Override
                public void onReady(YouTubePlayer youTubePlayer) {
                    Utils.logSelect(mFirebaseAnalytics, "video-loaded", "youtube");
                    // cueVideo prepares the video at 0 seconds without starting playback.
                    youTubePlayer.cueVideo(videoId, 0);
                }
            });
        } else {
            youTubePlayerView.setVisibility(View.GONE);
        }

        setTitle(lessonContainer.getTitle());

        final TheoryPagerAdapter adapter = new TheoryPagerAdapter(getSupportFragmentManager(), lessonContainer.getTheory(), currentPos);
        final ViewPager viewPager = findViewById(R.id.viewpager);
        viewPager.setAdapter(adapter);
        CircleIndicator indicator = findViewById(R.id.indicator);
        indicator.setViewPager(viewPager);
        indicator.setOrientation(LinearLayout.HORIZONTAL);

        ImageView play = findViewById(R.id.play);
        play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Page index is offset by 2 into the lesson array, so page 0 reads entry 2. Only
                // the text before the first ';' is spoken: "Hallo;Hello" speaks "Hallo".
                // QUEUE_FLUSH drops any speech still playing.
                String text = getResources().getStringArray(arrayId)[viewPager.getCurrentItem() + 2].split(";")[0];
                tts.speak(text, TextToSpeech.QUEUE_FLUSH, null);
            }
        });

        final ImageView nextButton = findViewById(R.id.next);

        final boolean showTips = getIntent().getExtras().getBoolean("showTips", false);

        if (showTips) {
            nextButton.setImageResource(R.mipmap.ic_back);
            nextButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
        } else {
            nextButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The intent comes from Utils.getActivityToStart for the current lesson and
                    // gets the same "pos" extra.
                    Intent intent = Utils.getActivityToStart(view.getContext(), currentPos, true);
                    intent.putExtra("pos", currentPos);
                    startActivity(intent);
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Frees the player's resources and stops the TTS engine started in onCreate.
        youTubePlayerView.release();
        tts.shutdown();
    }

    protected void showWarning(String title, String message) {
        AlertDialog.Builder builder;
        // On Lollipop and later the dialog uses the Material alert theme. Its single positive
        // button has an empty listener, so tapping it only closes the dialog.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder = new AlertDialog.Builder(getApplicationContext(), android.R.style.Theme_Material_Dialog_Alert);
        } else {
            builder = new AlertDialog.Builder(getApplicationContext());
        }
        builder.setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .setIcon(android.R.drawable.ic_dialog_alert)
                .show();
    }
}
