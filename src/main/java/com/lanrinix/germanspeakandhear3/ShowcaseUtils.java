/*
 * Shows a one-time ShowcaseView overlay that highlights a target view, and remembers per key in
 * the default SharedPreferences that it was shown. Each HELP_SCREEN constant is a preference key,
 * so each hint has its own flag. show checks isFirstTime, builds the overlay and then calls
 * updateFirstTime. resetFirstTime makes a hint eligible again.
 */
package com.lanrinix.germanspeakandhear3;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;

import com.github.amlcurran.showcaseview.ShowcaseView;
import com.github.amlcurran.showcaseview.targets.ViewTarget;

public class ShowcaseUtils {

    /**
     * Keys come in groups of five numbered entries per prefix. Values must stay unique, because
     * two hints sharing a value would share one flag. Changing a value makes that hint appear
     * again for existing users, since the new key has no stored flag.
     */
    public static final String HELP_SCREEN_TXT_TXT_1 = "txt_txt_1";
    public static final String HELP_SCREEN_TXT_TXT_2 = "txt_txt_2";
    public static final String HELP_SCREEN_TXT_TXT_3 = "txt_txt_3";
    public static final String HELP_SCREEN_TXT_TXT_4 = "txt_txt_4";
    public static final String HELP_SCREEN_TXT_TXT_5 = "txt_txt_5";

    public static final String HELP_SCREEN_PIC_TXT_1 = "pic_txt_1";
    public static final String HELP_SCREEN_PIC_TXT_2 = "pic_txt_2";
    public static final String HELP_SCREEN_PIC_TXT_3 = "pic_txt_3";
    public static final String HELP_SCREEN_PIC_TXT_4 = "pic_txt_4";
    public static final String HELP_SCREEN_PIC_TXT_5 = "pic_txt_5";

    public static final String HELP_SCREEN_PIC_SR_1 = "pic_sr_1";
    public static final String HELP_SCREEN_PIC_SR_2 = "pic_sr_2";
    public static final String HELP_SCREEN_PIC_SR_3 = "pic_sr_3";
    public static final String HELP_SCREEN_PIC_SR_4 = "pic_sr_4";
    public static final String HELP_SCREEN_PIC_SR_5 = "pic_sr_5";

    public static final String HELP_SCREEN_TXT_PIC_1 = "txt_pic_1";
    public static final String HELP_SCREEN_TXT_PIC_2 = "txt_pic_2";
    public static final String HELP_SCREEN_TXT_PIC_3 = "txt_pic_3";
    public static final String HELP_SCREEN_TXT_PIC_4 = "txt_pic_4";
    public static final String HELP_SCREEN_TXT_PIC_5 = "txt_pic_5";

    public static final String HELP_SCREEN_TTS_PIC_1 = "tts_pic_1";
    public static final String HELP_SCREEN_TTS_PIC_2 = "tts_pic_2";
    public static final String HELP_SCREEN_TTS_PIC_3 = "tts_pic_3";
    public static final String HELP_SCREEN_TTS_PIC_4 = "tts_pic_4";
    public static final String HELP_SCREEN_TTS_PIC_5 = "tts_pic_5";

    public static final String HELP_SCREEN_AU_PZL_1 = "au_pzl_1";
    public static final String HELP_SCREEN_AU_PZL_2 = "au_pzl_2";
    public static final String HELP_SCREEN_AU_PZL_3 = "au_pzl_3";
    public static final String HELP_SCREEN_AU_PZL_4 = "au_pzl_4";
    public static final String HELP_SCREEN_AU_PZL_5 = "au_pzl_5";

    public static void show(Activity activity, View targetView, String title, String message, String helpPrefKey) {
        // Preferences are accessed through the application context, while the builder still needs
        // the activity itself.
        final Context context = activity.getApplicationContext();
        // The flag is written right after build, so a hint counts as shown as soon as it appears,
        // not when it is dismissed.
        if (isFirstTime(context, helpPrefKey)) {
            new ShowcaseView.Builder(activity)
                    .withNewStyleShowcase()
                    .setTarget(new ViewTarget(targetView))
                    .setContentTitle(title)
                    .setContentText(message)
                    .hideOnTouchOutside()
                    .setStyle(R.style.CustomShowcaseTheme)
                    .build();
            updateFirstTime(context, helpPrefKey);
        }
    }

    /**
     * A missing key defaults to true, so a hint that was never recorded counts as first time.
     */
    public static boolean isFirstTime(Context context, String prefKey) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        return sp.getBoolean(prefKey, true);
    }

    public static void updateFirstTime(Context context, String prefKey) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(prefKey, false);
        // apply writes to disk asynchronously, but the in-memory value changes at once, so an
        // immediate isFirstTime call returns false.
        editor.apply();
    }

    /**
     * Storing true has the same effect as the missing-key default, so the next show call displays
     * the hint again.
     */
    public static void resetFirstTime(Context context, String prefKey) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(prefKey, true);
        editor.apply();
    }
}
