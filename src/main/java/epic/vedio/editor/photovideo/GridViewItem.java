package epic.vedio.editor.photovideo;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * A tile of the photo grid: a folder with its name and count, or one photo. Its thumbnail is read
 * the first time the tile is shown.
 */
public class GridViewItem {
    Context context;
    String folderName;
    String imageCount;
    boolean isDirectory;
    public long imageIdForThumb;
    int orientation;
    public int selectedItemCount;
    private Bitmap thumbnail;

    public GridViewItem(Context context, String folderName, String imageCount, boolean isDirectory,
                        long imageIdForThumb, int orientation) {
        this.context = context;
        this.folderName = folderName;
        this.imageCount = imageCount;
        this.isDirectory = isDirectory;
        this.imageIdForThumb = imageIdForThumb;
        this.orientation = orientation;
    }

    Bitmap getThumbnail() {
        if (thumbnail == null) {
            thumbnail = GalleryUtility.getThumbnailBitmap(context, imageIdForThumb, orientation);
        }
        return thumbnail;
    }
}
