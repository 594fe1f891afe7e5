/*
 * Shows promo text from a string resource rendered as HTML, plus a button that opens a store
 * listing with fixed tracking parameters. The listing opens only when Utils reports the device
 * online; otherwise the button shows the no-internet toast and stays on this screen.
 */
package com.lanrinix.germanspeakandhear3;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.analytics.FirebaseAnalytics;

public class PromoActivity extends AppCompatActivity {

    private FirebaseAnalytics mFirebaseAnalytics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_promo);

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        String text = getString(R.string.promoText1);
        TextView promoText = findViewById(R.id.promoText);
        promoText.setText(Html.fromHtml(text));

        TextView openMarket = findViewById(R.id.openMarket);
        openMarket.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The online check comes first, so the store intent is started only when a
                // connection is reported.
                if (Utils.isOnline(PromoActivity.this)) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(String.format("market://details?id=%s&utm_source=%s&utm_medium=%s&utm_content=%s&utm_campaign=%s",
                            "com.lanrinix.english300wordsfull", "pe_words_level_1_app", "in-app-adv-off",
                            "in-app-adv-off", "in-app-adv-off")));
                    startActivity(intent);
                } else {
                    Utils.noInternetToast(PromoActivity.this);
                }

            }
        });
    }
}
