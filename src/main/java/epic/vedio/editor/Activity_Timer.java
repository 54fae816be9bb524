/*
 * Lets the user pick how long each photo stays on screen, then a song, and builds a slideshow
 * video from both. onCreate optionally adds an AdMob banner and fills the list from
 * secondsPerFrameList. A row click parses that row's seconds into the seconds field and opens
 * MusicActivity. onActivityResult reads that field back, so a row click must come before a result
 * for the chosen duration to be used. It hands the slideshow work to saveAndShare.
 */
package epic.vedio.editor;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import epic.vedio.editor.photovideo.ActivityBase;
import epic.vedio.editor.photovideo.AudioEntity;
import epic.vedio.editor.photovideo.MediaUtil;
import epic.vedio.editor.photovideo.Timer_adapter;

import java.io.IOException;

public class Activity_Timer extends ActivityBase {

    /**
     * Each label must begin with a number followed by a space, because the click handler parses
     * the text before the first space. For example, "1.0 Second/Frame (recommended)" splits to
     * "1.0", which gives 1.0f. Row positions index straight into this array.
     */
    public static String[] secondsPerFrameList = {"0.2 Second/Frame", "0.5 Second/Frame", "0.8 Second/Frame", "1.0 Second/Frame (recommended)", "1.5 Second/Frame", "2.0 Second/Frame", "2.5 Second/Frame", "3.0 Second/Frame", "3.5 Second/Frame", "4.0 Second/Frame"};
    Context context;
    ListView lv;
    RelativeLayout layout;
    private LinearLayout btn_back;
    /**
     * Read from the "pref_ads" preferences with a default of 0. Zero requests ordinary ads, and
     * any other value requests non-personalized ones.
     */
    int ads_const;
    SharedPreferences spref;
    /**
     * Written by the row click and read in onActivityResult; it holds 0 until a row is chosen.
     */
    float seconds;

    /**
     * The AdMob adapter reads "npa" set to "1" as a request for non-personalized ads.
     */
    public Bundle getNonPersonalizedAdsBundle() {
        Bundle extras = new Bundle();
        extras.putString("npa", "1");
        return extras;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_timer);

        spref = getSharedPreferences("pref_ads", MODE_PRIVATE);
        ads_const = spref.getInt("ads_const", 0);
        layout = (RelativeLayout) findViewById(R.id.adView);
        // Any exception while building the banner is swallowed, so the screen still opens without
        // an ad.
        if (Epic_const.isActive_adMob) {
            try {
                if (ads_const == 0) {
                    AdView admobBannerView = new AdView(this);
                    admobBannerView.setAdSize(AdSize.SMART_BANNER);
                    admobBannerView.setAdUnitId(Epic_const.BANNER_AD_PUB_ID);
                    layout.addView(admobBannerView);
                    AdRequest adRequest = new AdRequest.Builder().build();
                    admobBannerView.loadAd(adRequest);
                } else {
                    AdView admobBannerView = new AdView(this);
                    admobBannerView.setAdSize(AdSize.SMART_BANNER);
                    admobBannerView.setAdUnitId(Epic_const.BANNER_AD_PUB_ID);
                    layout.addView(admobBannerView);
                    AdRequest adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, getNonPersonalizedAdsBundle()).build();
                    admobBannerView.loadAd(adRequest);
                }
            } catch (Exception e) {
            }
        }

        context = this;

        btn_back = (LinearLayout) findViewById(R.id.ll_video_frame_back);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Activity_Timer.this.finish();
            }
        });

        lv = (ListView) findViewById(R.id.listView);
        lv.setAdapter(new Timer_adapter(this, secondsPerFrameList));
        // A row's seconds are the number its label begins with; then a song is picked.
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                seconds = Float.parseFloat(secondsPerFrameList[position].split(" ")[0]);
                startActivityForResult(new Intent(context, MusicActivity.class), 1);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Backing out of MusicActivity gives no song, and a video without sound.
        final String song = resultCode == RESULT_OK ? ((AudioEntity) data.getSerializableExtra("audio_select")).path : null;
        // The slideshow is written under "/sdcard/epic_video/VideoMaker" with an ".mp4" extension,
        // and ShareActivity is passed as the screen to open next.
        saveAndShare("/sdcard/epic_video/VideoMaker", ".mp4", ShareActivity.class, new SaveWork() {
            @Override
            public String save(String out) throws IOException {
                // A null return means makeSlideshow succeeded. When it returns false, the returned
                // text is the message about the video being saved without sound.
                return MediaUtil.makeSlideshow(seconds, song, out) ? null
                        : "This song can't be read: the video is saved without sound";
            }
        });
    }
}
