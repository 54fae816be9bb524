/*
 * Robolectric tests of the photo picker reached from the home screen's photo-video tile.
 * openPicker writes coloured JPEGs into the temporary folder, serves them through TestMedia in two
 * folders and keeps their paths in the static paths array. The tests compare that array with the
 * list the Next button hands to the effect screen. The grid first shows one tile per folder;
 * tapping a folder tile fills the grid with its photos, and tapping a photo adds it to the
 * selected strip. tap, tile and text drive and read the grid and labels, and clean empties the
 * image input folder before and after every test.
 */
package epic.vedio.editor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.Collections;

import epic.vedio.editor.photovideo.FileUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PhotoVideoTest {
    /**
     * TemporaryFolder gives each test a fresh folder and deletes it afterwards, so the written
     * photos never outlive a test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    /** Paths of the photos that openPicker serves. */
    static String[] paths;

    /** A 64x48 JPEG of four coloured quarters, so that turning or flipping it shows. */
    static String writePhoto(File dir, String name, int shade) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        int[] colors = {Color.rgb(shade, 0, 0), Color.GREEN, Color.BLUE, Color.YELLOW};
        for (int i = 0; i < 4; i++) {
            paint.setColor(colors[i]);
            // i % 2 picks the column and i / 2 the row, so i = 0..3 fill the 32x24 quarters at
            // (0,0), (32,0), (0,24) and (32,24); only the top-left quarter takes the shade.
            canvas.drawRect(i % 2 * 32, i / 2 * 24, i % 2 * 32 + 32, i / 2 * 24 + 24, paint);
        }
        File file = new File(dir, name);
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        out.close();
        return file.getPath();
    }

    /** Serves photos a1 to aN in folder "Alpha" and b1 in "Beta", starts the app and opens the picker from the home tile. */
    static PhotoVideoActivity openPicker(File dir, int alpha) throws Exception {
        TestMedia.register();
        // One entry per Alpha photo plus a last one for b1, so alpha = 2 gives a1, a2 and b1 with
        // shades 100, 110 and 120.
        paths = new String[alpha + 1];
        for (int i = 0; i <= alpha; i++) {
            paths[i] = writePhoto(dir, (i < alpha ? "a" + (i + 1) : "b1") + ".jpg", 100 + 10 * i);
            // Alpha rows share bucket_id 1 and the Beta row takes 2; every row has orientation 0.
            TestMedia.add("images", "_data", paths[i], "bucket_display_name", i < alpha ? "Alpha" : "Beta",
                    "bucket_id", i < alpha ? 1 : 2, "orientation", 0);
        }
        // The screen the tile opens is cast to the picker, so any other activity throws
        // ClassCastException here.
        return (PhotoVideoActivity) UserFlow.openTile(R.id.lin_photoVideo);
    }

    static void tap(Activity activity, int position) {
        GridView grid = (GridView) activity.findViewById(R.id.gridView);
        // Lets pending layout run first so the grid has child views to click.
        ShadowLooper.idleMainLooper();
        // getChildAt counts only visible children, so the adapter position is shifted by the first
        // visible one: position 7 with position 4 at the top is child 3. The position doubles as
        // the item id.
        grid.performItemClick(grid.getChildAt(position - grid.getFirstVisiblePosition()), position, position);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The text of that view of the grid's tile, null when hidden. */
    static String tile(Activity activity, int position, int id) {
        GridView grid = (GridView) activity.findViewById(R.id.gridView);
        // Uses the same offset as tap; a position that is not on screen has no child and throws
        // NullPointerException.
        TextView view = (TextView) grid.getChildAt(position - grid.getFirstVisiblePosition()).findViewById(id);
        return view.getVisibility() == View.VISIBLE ? view.getText().toString() : null;
    }

    /** Taps Next and returns the intent that opens the effect screen. */
    static Intent next(Activity picker) {
        picker.findViewById(R.id.linnext).performClick();
        // getNextStartedActivity yields the intent that Next started, or null when it started
        // none.
        Intent intent = shadowOf(picker).getNextStartedActivity();
        assertEquals(PhotoEffectActivity.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Before
    @After
    public void clean() {
        // Runs both before and after each test so files left in the image input folder by one test
        // never reach the next.
        FileUtil.deleteFileInDir(FileUtil.getImageInput());
    }

    @Test
    public void picksPhotosOfAFolderAndHandsThemOn() throws Exception {
        PhotoVideoActivity picker = openPicker(tmp.getRoot(), 2);
        GridView grid = (GridView) picker.findViewById(R.id.gridView);
        // The first screen holds one tile per folder: Alpha and Beta.
        assertEquals(2, grid.getChildCount());
        assertEquals("Alpha (2)", tile(picker, 0, R.id.textViewFolderName));
        assertEquals("Beta (1)", tile(picker, 1, R.id.textViewFolderName));

        tap(picker, 0);
        ShadowLooper.idleMainLooper();
        assertEquals(2, grid.getChildCount());
        // After opening Alpha the two tiles are its photos, whose folder label is hidden.
        assertEquals(null, tile(picker, 0, R.id.textViewFolderName));
        // Tapping a2 before a1 fixes the selection order that the strip, the counter and the
        // handed-on list all keep.
        tap(picker, 1);
        tap(picker, 0);
        assertEquals(2, ((LinearLayout) picker.findViewById(R.id.selected_image_linear)).getChildCount());
        assertEquals("2", text(picker, R.id.txtcount));
        assertEquals("1", tile(picker, 1, R.id.textViewSelectedItemCount));

        // A stale file placed in the image input folder must be gone once Next has run.
        File old = new File(FileUtil.getImageInput(), "old.jpg");
        old.getParentFile().mkdirs();
        old.createNewFile();
        // photo_id_list carries the paths in tap order: a2, then a1.
        assertEquals(Arrays.asList(paths[1], paths[0]), next(picker).getSerializableExtra("photo_id_list"));
        assertFalse(old.exists());
    }

    @Test
    public void nextNeedsAPhotoStripHoldsTwentyAndDeleteRemovesItsPhoto() throws Exception {
        PhotoVideoActivity picker = openPicker(tmp.getRoot(), 2);
        picker.findViewById(R.id.linnext).performClick();
        assertEquals("Please select at least 1 photo", ShadowToast.getTextOfLatestToast());
        // With nothing selected, Next only shows the toast and starts no screen.
        assertEquals(null, shadowOf(picker).getNextStartedActivity());

        // The first tap opens Alpha and the second selects a1; a2 is then tapped 20 times, of
        // which 19 fit beside a1 and the last is refused with the toast.
        tap(picker, 0);
        tap(picker, 0);
        for (int i = 0; i < 20; i++) {
            tap(picker, 1);
        }
        assertEquals("Sorry, no more than 20 photos!", ShadowToast.getTextOfLatestToast());
        LinearLayout strip = (LinearLayout) picker.findViewById(R.id.selected_image_linear);
        assertEquals(20, strip.getChildCount());
        // a2's tile counts each of its 19 selections.
        assertEquals("19", tile(picker, 1, R.id.textViewSelectedItemCount));

        // Strip child 0 is a1, the first selected; deleting it leaves 19 copies of a2 and clears
        // a1's tile count.
        strip.getChildAt(0).findViewById(R.id.imageView_delete).performClick();
        assertEquals(19, strip.getChildCount());
        assertEquals("19", text(picker, R.id.txtcount));
        assertEquals(null, tile(picker, 0, R.id.textViewSelectedItemCount));
        assertEquals(Collections.nCopies(19, paths[1]), next(picker).getSerializableExtra("photo_id_list"));
    }

    @Test
    public void deleteUpdatesTheTileOfAScrolledGrid() throws Exception {
        // Twelve Alpha photos give a grid that can be scrolled; the check on the first visible
        // position confirms it moved.
        PhotoVideoActivity picker = openPicker(tmp.getRoot(), 12);
        tap(picker, 0);
        GridView grid = (GridView) picker.findViewById(R.id.gridView);
        ShadowLooper.idleMainLooper();
        // Scrolling by the grid's height brings later tiles into view, and the idle lets the grid
        // lay them out.
        grid.scrollListBy(grid.getHeight());
        ShadowLooper.idleMainLooper();
        int last = grid.getLastVisiblePosition();
        assertTrue(grid.getFirstVisiblePosition() > 0);
        // The tapped tile's child index differs from its position, so this checks that deleting
        // from the strip clears the count of the tile shown at that position.
        tap(picker, last);
        assertEquals("1", tile(picker, last, R.id.textViewSelectedItemCount));
        ((LinearLayout) picker.findViewById(R.id.selected_image_linear)).getChildAt(0).findViewById(R.id.imageView_delete).performClick();
        assertEquals(null, tile(picker, last, R.id.textViewSelectedItemCount));
    }
}
