/*
 * Home screen of the editor: eight tiles each open a feature screen, with an interstitial ad shown
 * first whenever one is already loaded. A tap stores a code in ad_code and then either shows the
 * ad or starts the screen at once; when the ad closes, its listener reads ad_code to start that
 * same screen and asks for the next ad. Banner and interstitial requests both take their form from
 * ads_const in shared preferences, adding the npa extras bundle when it is nonzero, and are made
 * only when Epic_const.isActive_adMob is set. onCreate also tints the status bar, sets up the
 * toolbar and asks for storage and camera permissions, while the options menu handles rating,
 * sharing, contact, consent and privacy.
 */
package epic.vedio.editor;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

public class MainActivity extends AppCompatActivity {
/**
 * Preferences file holding ads_const; it is read once in onCreate.
 */
SharedPreferences spref;
    /**
     * Zero means ad requests are built plain; any other value adds the bundle from
     * getNonPersonalizedAdsBundle. It is read only in onCreate, so a change to the stored value
     * takes effect the next time this screen is created.
     */
    int ads_const;
    /**
     * Container found at R.id.adView that receives the banner created in onCreate.
     */
    RelativeLayout layout;
    /**
     * Kept for requestPermission, which passes an Activity to ActivityCompat.requestPermissions.
     */
    private Activity activity;
    /**
     * Starts as the application context and is reassigned to this activity later in onCreate.
     * checkPermission and the menu's package-name lookups run after that, so they see the
     * activity.
     */
    Context context;

    public static final String EXTRA_PHOTO_PATH_LIST = "photo_id_list";

    Toolbar toolbar;

    LinearLayout lin_cut,lin_photoVideo,lin_fastMotion,lin_slowMotion,lin_videoEffect,lin_audiomixer,lin_extractaudio,lin_album;

    /**
     * Matched in onRequestPermissionsResult; results that arrive under any other code are ignored
     * there.
     */
    private static final int PERMISSION_REQUEST_CODE = 1;
    /**
     * Which tile was tapped last, from 1 to 8. It is set before the interstitial is shown so that
     * onAdClosed can start the matching screen. It stays 0 until the first tap, and at 0
     * onAdClosed starts nothing.
     */
    int ad_code;

    /**
     * Created in onCreate before the AdMob check, so it is non-null even when ads are off. With no
     * ad unit id and no load it is not loaded, and taps go straight to their screens.
     */
    InterstitialAd mInterstitialAd;

    /**
     * Starts a load only when no ad is loading or already loaded, so calling it again while one is
     * pending does nothing. It is called at setup and after each close so an ad is ready for the
     * next tap. ads_const picks between a plain request and one carrying the npa extras.
     */
    private void requestNewInterstitial() {
        if (ads_const == 0) {
            if (!mInterstitialAd.isLoading() && !mInterstitialAd.isLoaded()) {
                AdRequest adRequest = new AdRequest.Builder().build();
                mInterstitialAd.loadAd(adRequest);
            }
        } else {
            if (!mInterstitialAd.isLoading() && !mInterstitialAd.isLoaded()) {
                AdRequest adRequest = new AdRequest.Builder()
                        .addNetworkExtrasBundle(AdMobAdapter.class, getNonPersonalizedAdsBundle()).build();
                mInterstitialAd.loadAd(adRequest);
            }
        }
    }

    /**
     * Extras bundle attached through AdMobAdapter to every request made while ads_const is
     * nonzero; MusicActivity keeps its own identical copy.
     */
    public Bundle getNonPersonalizedAdsBundle() {
        Bundle extras = new Bundle();
        extras.putString("npa", "1");
        return extras;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);



