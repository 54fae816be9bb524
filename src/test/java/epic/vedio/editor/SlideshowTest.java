/*
 * Each test starts from the timer screen that pickAndSaveTwoPhotos reaches and keeps in the timer
 * field. The setup serves a red and a blue 160x120 JPEG through TestMedia, selects both in the
 * picker, and saves twice in the effect screen, the second time only after the frame counter reads
 * 2/2. slideshow then drives the timer screen, answers the song request and reads the shared MP4
 * back with jcodec, checking an H.264 track of two frames over 3 s. The folders listed in UserFlow
 * are deleted before and after each test.
 */
package epic.vedio.editor;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.TextView;

import org.jcodec.common.Codec;
import org.jcodec.common.DemuxerTrackMeta;
import org.jcodec.containers.mp4.demuxer.MP4Demuxer;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import static epic.vedio.editor.UserFlow.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * The slideshow: two photos picked from the slideshow tile and saved in the effect screen, then a
 * 1.5 s row of the timer and a song.
 */
@RunWith(RobolectricTestRunner.class)
public class SlideshowTest {
    /**
     * Set before each test by pickAndSaveTwoPhotos and used by slideshow.
     */
    Activity timer;

    @Before
    public void pickAndSaveTwoPhotos() throws Exception {
        deleteFolders();
        TestMedia.register();
        new File("/sdcard/test_photos").mkdirs();
        for (int i = 0; i < 2; i++) {
            Bitmap photo = Bitmap.createBitmap(160, 120, Bitmap.Config.ARGB_8888);
            photo.eraseColor(i == 0 ? Color.RED : Color.BLUE);
            String path = "/sdcard/test_photos/" + i + ".jpg";
            FileOutputStream out = new FileOutputStream(path);
            photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.close();
            // Both rows share bucket 1, so the picker shows a single folder tile.
            TestMedia.add("images", "_data", path, "bucket_id", 1, "bucket_display_name", "photos", "orientation", 0);
        }
        Activity picker = openTile(R.id.lin_photoVideo);
        // The first tap opens the folder; the next two select photo 0 and photo 1.
        tap(picker, R.id.gridView, 0);
        tap(picker, R.id.gridView, 0);
        tap(picker, R.id.gridView, 1);
        picker.findViewById(R.id.linnext).performClick();
        Activity effect = start(shadowOf(picker).getNextStartedActivity());
        effect.findViewById(R.id.llSave).performClick();
        TextView count = effect.findViewById(R.id.tv_frame_count);
        // await stops on any non-null value, so the check returns true on success and null to keep
        // polling while the work runs in the background.
        await(() -> count.getText().toString().equals("2/2") ? true : null);
        effect.findViewById(R.id.llSave).performClick();
        // The second save starts the timer screen once its work is done.
        timer = start(awaitNextScreen(effect));
    }

    @After
    public void tearDown() throws Exception {
        deleteFolders();
    }

    /** Taps the 1.5 s row and picks the song, or backs out for null; returns the saved video. */
    MP4Demuxer slideshow(String song) throws Exception {
        tap(timer, R.id.listView, 4);
        // The row tap asks for a song, which pickSong answers or cancels.
        pickSong(timer, song);
        MP4Demuxer video = read(awaitShared(timer, ShareActivity.class));
        DemuxerTrackMeta meta = video.getVideoTrack().getMeta();
        assertEquals(Codec.H264, meta.getCodec());
        // Two photos at 1.5 s each give the 3 s and the two frames checked here.
        assertEquals(3, meta.getTotalDuration(), 0.01);
        assertEquals(2, meta.getTotalFrames());
        return video;
    }

    @Test
    public void photosBecomeAVideoWithTheSong() throws Exception {
        MP4Demuxer video = slideshow("song.m4a");
        DemuxerTrackMeta sound = video.getAudioTracks().get(0).getMeta();
        assertEquals(Codec.AAC, sound.getCodec());
        // The sound must not outlast the 3 s video and must cover more than 2.5 s of it.
        assertTrue(sound.getTotalDuration() > 2.5 && sound.getTotalDuration() <= 3);
        assertEquals(1, albumCount(AlbumPhotoVideoActivity.class));
    }

    @Test
    public void withoutAReadableSongTheVideoHasNoSound() throws Exception {
        assertTrue(slideshow("song.mp3").getAudioTracks().isEmpty());
        assertEquals("This song can't be read: the video is saved without sound", ShadowToast.getTextOfLatestToast());
        // Cleared so that the cancelled pick is checked for showing no toast of its own.
        ShadowToast.reset();
        assertTrue(slideshow(null).getAudioTracks().isEmpty());
        assertNull(ShadowToast.getTextOfLatestToast());
        // Both videos saved in this test stay in the album.
        assertEquals(2, albumCount(AlbumPhotoVideoActivity.class));
    }
}
