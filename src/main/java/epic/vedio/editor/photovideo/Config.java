/*
 * Stores the screen width in pixels in a static field, set by init from an activity's display; the
 * value is 0 until init runs.
 */
package epic.vedio.editor.photovideo;

import android.app.Activity;
import android.util.DisplayMetrics;

public class Config {
    public static int SCREENWIDTH;

    public static void init(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        SCREENWIDTH = metrics.widthPixels;
    }
}
