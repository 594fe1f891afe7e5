/*
 * Opens lessons in the theory screen through intents carrying pos and showTips, and checks its
 * pages, speech, video and next button. Pages are ViewPager fragments whose theoryMainContainer
 * holds a picture and text views, read here by child index. Speech and video are driven by calling
 * the text-to-speech init listener and the YouTube player bridge directly, with the main looper
 * idled so posted work runs.
 */
package com.lanrinix.germanspeakandhear3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayerBridge;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class TheoryActivityTest {

    /**
     * pos is the lesson number, and showTips selects the tips mode that changes what the next
     * button does.
     */
    private static TheoryActivity open(int pos, boolean showTips) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TheoryActivity.class)
                .putExtra("pos", pos).putExtra("showTips", showTips);
        return Robolectric.buildActivity(TheoryActivity.class, intent).setup().get();
    }

    private static <T extends View> T find(View view, Class<T> type) {
        // Depth-first search that returns the first view of the wanted type, or null.
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void lessonShowsItsTitleAndOnePagePerTheoryRow() {
        TheoryActivity activity = open(1, false);
        assertEquals("Begrüßung", activity.getTitle().toString());
        ViewPager pager = activity.findViewById(R.id.viewpager);
        // Lesson 1 has three theory rows, so both the pager and its page indicator have three
        // entries.
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(3, ((ViewGroup) activity.findViewById(R.id.indicator)).getChildCount());

        ViewGroup page = activity.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.theoryMainContainer);
        // The page holds the picture, with the lesson_pic_margin dimension as its left margin,
        // then the text, then an italic note, and nothing else.
        assertEquals(R.mipmap.pic_hallo, shadowOf(((ImageView) page.getChildAt(0)).getDrawable()).getCreatedFromResId());
        int picMargin = activity.getResources().getDimensionPixelSize(R.dimen.lesson_pic_margin);
        assertEquals(picMargin, ((ViewGroup.MarginLayoutParams) page.getChildAt(0).getLayoutParams()).leftMargin);
        assertEquals("Hallo means hello.", ((TextView) page.getChildAt(1)).getText().toString());
        TextView note = (TextView) page.getChildAt(2);
        assertEquals(Typeface.ITALIC, note.getTypeface().getStyle());
        assertEquals(3, page.getChildCount());

        pager.setCurrentItem(1);
        // Idling lets the pager finish the page change so the second fragment's view is in place.
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup code = activity.getSupportFragmentManager().getFragments().get(1).getView().findViewById(R.id.theoryMainContainer);
        assertEquals("Guten Morgen, Anna!", ((TextView) code.getChildAt(2)).getText().toString());
        // The typeface is compared by identity, so the view must use Typeface.MONOSPACE itself and
        // not a face derived from it.
        assertEquals(Typeface.MONOSPACE, ((TextView) code.getChildAt(2)).getTypeface());
    }

    @Test
    public void txtTxt2LessonTakesItsPictureFromTheThirdColumn() {
        ViewGroup page = open(2, false).getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.theoryMainContainer);
        assertEquals(R.mipmap.pic_zahl, shadowOf(((ImageView) page.getChildAt(0)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void playSpeaksTheCurrentPageOnceTheEngineIsReady() {
        TheoryActivity activity = open(1, false);
        View play = activity.findViewById(R.id.play);
        // A successful init is not enough: play stays hidden until German is an available
        // language, and then it shows.
        shadowOf(activity.tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        assertEquals(View.GONE, play.getVisibility());

        ShadowTextToSpeech.addLanguageAvailability(new Locale("de"));
        shadowOf(activity.tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        assertEquals(View.VISIBLE, play.getVisibility());
        ((ViewPager) activity.findViewById(R.id.viewpager)).setCurrentItem(1);
        play.performClick();
        // Play speaks for the page the pager is on; page 1 gives Guten Morgen.
        assertEquals("Guten Morgen", shadowOf(activity.tts).getLastSpokenText());
    }

    @Test
    public void closingShutsTheSpeechEngineDown() {
        ActivityController<TheoryActivity> controller = Robolectric.buildActivity(TheoryActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TheoryActivity.class).putExtra("pos", 1)).setup();
        TextToSpeech tts = controller.get().tts;
        // Going through pause, stop and destroy must shut down the engine created for this screen.
        controller.pause().stop().destroy();
        assertTrue(shadowOf(tts).isShutdown());
    }

    @Test
    public void videoIsCuedOnlineAndHiddenWithoutIdOrOffline() throws Exception {
        TheoryActivity activity = open(3, false);
        View player = activity.findViewById(R.id.youtube_player_view);
        assertEquals(View.VISIBLE, player.getVisibility());
        // The player starts when the system tells it that the network is up, as a sticky broadcast does.
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        WebView webView = find(player, WebView.class);
        // The bridge is the JavaScript interface the player registers on its WebView; sending
        // API-ready and ready by hand plays the part of the page's scripts, after which the player
        // cues the lesson's video id.
        YouTubePlayerBridge bridge = (YouTubePlayerBridge) shadowOf(webView).getJavascriptInterface("YouTubePlayerBridge");
        bridge.sendYouTubeIFrameAPIReady();
        bridge.sendReady();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(webView).getLastLoadedUrl(), shadowOf(webView).getLastLoadedUrl().contains("cueVideo('M7lc1UVf-VE'"));

        // Lesson 1 has no video id and hides the player; lesson 3 hides it too once offline.
        assertEquals(View.GONE, open(1, false).findViewById(R.id.youtube_player_view).getVisibility());
        Main2ActivityTest.goOffline();
        assertEquals(View.GONE, open(3, false).findViewById(R.id.youtube_player_view).getVisibility());
    }

    @Test
    public void nextGoesOnOrClosesTheTips() {
        TheoryActivity activity = open(2, false);
        activity.findViewById(R.id.next).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(Main2Activity.class.getName(), next.getComponent().getClassName());
        // Without tips, next opens the lesson list with the lesson number as pos.
        assertEquals(2, next.getIntExtra("pos", 0));

        TheoryActivity tips = open(2, true);
        ImageView back = tips.findViewById(R.id.next);
        // In tips mode the button shows the back icon, and closing the screen is all it does.
        assertEquals(R.mipmap.ic_back, shadowOf(back.getDrawable()).getCreatedFromResId());
        back.performClick();
        assertTrue(tips.isFinishing());
    }
}