        // On Lollipop and later the status bar takes theme_color. Drawing system bar backgrounds
        // must be on and translucent status must be off for setStatusBarColor to show.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(
                    getResources().getColor(R.color.theme_color));
        }

        activity = MainActivity.this;
        context = getApplicationContext();

        // MusicActivity reads the same file and key, so both screens follow one ads_const value.
        spref = getSharedPreferences("pref_ads", MODE_PRIVATE);
        ads_const = spref.getInt("ads_const", 0);

        // Banner host; it must be looked up before the ad setup below adds the AdView to it.
        layout = (RelativeLayout) findViewById(R.id.adView);
        mInterstitialAd = new InterstitialAd(this);
        if (Epic_const.isActive_adMob) {
            // Any exception during ad setup is discarded. The screen is then left without ads,
            // while the toolbar, permission request and tiles below are still set up.
            try {
                mInterstitialAd.setAdUnitId(Epic_const.INTERSTITIAL_AD_PUB_ID);
                mInterstitialAd.setAdListener(new AdListener() {

                    @Override
                    public void onAdClosed() {

                        requestNewInterstitial();

                        if (ad_code==1){
                            Intent intent = new Intent(MainActivity.this, Cut_Gallary_Activity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                        }

                        if (ad_code==2){
                            Intent intent = new Intent(MainActivity.this, PhotoVideoActivity.class);
                            startActivity(intent);
                        }
                        if (ad_code==3){
                            Intent intent = new Intent(MainActivity.this, FastMotion_Gallary_Activity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                        }
                        if (ad_code==4){
                            Intent intent = new Intent(MainActivity.this, SlowMotion_Gallary_Activity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                        }
                        if (ad_code==5){
                            Intent intent = new Intent(MainActivity.this, Audio_Gallary_Activity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                        }
                        if (ad_code==6){
                            Intent intent = new Intent(MainActivity.this, Audio_Mixer_Gallary_Activity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                        }
                        if (ad_code==7){
                            Intent intent = new Intent(MainActivity.this, Audio_Extract_Gallary_Activity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                        }
                        if (ad_code==8){
                            Intent intent = new Intent(MainActivity.this, AlbumActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                        }

                    }
                });
                // Loads the first interstitial only after the close listener is attached, so the
                // listener is in place before any ad can be shown and closed.
                requestNewInterstitial();
                // Both branches add a smart banner to layout; they differ only in whether the
                // request carries the npa extras.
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

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Shows the up arrow. Its tap arrives as android.R.id.home in onOptionsItemSelected, which
        // finishes this screen.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);

        toolbar.setTitleTextColor(Color.parseColor("#aaada9"));

        getSupportActionBar().setTitle("Video Editor");

        // From here on, context is this activity rather than the application.
        context = MainActivity.this;


        lin_cut = (LinearLayout) findViewById(R.id.lin_cut);
        lin_photoVideo = (LinearLayout) findViewById(R.id.lin_photoVideo);
        lin_fastMotion = (LinearLayout) findViewById(R.id.lin_fastMotion);
        lin_slowMotion = (LinearLayout) findViewById(R.id.lin_slowMotion);
        lin_videoEffect = (LinearLayout) findViewById(R.id.lin_videoEffect);
        lin_audiomixer = (LinearLayout) findViewById(R.id.lin_audiomixer);
        lin_extractaudio = (LinearLayout) findViewById(R.id.lin_extractaudio);
        lin_album = (LinearLayout) findViewById(R.id.lin_album);


        // checkPermission returns true only when all three permissions are granted. The
        // request is therefore shown whenever one of them is missing.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            if (!checkPermission()) {
                requestPermission();
            }
        }
        // Each tile follows the same pattern: it records its code in ad_code, then shows the
        // interstitial if one is loaded and lets onAdClosed open the screen, or opens the screen
        // directly otherwise.
        lin_cut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ad_code=1;
                if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                } else {
                    Intent intent = new Intent(MainActivity.this, Cut_Gallary_Activity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }
            }
        });
        // On the direct path this tile adds CLEAR_TOP, while the ad-close path for code 2 starts
        // PhotoVideoActivity without it.
        lin_photoVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ad_code=2;
                if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                } else {
                    Intent intent = new Intent(MainActivity.this, PhotoVideoActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }
            }
        });
        lin_fastMotion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ad_code=3;
                if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                } else {
                    Intent intent = new Intent(MainActivity.this, FastMotion_Gallary_Activity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }
            }
        });
        lin_slowMotion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ad_code=4;
                if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                } else {
                    Intent intent = new Intent(MainActivity.this, SlowMotion_Gallary_Activity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);

                }
            }
        });
        // lin_videoEffect uses code 5 and opens Audio_Gallary_Activity, the same target that
        // onAdClosed uses for 5.
        lin_videoEffect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ad_code=5;
                if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                } else {
                    Intent intent = new Intent(MainActivity.this, Audio_Gallary_Activity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }
            }
        });
        lin_audiomixer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ad_code=6;
                if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                } else {
                    Intent intent = new Intent(MainActivity.this, Audio_Mixer_Gallary_Activity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }
            }
        });
        lin_extractaudio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ad_code=7;
                if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                } else {
                    Intent intent = new Intent(MainActivity.this, Audio_Extract_Gallary_Activity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }
            }
        });
        // Album tile: the direct start here adds no CLEAR_TOP flag, while the ad-close path for
        // code 8 does.
        lin_album.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ad_code=8;
                if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                } else {
                    Intent intent = new Intent(MainActivity.this, AlbumActivity.class);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Returns true if read storage, write storage and camera are all granted. It is false when any
     * one of the three is denied.
     */
    private boolean checkPermission() {
        int readpermission = ContextCompat.checkSelfPermission(context, READ_EXTERNAL_STORAGE);
        int writepermission = ContextCompat.checkSelfPermission(context, WRITE_EXTERNAL_STORAGE);
        int camerapermission = ContextCompat.checkSelfPermission(context, android.Manifest.permission.CAMERA);
        return readpermission == PackageManager.PERMISSION_GRANTED &&
                writepermission == PackageManager.PERMISSION_GRANTED &&
                camerapermission == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Asks for read storage, write storage and camera in that order. onRequestPermissionsResult
     * reads grantResults by these same positions.
     */
    private void requestPermission() {
        ActivityCompat.requestPermissions(activity, new String[]{READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE, android.Manifest.permission.CAMERA}, PERMISSION_REQUEST_CODE);
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED
                        && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    boolean camerapermission = grantResults[2] == PackageManager.PERMISSION_GRANTED;
                }
                break;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        // Returning true makes the menu_main items appear in the toolbar.
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Rate and share need isOnline and otherwise show a centred toast; contact, consent and
        // privacy open without a network check. Each handled item returns true, and anything else
        // goes to the superclass.
        switch(item.getItemId()){

            case android.R.id.home:
                finish();
                return true;

            case R.id.rate:
                if (isOnline()) {
                    // Opens the store listing built from this app's package name. NEW_TASK lets it
                    // start as its own task.
                    Intent viewIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + context.getPackageName()));
                    viewIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    viewIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(viewIntent);
                } else {
                    Toast mToastToShow = Toast.makeText(getApplicationContext(), "No Internet Connection..", Toast.LENGTH_SHORT);
                    mToastToShow.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, 0, 0);
                    mToastToShow.show();
                }
                return true;
            case R.id.change_consent:
                Intent i3 = new Intent(this,ChangeConsent_Activity.class);
                startActivity(i3);
                return true;
            case R.id.share:
                if (isOnline()) {
                    Intent sendIntent = new Intent();
                    sendIntent.setAction(Intent.ACTION_SEND);
                    // The share text ends with the same store listing address for this package. It
                    // is sent as plain text through a chooser.
                    sendIntent.putExtra(Intent.EXTRA_TEXT, "Hi! I'm using a great Video Editor application. Check it out:" + "http://play.google.com/store/apps/details?id=" + context.getPackageName());
                    sendIntent.setType("text/plain");
                    sendIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(Intent.createChooser(sendIntent, "Share with Friends"));
                } else {
                    Toast mToastToShow = Toast.makeText(getApplicationContext(), "No Internet Connection..", Toast.LENGTH_SHORT);
                    mToastToShow.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, 0, 0);
                    mToastToShow.show();
                }
                return true;
            case R.id.contact:
                Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
                emailIntent.setType("message/rfc822");
                emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{"support@studio.example"});
                emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "");
                emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, "");
                // If no activity can take the mail intent, the exception is swallowed and the tap
                // does nothing.
                try {
                    startActivity(Intent.createChooser(emailIntent, "Send mail..."));
                } catch (ActivityNotFoundException ex) {
                }
                return true;
            case R.id.privacy:
                Intent i2 = new Intent(this, Privacy_Policy_activity.class);
                i2.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i2);
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Returns false when there is no active network, since getActiveNetworkInfo then returns null.
     * A network that is still connecting counts as online.
     */
    public boolean isOnline() {
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }
}
