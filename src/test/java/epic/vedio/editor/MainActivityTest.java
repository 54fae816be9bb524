/*
 * Robolectric tests for the home screen. They cover the tiles and the screens they open with ads
 * on and off, the menu's outgoing intents, the offline toast, the stored ad-consent choice, the
 * privacy policy text, and the first-start banner and permission request. TILES and SCREENS are
 * parallel arrays. An @After hook turns ads back on, because isActive_adMob is a static field
 * shared by every test in the JVM.
 */
package epic.vedio.editor;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * TILES[i] must open SCREENS[i]; for example, the video-effect tile is paired with
     * Audio_Gallary_Activity.
     */
    static final int[] TILES = {R.id.lin_cut, R.id.lin_photoVideo, R.id.lin_fastMotion, R.id.lin_slowMotion,
            R.id.lin_videoEffect, R.id.lin_audiomixer, R.id.lin_extractaudio, R.id.lin_album};
    static final Class<?>[] SCREENS = {Cut_Gallary_Activity.class, PhotoVideoActivity.class,
            FastMotion_Gallary_Activity.class, SlowMotion_Gallary_Activity.class, Audio_Gallary_Activity.class,
            Audio_Mixer_Gallary_Activity.class, Audio_Extract_Gallary_Activity.class, AlbumActivity.class};

    @After
    public void adsOn() {
        // Restores the static flag that the first test changes, so later tests start with ads on.
        Epic_const.isActive_adMob = true;
    }

    @Test
    public void eachTileOpensItsScreenThroughTheInterstitialAndWithoutAds() {
        // Each tile must reach the same screen with the flag on and with it off.
        for (boolean ads : new boolean[]{true, false}) {
            Epic_const.isActive_adMob = ads;
            for (int i = 0; i < TILES.length; i++) {
                // The message carries the ads setting, so a failure shows which pass broke.
                assertEquals("ads " + ads, SCREENS[i].getName(), UserFlow.tapTile(TILES[i]).getComponent().getClassName());
            }
        }
    }

    @Test
    public void menuRatesSharesContactsAndOpensPolicyAndConsent() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(home);
        shadow.clickMenuItem(R.id.rate);
        Intent rate = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        // Only the end of the URI is checked, so any URI ending in the app's details path passes.
        assertTrue(rate.getDataString().endsWith("details?id=epic.vedio.editor"));
        shadow.clickMenuItem(R.id.share);
        // Share and contact both start choosers; EXTRA_INTENT is unwrapped to check the inner
        // intent's type.
        Intent share = shadow.getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", share.getType());
        shadow.clickMenuItem(R.id.contact);
        Intent mail = shadow.getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("message/rfc822", mail.getType());
        shadow.clickMenuItem(R.id.privacy);
        assertEquals(Privacy_Policy_activity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        shadow.clickMenuItem(R.id.change_consent);
        assertEquals(ChangeConsent_Activity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void rateAndShareOfflineShowTheCentredToastAndStartNothing() {
        Context context = RuntimeEnvironment.getApplication();
        // With no active network, the home screen sees no connection.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // Grants all three permissions that the home screen asks for on start.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        for (int item : new int[]{R.id.rate, R.id.share}) {
            // Reset for each item, so the second pass cannot succeed on the first item's toast.
            ShadowToast.reset();
            shadowOf(home).clickMenuItem(item);
            assertEquals("No Internet Connection..", ShadowToast.getTextOfLatestToast());
            assertEquals(Gravity.CENTER, ShadowToast.getLatestToast().getGravity());
            // Nothing may be started while offline.
            assertEquals(null, shadowOf(home).getNextStartedActivity());
        }
    }

    @Test
    public void nonPersonalisedConsentIsStoredAndReadByTheNextHomeScreen() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(home).clickMenuItem(R.id.change_consent);
        ChangeConsent_Activity consent = Robolectric.buildActivity(ChangeConsent_Activity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        consent.findViewById(R.id.btn_non_personalized).performClick();
        assertTrue(consent.isFinishing());
        // Choosing non-personalised ads stores 1 under "ads_const" in the "pref_ads" preferences;
        // mode 0 is MODE_PRIVATE.
        assertEquals(1, home.getSharedPreferences("pref_ads", 0).getInt("ads_const", 0));
        // A freshly built home screen must read that stored 1 into its ads_const field.
        assertEquals(1, Robolectric.buildActivity(MainActivity.class).setup().get().ads_const);
    }

    @Test
    public void privacyPolicyShowsThePolicy() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(home).clickMenuItem(R.id.privacy);
        Privacy_Policy_activity policy = Robolectric.buildActivity(Privacy_Policy_activity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        String text = ((TextView) policy.findViewById(R.id.txtPolicy)).getText().toString();
        // Either marker counts as the policy naming where files are stored.
        assertTrue(text.contains("/sdcard") || text.contains("cuteditor"));
        assertTrue(text.contains("ad network"));
    }

    @Test
    public void firstStartShowsTheBannerAndWithOnlyTheCameraGrantedAsksForAllThree() {
        // With only CAMERA granted, the request still lists all three permissions, in this order,
        // under request code 1.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The banner must be the first child of the adView container and an AdView.
        assertTrue(((ViewGroup) home.findViewById(R.id.adView)).getChildAt(0) instanceof AdView);
        ShadowActivity.PermissionsRequest request = shadowOf(home).getLastRequestedPermission();
        assertEquals(1, request.requestCode);
        assertEquals(Arrays.asList(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA), Arrays.asList(request.requestedPermissions));
    }
}
