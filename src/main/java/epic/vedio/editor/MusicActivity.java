/*
 * Audio picker: it lists every audio file that the media store reports on external storage. When
 * one is chosen, it returns it to the caller as the audio_select extra with RESULT_OK and closes.
 * onCreate first adds a smart banner whose request form follows ads_const from the pref_ads file,
 * then wires the back control and calls initMusic, which fills the list and attaches the adapter.
 */
package epic.vedio.editor;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import epic.vedio.editor.photovideo.ActivityBase;
import epic.vedio.editor.photovideo.AudioEntity;
import epic.vedio.editor.photovideo.MusicAdapter;

import java.util.ArrayList;

public class MusicActivity extends ActivityBase {
SharedPreferences spref;
    int ads_const;
    RelativeLayout layout;
    LinearLayout linback;
    private ListView musicList;
    private ArrayList<AudioEntity> listAudios;
    private MusicAdapter adapter;

    public Bundle getNonPersonalizedAdsBundle() {
        Bundle extras = new Bundle();
        extras.putString("npa", "1");
        return extras;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audio);

        spref = this.getSharedPreferences("pref_ads", MODE_PRIVATE);
        ads_const = spref.getInt("ads_const", 0);

        layout = (RelativeLayout) findViewById(R.id.adView);
        // Ad setup runs only when Epic_const.isActive_adMob is set. Any exception is dropped, so
        // the back control and the music list still load.
        if (Epic_const.isActive_adMob) {
            try {
                if (ads_const == 0) {
                    AdView adView = new AdView(this);
                    adView.setAdSize(AdSize.SMART_BANNER);
                    adView.setAdUnitId(Epic_const.BANNER_AD_PUB_ID);
                    layout.addView(adView);
                    AdRequest adRequest = new AdRequest.Builder().build();
                    adView.loadAd(adRequest);
                } else {
                    AdView adView = new AdView(this);
                    adView.setAdSize(AdSize.SMART_BANNER);
                    adView.setAdUnitId(Epic_const.BANNER_AD_PUB_ID);
                    layout.addView(adView);
                    AdRequest adRequest = new AdRequest.Builder()
                            .addNetworkExtrasBundle(AdMobAdapter.class, getNonPersonalizedAdsBundle()).build();
                    adView.loadAd(adRequest);

                }
            } catch (Exception e) {
            }
        }

        linback = (LinearLayout) findViewById(R.id.llBackMain);
        linback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        initMusic();
    }

    /**
     * The query has no selection or sort order, so every row of the external audio table comes
     * back in the provider's default order. Each row becomes an AudioEntity of file path, display
     * name and size, with the size read as a string.
     */
    private void initMusic() {
        listAudios = new ArrayList<>();
        String[] projection = new String[]{MediaStore.Audio.Media._ID, MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.DISPLAY_NAME, MediaStore.Audio.Media.SIZE};
        Uri uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        Cursor cur = managedQuery(uri, projection, null, null, null);
        for (int i = 0; i < cur.getCount(); i++) {
            cur.moveToPosition(i);
            listAudios.add(new AudioEntity(cur.getString(cur.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA)), cur.getString(cur.getColumnIndexOrThrow(MediaStore.Audio.Media.DISPLAY_NAME)), cur.getString(cur.getColumnIndexOrThrow(MediaStore.Audio.Media.SIZE))));
        }
        // The cursor is released from the activity's management before it is closed, so the
        // activity does not later act on a closed cursor.
        stopManagingCursor(cur);
        cur.close();
        // Choosing an item ends this screen at once. AudioEntity travels in the result intent, so
        // it must be Parcelable or Serializable for putExtra to accept it.
        adapter = new MusicAdapter(this, listAudios, myApplication, new MusicAdapter.OnAudioSelectListener() {
            @Override
            public void onSelectAudio(AudioEntity audio) {
                Intent intent = new Intent();
                intent.putExtra("audio_select", audio);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                MusicActivity.this.setResult(Activity.RESULT_OK, intent);
                MusicActivity.this.finish();
            }
        });
        musicList = (ListView) findViewById(R.id.PhoneMusicList);
        musicList.setAdapter(adapter);
    }
}
