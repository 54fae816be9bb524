package epic.vedio.editor.photovideo;

import android.content.Context;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public class LayoutUtil {

    /**
     * An image view for a RelativeLayout, placed at (x, y) with that size, its picture stretched to
     * fill it.
     */
    public static ImageView createImageView(Context context, int x, int y, int width, int height) {
        ImageView imageView = new ImageView(context);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
        params.leftMargin = x;
        params.topMargin = y;
        imageView.setLayoutParams(params);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        return imageView;
    }
}
