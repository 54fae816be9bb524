/*
 * Records the user's ad consent choice and closes the screen. Each of the two buttons passes its
 * code to saveConsent, which writes it to private preferences and finishes; the back row leaves
 * the stored value unchanged.
 */
package epic.vedio.editor;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

/**
 * Stores the ad consent as "ads_const" in "pref_ads": 0 personalised ads, 1 non-personalised.
 */
public class ChangeConsent_Activity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_consent);
        findViewById(R.id.ll_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.btn_personalized).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveConsent(0);
            }
        });
        findViewById(R.id.btn_non_personalized).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveConsent(1);
            }
        });
    }

    private void saveConsent(int adsConst) {
        // apply writes to disk in the background, so finish does not wait for it; the int under
        // ads_const replaces any earlier choice.
        getSharedPreferences("pref_ads", MODE_PRIVATE).edit().putInt("ads_const", adsConst).apply();
        finish();
    }
}
