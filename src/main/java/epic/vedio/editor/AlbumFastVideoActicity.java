/*
 * Shows the files found in the Fasteditor folder on external storage as a grid of video thumbnails
 * under a banner ad, and opens ShareActivity for the tapped file. onCreate sets up the ad, reads
 * the folder's names into fileList, then shows either the grid or the empty-message text. The
 * inner ImageAdapter draws thumbnails and the click listener builds paths from that same fileList
 * array, so a grid position refers to the same file in both.
 */
package epic.vedio.editor;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.provider.MediaStore;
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

public class AlbumFastVideoActicity extends AppCompatActivity {
    /**
     * Intent extra key under which the chosen file's full path is passed to ShareActivity.
     */
    private static final String FILEPATH = "filepath";
    LinearLayout ll_back;
    GridView gridView;
    /**
     * Folder that is listed; FILE_PATH names the same folder with a trailing slash so file names
     * can be appended to it.
     */
    private static final String MEDIA_PATH = "/sdcard/Fasteditor";
    String videoFilePath;
    /**
     * Bare file names from the folder, not full paths; left null when the folder is missing or
     * unreadable.
     */
    String[] fileList = null;
    String FILE_PATH = "/sdcard/Fasteditor/";
    TextView txtNoCre;
    int ads_const;
    SharedPreferences spref;
    RelativeLayout layout;

    // Extras that ask AdMob for non-personalized ads.
    public Bundle getNonPersonalizedAdsBundle() {
        Bundle extras = new Bundle();
        extras.putString("npa", "1");
        return extras;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album_fastvideo);
        // A missing "ads_const" key reads as 0, which sends the plain ad request.
        spref = getSharedPreferences("pref_ads", MODE_PRIVATE);
        ads_const = spref.getInt("ads_const", 0);

        layout = (RelativeLayout) findViewById(R.id.adView);
        // The banner is built only when the shared ad switch is on; exceptions during ad setup are
        // caught and ignored, so the grid is still prepared.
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
                    // Any nonzero ads_const adds the "npa" extras to the request.
                    AdRequest adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, getNonPersonalizedAdsBundle()).build();

                    adView.loadAd(adRequest);
                }
            } catch (Exception e) {
            }
        }

        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        gridView = (GridView) findViewById(R.id.gridview);
        File f = new File(MEDIA_PATH);
        // A missing folder fails isDirectory, and File.list can also return null, so fileList
        // stays null in either case.
        if (f.isDirectory()) {
            fileList = f.list();

        }
        txtNoCre = (TextView) findViewById(R.id.txtNoCre);

        // An empty folder gives a zero-length array rather than null, so the grid is shown empty
        // and the message stays hidden.
        if (fileList == null) {
            txtNoCre.setVisibility(View.VISIBLE);
            gridView.setVisibility(View.GONE);
        } else {
            txtNoCre.setVisibility(View.GONE);
            gridView.setVisibility(View.VISIBLE);
            // Logs each name at error level, with its index in the tag.
            for (int i = 0; i < fileList.length; i++) {
                Log.e("Video:" + i + " File name", fileList[i]);
            }
        }

        // Without an adapter the grid holds no items, so the click listener only ever fires when
        // fileList is non-null.
        if (fileList != null) {
            gridView.setAdapter(new ImageAdapter(this, fileList));
        }
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                // Position i indexes fileList directly; for "run.mp4" the path becomes
                // "/sdcard/Fasteditor/run.mp4".
                videoFilePath = FILE_PATH + fileList[i];
                Intent in = new Intent(AlbumFastVideoActicity.this, ShareActivity.class);
                // If ShareActivity is already in this task, the activities above it are cleared
                // before it is shown.
                in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                in.putExtra(FILEPATH, videoFilePath);
                startActivity(in);

            }
        });

    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Grid adapter over the name array; getCount follows the array's length.
     */
    public class ImageAdapter extends BaseAdapter {

        private final String[] VideoValues;
        private Context context;

        public ImageAdapter(Context context, String[] objects) {
            this.context = context;
            VideoValues = objects;
        }

        @Override
        public int getCount() {
            return VideoValues.length;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = (LayoutInflater)
                    context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // A cell is inflated only when the grid has no recycled view to reuse.
            if (convertView == null) {

                convertView = inflater.inflate(R.layout.gridlayout, null);
            }

            ImageView imgView = (ImageView) convertView.findViewById(R.id.grid_item_image);


            // Decodes the thumbnail from the full path on the calling thread each time a cell is
            // bound; no bitmap is kept between calls.
            Bitmap bMap = ThumbnailUtils.createVideoThumbnail(FILE_PATH + fileList[position],
                    MediaStore.Images.Thumbnails.MINI_KIND);

            if (bMap != null) {
                System.out.println("THUMBNAIL");
                imgView.setImageBitmap(bMap);
            } else {
                System.out.println("NO THUMB NAIL");
                // A null result, for a file that cannot be read as video, clears the image so a
                // recycled cell does not keep an earlier thumbnail.
                imgView.setImageBitmap(null);
            }

            return convertView;
        }

        @Override
        public Object getItem(int position) {
            // The click listener reads fileList by position directly, so these item and id lookups
            // take no part in it.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

    }
}
