/*
 * Robolectric tests for the photo effect screen. Photos are picked with PhotoVideoTest's picker
 * helpers, and the screen is built on the resulting intent. A Step applies a tool, then Save's
 * JPEG output in FileUtil's image folder is decoded and compared pixel for pixel with a save made
 * without the tool. The image folder is emptied and recreated before and after each test, so the
 * first save is always 0.jpg.
 */
package epic.vedio.editor;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

import epic.vedio.editor.photovideo.FileUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PhotoEffectTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * One action on the effect screen; lambdas let each test describe how a tool is used.
     */
    interface Step {
        void on(PhotoEffectActivity effect) throws Exception;
    }

    /** Picks the photos at these positions of folder "Alpha" and taps Next. */
    Intent pick(int... positions) throws Exception {
        // Position 0 is tapped before any photo, and the photos are then selected in the order
        // given.
        PhotoVideoActivity picker = PhotoVideoTest.openPicker(tmp.getRoot(), 2);
        PhotoVideoTest.tap(picker, 0);
        for (int position : positions) {
            PhotoVideoTest.tap(picker, position);
        }
        return PhotoVideoTest.next(picker);
    }

    /** Taps the tab, then item i of the list it opens; Glide loads a filter or border in the background. */
    static void choose(PhotoEffectActivity effect, int tab, int list, int i) {
        // The list's first child holds the items; item i is clicked inside it.
        effect.findViewById(tab).performClick();
        ((ViewGroup) ((ViewGroup) effect.findViewById(list)).getChildAt(0)).getChildAt(i).performClick();
    }

    /** Adds a sticker, then drags on the canvas from (from, from) to (to, from). */
    static void drag(PhotoEffectActivity effect, int from, int to) {
        choose(effect, R.id.iv_emoji, R.id.list_stickers, 0);
        // Runs queued main-thread work, so the new sticker is laid out and centred before the
        // touches arrive.
        ShadowLooper.idleMainLooper();
        View canvas = effect.findViewById(R.id.rlMain);
        // The touches go to the canvas, which passes them to the sticker. A 96 px sticker centred
        // on 320 px starts at 112, so a down at 160 lands inside it and drags, while a down at 112
        // hits the delete corner.
        canvas.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, from, from, 0));
        canvas.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, to, from, 0));
        canvas.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, to, from, 0));
    }

    /**
     * Besides decoding, asserts from the MIME type BitmapFactory reports that the file is a JPEG.
     */
    static Bitmap saved(String name) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        Bitmap bitmap = BitmapFactory.decodeFile(FileUtil.getImageInput() + "/" + name, options);
        assertEquals("image/jpeg", options.outMimeType);
        return bitmap;
    }

    /** Opens the effect screen on one photo, takes the step, taps Save and returns what it wrote. */
    Bitmap save(Intent intent, Step step) throws Exception {
        // Emptying the folder first means the 0.jpg read back comes from this save.
        clean();
        final PhotoEffectActivity effect = Robolectric.buildActivity(PhotoEffectActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        step.on(effect);
        effect.findViewById(R.id.llSave).performClick();
        // Waits for Save to move on to the next screen before the file is read.
        UserFlow.awaitNextScreen(effect);
        return saved("0.jpg");
    }

    @Before
    @After
    public void clean() {
        FileUtil.deleteFileInDir(FileUtil.getImageInput());
        // PhotoVideoActivity made it; the other screens' tests remove /sdcard/epic_video.
        new File(FileUtil.getImageInput()).mkdirs();
    }

    @Test
    public void savesEachPhotoThenOpensTheTimer() throws Exception {
        // A save of photo 1 on its own, kept to compare with the second photo of the two-photo run
        // below.
        Bitmap second = save(pick(1), e -> { });
        final PhotoEffectActivity effect = Robolectric.buildActivity(PhotoEffectActivity.class, pick(0, 1)).setup().get();
        // The counter shows the current photo out of the number selected.
        assertEquals("1/2", PhotoVideoTest.text(effect, R.id.tv_frame_count));
        // A sticker and a border on the first photo only.
        choose(effect, R.id.iv_emoji, R.id.list_stickers, 0);
        choose(effect, R.id.iv_border, R.id.list_frame, 1);
        // Waits until the border has loaded into layer 1 of the canvas.
        UserFlow.await(() -> ((ImageView) ((ViewGroup) effect.findViewById(R.id.rlMain)).getChildAt(1)).getDrawable());
        effect.findViewById(R.id.llSave).performClick();
        // With a photo still left, Save advances the counter instead of leaving the screen.
        UserFlow.await(() -> "2/2".equals(PhotoVideoTest.text(effect, R.id.tv_frame_count)) ? true : null);
        Bitmap first = saved("0.jpg");
        // The output stays 320 by 320 with a sticker and a border applied.
        assertEquals(320, first.getWidth());
        assertEquals(320, first.getHeight());

        effect.findViewById(R.id.llSave).performClick();
        UserFlow.await(() -> shadowOf(effect).peekNextStartedActivity());
        assertEquals(Activity_Timer.class.getName(), shadowOf(effect).getNextStartedActivity().getComponent().getClassName());
        // Photo 2 had no tool applied, so it must match the single-photo save pixel for pixel; any
        // sticker or border carried over from photo 1 would fail this.
        assertTrue(second.sameAs(saved("1.jpg")));
    }

    @Test
    public void eachToolChangesTheSavedPhotoAndNoneRemovesItsLayer() throws Exception {
        Intent intent = pick(0);
        Bitmap plain = save(intent, e -> { });
        // Rotate, flip and blur must each change the saved pixels.
        assertFalse(plain.sameAs(save(intent, e -> e.findViewById(R.id.iv_rotate).performClick())));
        assertFalse(plain.sameAs(save(intent, e -> e.findViewById(R.id.iv_flip).performClick())));
        assertFalse(plain.sameAs(save(intent, e -> {
            e.findViewById(R.id.iv_blur).performClick();
            ShadowLooper.idleMainLooper();
            View bar = e.findViewById(R.id.sb_blur);
            for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
                // All three events sit at x 0 and mid-height on the bar, and the save must still
                // differ from the plain one.
                bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 0, bar.getHeight() / 2, 0));
            }
        })));
        // Filter and border, each on its own layer of the canvas (0 and 1).
        for (final int[] tool : new int[][]{{R.id.iv_filter, R.id.list_overlay, 0}, {R.id.iv_border, R.id.list_frame, 1}}) {
            // tool[2] is the canvas layer the chosen item loads into: 0 for a filter, 1 for a
            // border.
            final Step first = e -> {
                choose(e, tool[0], tool[1], 1);
                ViewGroup canvas = (ViewGroup) e.findViewById(R.id.rlMain);
                UserFlow.await(() -> ((ImageView) canvas.getChildAt(tool[2])).getDrawable());
            };
            assertFalse(plain.sameAs(save(intent, first)));
            // Item 0 of each list removes the layer, so choosing it after item 1 must restore the
            // plain save.
            assertTrue(plain.sameAs(save(intent, e -> {
                first.on(e);
                choose(e, tool[0], tool[1], 0);
            })));
        }
        Bitmap sticker = save(intent, e -> choose(e, R.id.iv_emoji, R.id.list_stickers, 0));
        assertFalse(plain.sameAs(sticker));
        // A down at 160 is inside the centred sticker, so the move drags it 40 px to the right and
        // the save changes.
        assertFalse(sticker.sameAs(save(intent, e -> drag(e, 160, 200))));
        // The 96 px sticker starts centred on the 320 px canvas, its delete corner at (112, 112).
        assertTrue(plain.sameAs(save(intent, e -> drag(e, 112, 112))));
    }

    @Test
    public void aPhotoThatCantBeReadGivesAToast() throws Exception {
        // An empty temporary file serves as a photo that cannot be decoded.
        ArrayList<String> paths = new ArrayList<>(Collections.singletonList(tmp.newFile("broken.jpg").getPath()));
        Robolectric.buildActivity(PhotoEffectActivity.class, new Intent().putExtra("photo_id_list", paths)).setup();
        // The screen reports the failure with this toast text.
        assertEquals("Images error", ShadowToast.getTextOfLatestToast());
    }
}
