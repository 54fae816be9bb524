package epic.vedio.editor.photovideo;

/**
 * Receives the photos chosen in the gallery, as parallel arrays of ids and orientations.
 */
public interface GalleryListener {
    void onGalleryOkImageArray(long[] idImageGalleries, int[] orientations, boolean isScrapBook);

    void onGalleryOkSingleImage(long imageId, int orientation, boolean isScrapBook);

    void onGalleryOkImageArrayRemoveFragment(long[] idImageGalleries, int[] orientations, boolean isScrapBook);

    void onGalleryCancel();
}
