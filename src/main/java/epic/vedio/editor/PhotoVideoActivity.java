/*
 * Shows the device's photo folders as a grid, lets the user open one folder and tap photos into a
 * bottom strip of up to COLLAGE_IMAGE_LIMIT picks, then hands the picked MediaStore ids to a
 * GalleryListener. logGalleryFolders builds albumList from one MediaStore query and setGridAdapter
 * shows its last entry, the folder tiles, in the grid. A tap on a folder swaps the adapter's items
 * for that album's photo tiles. A tap on a photo appends to three parallel structures: the strip's
 * child views, selectedImageIdList and selectedImageOrientationList. Next runs
 * photosSelectFinished, which passes the arrays to the listener; the default listener resolves
 * file paths and opens PhotoEffectActivity.
 */
package epic.vedio.editor;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.provider.MediaStore.Images.Media;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import epic.vedio.editor.photovideo.Album;
import epic.vedio.editor.photovideo.Config;
import epic.vedio.editor.photovideo.FileUtil;
import epic.vedio.editor.photovideo.GalleryListener;
import epic.vedio.editor.photovideo.GalleryUtility;
import epic.vedio.editor.photovideo.GridViewItem;
import epic.vedio.editor.photovideo.MyGridAdapter;

import java.util.ArrayList;
import java.util.List;


/**
 * The grid has two modes, tracked by isOnBucket. Selections persist across folders because they
 * live in activity fields rather than in the adapter.
 */
public class PhotoVideoActivity extends AppCompatActivity {
    private static final String TAG = "PhotoVideoActivity";
    /**
     * Set by the first back press and cleared by a delayed runnable one second later; a second
     * press inside that window really exits.
     */
    boolean doubleBackToExitPressedOnce = false;
    public static final int COLLAGE_IMAGE_LIMIT = 20;
    /**
     * True while the grid shows folder tiles, so a grid position indexes albumList. False once a
     * folder is opened, so a position indexes that album's images. Only the field initializer and
     * onBackPressed set it back to true.
     */
    boolean isOnBucket = true;
    GalleryListener galleryListener;
    LinearLayout h_listLinear;
    TextView txtCount;
    /**
     * Index i < size-1 is one MediaStore bucket. The final entry is an extra Album whose gridItems
     * are the folder tiles.
     */
    LinearLayout lin_back, lin_next;
    List<Album> albumList;

    MyGridAdapter adapter;
    GridView gridView;
    /**
     * Index into albumList of the opened folder, used to map a grid position back to an image id
     * and orientation.
     */
    int selectedBucketId;
    /**
     * Kept index-aligned with selectedImageOrientationList and with the children of h_listLinear,
     * so the delete handler can remove the same index from all three.
     */
    List<Long> selectedImageIdList;
    List<Integer> selectedImageOrientationList;
    Context context;
    /**
     * Filled by GalleryResultListener just before copyFileImage reads it.
     */
    long[] idImageGalleries;

    /**
     * logGalleryFolders must run before setGridAdapter, because the adapter is built from the last
     * album that logGalleryFolders appends. The listener is set after the grid, but it is only
     * used when Next or a single-mode pick calls photosSelectFinished.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photovideo);
        context = PhotoVideoActivity.this;
        Config.init(PhotoVideoActivity.this);
        // Folder creation and effect copying run on a background thread that is not joined, so the
        // UI comes up without waiting for the copy.
        new Thread(new Runnable() {
            @Override
            public void run() {
                FileUtil.createVideoFolders();
                FileUtil.copyVideoEffect();
            }
        }).start();
        selectedImageIdList = new ArrayList<Long>();
        selectedImageOrientationList = new ArrayList<Integer>();
        h_listLinear = (LinearLayout) findViewById(R.id.selected_image_linear);
        txtCount = (TextView) findViewById(R.id.txtcount);
        lin_back = (LinearLayout) findViewById(R.id.lin_Back);
        lin_next = (LinearLayout) findViewById(R.id.linnext);
        lin_back.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                onBackPressed();
            }
        });

        lin_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                photosSelectFinished();
            }
        });

        logGalleryFolders();
        setGridAdapter();
        setGalleryListener(createGalleryListener());

    }

    //======= gallery =============
    public void setGalleryListener(GalleryListener galleryListener) {
        this.galleryListener = galleryListener;
    }

    // create a listener that receives the selected images
// override this if you have other implementation
    GalleryListener createGalleryListener() {
        // Subclasses can return a different GalleryListener here; onCreate installs whatever this
        // returns.
        return new GalleryResultListener();
    }

    /**
     * Only the multi-image callback does anything. It stores the ids and starts the
     * copy-and-launch step, and the orientations and scrapbook flag it receives are not used.
     */
    class GalleryResultListener implements GalleryListener {
        @Override
        public void onGalleryOkImageArray(long[] idImageGalleries, int[] orientations, boolean isScrapBook) {
            PhotoVideoActivity.this.idImageGalleries = idImageGalleries;
            copyFileImage();

        }

