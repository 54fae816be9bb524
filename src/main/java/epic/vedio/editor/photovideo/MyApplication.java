package epic.vedio.editor.photovideo;

import android.app.Application;
import android.graphics.Bitmap;

/**
 * The application class. It keeps the photo last loaded in the effect screen and gives FileUtil
 * the app's assets.
 */
public class MyApplication extends Application {
    static MyApplication instance;
    private Bitmap bitmapOld;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public void setBitmapOld(Bitmap bitmapOld) {
        this.bitmapOld = bitmapOld;
    }
}
