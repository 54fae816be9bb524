package epic.vedio.editor.photovideo;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

public class GalleryUtility {
    static final int THUMBNAIL_SIZE = 200;

    /**
     * A small copy of that image, turned by its orientation; null when it can't be read.
     */
    public static Bitmap getThumbnailBitmap(Context context, long imageId, int orientation) {
        String path = FileUtil.getRealPathFromURI(context,
                Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, Long.toString(imageId)));
        Bitmap bitmap = path == null ? null : BitmapUtil.resampleImage(path, THUMBNAIL_SIZE);
        if (bitmap != null && orientation != 0) {
            bitmap = BitmapUtil.rotateBitmap(bitmap, orientation);
        }
        return bitmap;
    }
}