        @Override
        public void onGalleryOkSingleImage(long imageId, int orientation, boolean isScrapBook) {

        }

        @Override
        public void onGalleryOkImageArrayRemoveFragment(long[] idImageGalleries, int[] orientations, boolean isScrapBook) {

        }

        @Override
        public void onGalleryCancel() {
        }
    }


    private void copyFileImage() {

        // The image input folder is emptied first, so files left from an earlier run do not mix
        // with this selection.
        FileUtil.deleteFileInDir(FileUtil.getImageInput());

        ArrayList<String> pathList = new ArrayList<String>();

        // Each id becomes a content URI under the external images table and is resolved to a file
        // path. Ids whose path comes back null are skipped, so pathList can be shorter than the
        // selection, or empty.
        if (idImageGalleries != null && idImageGalleries.length > 0) {
            for (int i = 0; i < idImageGalleries.length; i++) {
                long idImageGallery = idImageGalleries[i];
                Uri uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        Long.toString(idImageGallery));
                String pathFile = FileUtil.getRealPathFromURI(PhotoVideoActivity.this, uri);
                if (pathFile != null) {
                    Log.d(TAG, "----> path: " + pathFile);
                    pathList.add(pathFile);
                }
            }
        }

        // The slide video folder is also cleared before the next screen starts. That screen
        // receives only the path list under MainActivity's extra key.
        FileUtil.deleteFileInDir(FileUtil.getSlideVideo());
        Intent intent = new Intent(PhotoVideoActivity.this, PhotoEffectActivity.class);
        intent.putExtra(MainActivity.EXTRA_PHOTO_PATH_LIST, pathList);
        startActivity(intent);

    }


    /**
     * Rebuilds albumList from scratch each call and always returns true. Rows come newest-modified
     * first, so the first row seen for a bucket gives that album's thumbnail.
     */
    private boolean logGalleryFolders() {
        albumList = new ArrayList<Album>();

        List<Integer> bucketIds = new ArrayList<Integer>();


        ContentResolver contentResolver = getContentResolver();
        Uri mediaUri = Media.EXTERNAL_CONTENT_URI;
        String sort = Media.DATE_MODIFIED + " DESC";
        // Media._ID is projected twice. The selection text relies on the provider wrapping it as
        // WHERE (…), which yields WHERE (1) followed by GROUP BY on the first and second projected
        // columns.
        Cursor cursor = contentResolver.query(
                mediaUri,
                new String[]{
                        Media._ID,
                        Media.BUCKET_DISPLAY_NAME,
                        Media.BUCKET_ID,
                        Media._ID,
                        Media.ORIENTATION
                },
                "1) GROUP BY 1,(2",
                null,
                sort
        );
        // When the cursor is null or empty, the else branch still appends the folder-tile album,
        // with an empty tile list. This keeps setGridAdapter's albumList.get(size-1) valid.
        if (cursor != null && cursor.moveToFirst()) {
            int nameColumn = cursor.getColumnIndex(Media.BUCKET_DISPLAY_NAME);
            int bucketIdColumn = cursor.getColumnIndex(Media.BUCKET_ID);
            int idColumn = cursor.getColumnIndex(Media._ID);
            int orientationColumn = cursor.getColumnIndex(Media.ORIENTATION);
            do {
                Album albumEntry = new Album();
                albumEntry.ID = cursor.getInt(bucketIdColumn);
                // Groups rows by bucket id; bucketIds mirrors albumList's order, so indexOf finds
                // the matching album. Example: rows (id 9, bucket A), (8, B), (7, A) give A with
                // images [9, 7] and thumb 9, then B with [8] and thumb 8.
                if (bucketIds.contains(albumEntry.ID)) {
                    albumEntry = albumList.get(bucketIds.indexOf(albumEntry.ID));
                    albumEntry.imageIdList.add(cursor.getLong(idColumn));
                    albumEntry.orientationList.add(cursor.getInt(orientationColumn));
                } else {
                    bucketIds.add(albumEntry.ID);
                    albumEntry.name = cursor.getString(nameColumn);
                    albumEntry.imageIdForThumb = cursor.getLong(idColumn);
                    albumEntry.imageIdList.add(albumEntry.imageIdForThumb);
                    albumList.add(albumEntry);
                    albumEntry.orientationList.add(cursor.getInt(orientationColumn));
                }
            } while (cursor.moveToNext());


            // Builds one folder tile per album, holding its name, its image count as text and its
            // thumbnail. orientationList.get(0) is always present because each album is created
            // with its first row's orientation.
            List<GridViewItem> gridItemList = new ArrayList<GridViewItem>();

            for (int i = 0; i < albumList.size(); i++) {
                gridItemList.add(new GridViewItem(this, albumList.get(i).name, String.valueOf(albumList.get(i).imageIdList.size()), true,
                        albumList.get(i).imageIdForThumb, albumList.get(i).orientationList.get(0)));
            }

            // add all image folders button to albumList and its (album's) gridItems using the gridItemList created above
            albumList.add(new Album());
            // With the example above, albumList becomes [A, B, folders], and the folders album
            // holds tiles A "2" and B "1" in that same order. That matching order is why a grid
            // position in folder mode equals an album index.
            albumList.get(albumList.size() - 1).gridItems = gridItemList;

            // Stops at size-1 so the folder-tile album keeps the list assigned just above.
            for (int i = 0; i < albumList.size() - 1; i++) {
                albumList.get(i).gridItems = createGridItemsOnClick(i);
            }

        } else {

            // albumList is empty at this point, so this loop and the next add nothing beyond the
            // empty folder-tile album.
            List<GridViewItem> gridItemList = new ArrayList<GridViewItem>();

            for (int i = 0; i < albumList.size(); i++) {
                gridItemList.add(new GridViewItem(this, albumList.get(i).name, String.valueOf(albumList.get(i).imageIdList.size()), true,
                        albumList.get(i).imageIdForThumb, albumList.get(i).orientationList.get(0)));
            }

            // add all image folders button to albumList and its (album's) gridItems using the gridItemList created above
            albumList.add(new Album());
            albumList.get(albumList.size() - 1).gridItems = gridItemList;

            for (int i = 0; i < albumList.size() - 1; i++) {
                albumList.get(i).gridItems = createGridItemsOnClick(i);
            }
        }
        // Closed after both branches, since an empty cursor that is not null also needs closing.
        if (cursor != null) {
            cursor.close();
        }
        return true;


    }


    /**
     * Builds an album's image tiles from its two parallel lists, with no label or count text. Tile
     * i corresponds to imageIdList index i, and the click handler relies on that when it reads
     * imageIdList.get(position).
     */
    private List<GridViewItem> createGridItemsOnClick(int bucketIndex) {
        List<GridViewItem> gridItemList = new ArrayList<GridViewItem>();

        Album album = albumList.get(bucketIndex);

        List<Long> imageIdList = album.imageIdList;
        List<Integer> orientationList = album.orientationList;

        int length = imageIdList.size();

        for (int i = 0; i < length; i++) {
            gridItemList.add(new GridViewItem(
                    this,
                    "",
                    "",
                    false,
                    imageIdList.get(i),
                    orientationList.get(i)
            ));
        }

        return gridItemList;
    }


    private void setGridAdapter() {
        gridView = (GridView) findViewById(R.id.gridView);


        // The adapter starts on the folder-tile list. Later the click handler only swaps
        // adapter.items; it never builds a new adapter.
        adapter = new MyGridAdapter(context, albumList.get(albumList.size() - 1).gridItems, gridView);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {

                // A position is read differently depending on the mode.
                if (isOnBucket) {   // on clicked an album
                    // reset the content of gridView by past this updated gridItems
                    adapter.items = albumList.get(position).gridItems;
                    adapter.notifyDataSetChanged();
                    gridView.smoothScrollToPosition(0);
                    isOnBucket = false;

                    // keep the current albumId tho use later in case of adding images
                    selectedBucketId = position;

                } else {   // on clicked an image

                    // The strip's child count is the selection size. With 20 already picked, the
                    // 21st tap only shows the toast.
                    if (h_listLinear.getChildCount() >= COLLAGE_IMAGE_LIMIT) {
                        Toast toast = Toast.makeText(
                                context,
                                String.format("Sorry, no more than %d photos!", COLLAGE_IMAGE_LIMIT),
                                Toast.LENGTH_LONG
                        );
                        toast.setGravity(Gravity.CENTER, toast.getXOffset() / 2, toast.getYOffset() / 2);
                        toast.show();
                    } else {

                        // Add item to bottom list

                        View selected_image = LayoutInflater.from(context).inflate(R.layout.gallery_select_item, null);
                        ImageView img_delete = (ImageView) selected_image.findViewById(R.id.imageView_delete);
                        img_delete.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // get the selected image and the position that the image is inflated
                                View selectedView = (View) v.getParent();
                                // The strip index must be read before removeView, because after
                                // removal the view is no longer a child. Example: with ids [5, 9,
                                // 12] picked, deleting the middle view gives index 1, so 9 and its
                                // orientation are dropped.
                                ViewGroup helper_LinearLayout = (ViewGroup) selectedView.getParent();
                                int imagePosition = helper_LinearLayout.indexOfChild(selectedView);

                                // remove this selectedView first
                                h_listLinear.removeView(selectedView);
                                txtCount.setText(h_listLinear.getChildCount() + "");
                                // inflate index start from 0, so we refer to the album (where this imageId is added as selected) follow this rule
                                long imageId = selectedImageIdList.remove(imagePosition);
                                selectedImageOrientationList.remove(imagePosition);
                                // must do these lines to decrement the selectedCount (textView) anywhere (in different album) this imageId presents in
                                Point p = findItemById(imageId);
                                if (p != null) {
                                    // The on-screen badge is only updated when that album is the
                                    // one shown and the tile's view exists. A child index is the
                                    // position minus the first visible position; for example, tile
                                    // 15 with first visible 12 is child 3.
                                    albumList.get(p.x).gridItems.get(p.y).selectedItemCount--;
                                    int selectedCount = albumList.get(p.x).gridItems.get(p.y).selectedItemCount;

                                    // well, but if the image is displayed in GridView, then also update that item (item in the location of adapter.iterms[x])
                                    // following the rule above we use the position above to control the (updated) item displayed on GridView
                                    if (     albumList.get(p.x).gridItems == adapter.items    // check if that item is displayed in GridView
                                            && gridView.getFirstVisiblePosition() <= p.y    // well if of course it displays
                                            && p.y <= gridView.getLastVisiblePosition()
                                            && gridView.getChildAt(p.y - gridView.getFirstVisiblePosition()) != null    // after checking the first two conditions do this (to avoid visiblePosition out-of-range exception)
                                    ) {
                                        TextView selectedItemCount = (TextView) gridView.getChildAt(p.y - gridView.getFirstVisiblePosition()).findViewById(R.id.textViewSelectedItemCount);
                                        selectedItemCount.setText(String.valueOf(selectedCount));
                                        if (selectedCount <= 0 && selectedItemCount.getVisibility() == View.VISIBLE) {
                                            selectedItemCount.setVisibility(View.INVISIBLE);
                                        }
                                    }
                                }
                            }
                        });


                        // get the selected position in each bucket (album) and follow the selectedBucketId to get which album (for specific get later imageId added)
                        ImageView imageView = (ImageView) selected_image.findViewById(R.id.imageView);
                        // position is valid here because adapter.items is this album's image list,
                        // built one tile per imageIdList entry.
                        long imageId = albumList.get(selectedBucketId).imageIdList.get(position);
                        selectedImageIdList.add(imageId);
                        selectedImageOrientationList.add(albumList.get(selectedBucketId).orientationList.get(position));
                        // get the bitmap followed the imageId calculated above
                        imageView.setImageBitmap(GalleryUtility.getThumbnailBitmap(context, imageId, albumList.get(selectedBucketId).orientationList.get(position)));

                        // add to the bottom list
                        h_listLinear.addView(selected_image);
                        // The count text is taken from the strip itself, so it stays equal to the
                        // number of selected ids.
                        txtCount.setText(h_listLinear.getChildCount() + "");
                        // done

                        // update selectedItemCount of item this imageId is added to (in the bucket where this imageId is added) to follow it in the future
                        adapter.items.get(position).selectedItemCount++;
                        // update (also) that number in GridView
                        TextView selectedItemCount = (TextView) view.findViewById(R.id.textViewSelectedItemCount);
                        // The badge counts how often this tile was picked, so tapping the same
                        // photo twice adds it twice and shows 2. The tapped view is updated
                        // directly instead of through the adapter.
                        selectedItemCount.setText( "" + adapter.items.get(position).selectedItemCount );
                        if (selectedItemCount.getVisibility() == View.INVISIBLE) {
                            selectedItemCount.setVisibility(View.VISIBLE);
                        }

                        // in single mode, finish right after the first selection
                        if (collageSingleMode) {
                            // When single mode is set, the first pick finishes the selection at
                            // once and the flag is cleared.
                            photosSelectFinished();
                            collageSingleMode = false;
                        }

                    }
                }
            }
        });
    }

    /**
     * Searches only the real albums, skipping the last folder-tile album, and returns the album
     * index as x and the tile index as y. It returns null when no tile's image id matches.
     */
    Point findItemById(long imageId) {
        for (int i = 0; i < albumList.size() - 1; i++) {
            List<GridViewItem> tls = albumList.get(i).gridItems;
            for (int j = 0; j < tls.size(); j++) {
                if (tls.get(j).imageIdForThumb == imageId) {
                    return new Point(i, j);
                }
            }
        }
        return null;
    }


    /**
     * Copies the selection lists into primitive arrays in matching order and passes them, with
     * isScrapBook, to the current listener.
     */
    void photosSelectFinished() {

        final int size = selectedImageIdList.size();

        // Nothing is sent when the selection is empty; only a toast is shown.
        if (size == 0) {
            Toast toast = Toast.makeText(context, "Please select at least 1 photo", Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, toast.getXOffset() / 2, toast.getYOffset() / 2);
            toast.show();
        }

        else {
            long[] ids = new long[size];
            for (int i = 0; i < size; i++) {
                ids[i] = selectedImageIdList.get(i);
            }


            int[] orientations = new int[size];
            for (int i = 0; i < size; i++) {
                orientations[i] = selectedImageOrientationList.get(i);
            }


            galleryListener.onGalleryOkImageArray(ids, orientations, isScrapBook);
        }
    }


    /**
     * The first press does not leave the screen. It arms the exit flag, returns the grid to the
     * folder view and rebuilds the albums and adapter. Only a press within the next second calls
     * the default back behaviour.
     */
    @Override
    public void onBackPressed() {
        if (doubleBackToExitPressedOnce) {
            super.onBackPressed();
            return;
        }

        this.doubleBackToExitPressedOnce = true;
        Toast toast = Toast.makeText(getApplicationContext(), "Please click BACK again to exit", Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
        //reset all variable to original state
        isOnBucket = true;
        // The scrapbook and single-mode flags are cleared along with the folder mode. The
        // picked-image lists and the bottom strip are left as they are.
        isScrapBook = false;
        collageSingleMode = false;

        //reload folders
        logGalleryFolders();
        // A fresh adapter is set on the existing GridView, so item clicks are read as folder taps
        // again.
        setGridAdapter();

        // After 1000 ms the flag clears, so a slower second press repeats the reset instead of
        // exiting.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                doubleBackToExitPressedOnce = false;
            }
        }, 1000);
    }

    /**
     * Passed through to the listener by photosSelectFinished, and reset by onBackPressed.
     */
    boolean isScrapBook = false;
    boolean collageSingleMode = false;

}
