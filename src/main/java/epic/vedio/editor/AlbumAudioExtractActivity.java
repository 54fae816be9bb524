/*
 * Shows the entries found in /sdcard/ExtractEditor as a grid, with every cell drawn as the same
 * audio thumbnail, and opens AudioShareActivity for the tapped entry. When the directory cannot be
 * listed, a notice replaces the grid. As on the other screens, an AdMob banner is added whose
 * requests are non-personalized when the stored ads_const is not zero. The array read once in
 * onCreate serves as the adapter's data and as the lookup the click handler uses to build a path,
 * so positions in the grid match indexes into fileList.
 */
package epic.vedio.editor;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.io.File;

public class AlbumAudioExtractActivity extends AppCompatActivity {

    /**
     * The directory that is scanned. FILE_PATH must name the same directory with a trailing slash,
     * because click paths are built by plain string concatenation.
     */
    private static final String MEDIA_PATH = "/sdcard/ExtractEditor";
    GridView gridView;
    /**
     * Stays null when MEDIA_PATH is not a directory or cannot be listed, since File.list returns
     * null in both cases.
     */
    String[] fileList = null;
    String FILE_PATH = "/sdcard/ExtractEditor/";
    /**
     * Extra key under which AudioShareActivity receives the chosen file's path.
     */
    private static final String FILEPATH = "filepath";
    LinearLayout ll_back;
    TextView txtNoCre;
    String videoFilePath;
    RelativeLayout layout;
    int ads_const;
    SharedPreferences spref;

    public Bundle getNonPersonalizedAdsBundle() {
        Bundle extras = new Bundle();
        extras.putString("npa", "1");
        return extras;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album_audioextract);

        spref = getSharedPreferences("pref_ads", MODE_PRIVATE);
        ads_const = spref.getInt("ads_const", 0);
        layout = (RelativeLayout) findViewById(R.id.adView);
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

        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        txtNoCre = (TextView) findViewById(R.id.txtNoCre);
        gridView = (GridView) findViewById(R.id.gridview);
        File f = new File(MEDIA_PATH);
        if (f.isDirectory()) {
            fileList = f.list();
        }
        // Only a null list shows the notice. An empty directory gives an empty array, which hides
        // the notice and shows an empty grid.
        if (fileList == null) {
            txtNoCre.setVisibility(View.VISIBLE);
            gridView.setVisibility(View.GONE);
        } else {
            txtNoCre.setVisibility(View.GONE);
            gridView.setVisibility(View.VISIBLE);

            // Each file name is written to the error log together with its index.
            for (int i = 0; i < fileList.length; i++) {
                Log.e("Video:" + i + " File name", fileList[i]);
            }
        }

        if (fileList != null) {
            gridView.setAdapter(new ImageAdapter(AlbumAudioExtractActivity.this, fileList));
        }
        // Registered even when there is no list; with no adapter set the grid has no items to
        // click.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // For example, the entry "a.mp3" becomes "/sdcard/ExtractEditor/a.mp3".
                videoFilePath = FILE_PATH + fileList[position];
                Intent audioShare = new Intent(AlbumAudioExtractActivity.this, AudioShareActivity.class);
                // If an AudioShareActivity is already in the task, the activities above it are
                // cleared rather than another copy being stacked on top.
                audioShare.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                audioShare.putExtra(FILEPATH, videoFilePath);
                startActivity(audioShare);
            }
        });
    }

    /**
     * The adapter takes its count from the name array, but getView never shows a name: every cell
     * gets the same image. getItem returns null and getItemId returns 0, so callers must index
     * fileList by position instead.
     */
    public class ImageAdapter extends BaseAdapter {

        private final String[] VideoValues;
        private Context context;

        public ImageAdapter(Context context, String[] VideoValues) {
            this.context = context;
            this.VideoValues = VideoValues;
        }

        public View getView(int position, View convertView, ViewGroup parent) {

            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            View rowView = convertView;

            // A recycled cell already shows the thumbnail, so a cell is inflated and given its
            // image only when nothing is recycled. Cells look alike, so reuse needs no update.
            if (rowView == null) {
                rowView = inflater.inflate(R.layout.gridlayout, null);
                ImageView imageView = (ImageView) rowView.findViewById(R.id.grid_item_image);
                imageView.setImageResource(R.drawable.audio_thumb);
            }

            return rowView;
        }

        @Override
        public int getCount() {
            return VideoValues.length;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
