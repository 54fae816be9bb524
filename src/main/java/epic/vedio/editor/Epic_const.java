package epic.vedio.editor;

/**
 * Ad switches and unit ids read by every screen that shows ads. The unit ids are the ad network's
 * published sample units.
 */
public class Epic_const {
    public static boolean isActive_adMob = true;
    public static final String BANNER_AD_PUB_ID = "ca-app-pub-3940256099942544/6300978111";
    public static final String INTERSTITIAL_AD_PUB_ID = "ca-app-pub-3940256099942544/1033173712";
}
