/*
 * Before each test the output folders are deleted and TestMedia is reset to one video row for
 * clip.mp4, which each tool's gallery lists first. runTool and cut open a tile and tap that video,
 * and cut also fills and confirms its dialog. The tests then wait for the share screen, read the
 * file it names with jcodec, check durations, track kinds and codecs, and count the files in the
 * matching album screen. Error cases wait for a toast and check that the output folder is missing
 * or empty.
 */
package epic.vedio.editor;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.jcodec.common.Codec;
import org.jcodec.common.DemuxerTrackMeta;
import org.jcodec.containers.mp4.demuxer.MP4Demuxer;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import epic.vedio.editor.photovideo.AudioEntity;

import static epic.vedio.editor.UserFlow.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * The six video tools, each started from its home tile on clip.mp4 (3 s, key frame every 0.5 s,
 * AAC sound) served by the test MediaStore.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoToolsTest {
    @Before
    public void setUp() throws Exception {
        deleteFolders();
        TestMedia.register();
        // The row gets _id 1 and only a _data column.
        TestMedia.add("video", "_data", media("clip.mp4"));
    }

    @After
    public void tearDown() throws Exception {
        deleteFolders();
    }

    /** Runs the tool of that tile on the first video; returns the file the share screen opens. */
    static String runTool(int tileId, Class<?> shareScreen) throws Exception {
        Activity gallery = openTile(tileId);
        tap(gallery, R.id.gridview, 0);
        // Blocks until the gallery starts the share screen, for at most 60 s.
        return awaitShared(gallery, shareScreen);
    }

    /** Cuts the first video from start to end, as typed in the cut dialog; returns the gallery. */
    static Activity cut(String start, String end) throws Exception {
        Activity gallery = openTile(R.id.lin_cut);
        tap(gallery, R.id.gridview, 0);
        // The tap opened the cut dialog, so it is the latest one shown.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.edt_start)).setText(start);
        ((EditText) dialog.findViewById(R.id.edt_end)).setText(end);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the work the OK click posted to the main looper, so a validation toast is already
        // shown when cut returns.
        shadowOf(Looper.getMainLooper()).idle();
        // The gallery is returned so the caller can wait for its share screen.
        return gallery;
    }

    static DemuxerTrackMeta video(MP4Demuxer demuxer) {
        return demuxer.getVideoTrack().getMeta();
    }

    @Test
    public void cutFromOneToTwoAndAHalfSeconds() throws Exception {
        MP4Demuxer cut = read(awaitShared(cut("1", "2.5"), ShareActivity.class));
        // 2.5 - 1 = 1.5 s, within 0.05 s.
        assertEquals(1.5, video(cut).getTotalDuration(), 0.05);
        // 1 s falls on the clip's 0.5 s key frame grid, and the cut must begin with a key frame.
        assertTrue(cut.getVideoTrack().nextFrame().isKeyFrame());
        assertEquals(1, albumCount(AlbumCutActivity.class));
    }

    @Test
    public void fastMotionHalvesTheTimesWithoutSound() throws Exception {
        MP4Demuxer fast = read(runTool(R.id.lin_fastMotion, ShareActivity.class));
        // Half of 3 s is 1.5 s; the video track must also hold 30 frames.
        assertEquals(1.5, video(fast).getTotalDuration(), 0.01);
        assertEquals(30, video(fast).getTotalFrames());
        assertTrue(fast.getAudioTracks().isEmpty());
        // Fast and slow motion share one album screen; the folders are emptied before each test,
        // so one file is expected.
        assertEquals(1, albumCount(AlbumFastVideoActicity.class));
    }

    @Test
    public void slowMotionDoublesTheTimesWithoutSound() throws Exception {
        MP4Demuxer slow = read(runTool(R.id.lin_slowMotion, ShareActivity.class));
        // Twice the 3 s of the clip.
        assertEquals(6, video(slow).getTotalDuration(), 0.01);
        assertTrue(slow.getAudioTracks().isEmpty());
        assertEquals(1, albumCount(AlbumFastVideoActicity.class));
    }

    @Test
    public void muteKeepsTheVideoWithoutSound() throws Exception {
        // The mute tool sits on the video effect tile and saves into the mixer's album.
        MP4Demuxer muted = read(runTool(R.id.lin_videoEffect, ShareActivity.class));
        assertEquals(3, video(muted).getTotalDuration(), 0.01);
        assertTrue(muted.getAudioTracks().isEmpty());
        assertEquals(1, albumCount(AlbumAudioMergerActivity.class));
    }

    @Test
    public void mixerPutsTheSongUnderTheVideo() throws Exception {
        Activity gallery = openTile(R.id.lin_audiomixer);
        tap(gallery, R.id.gridview, 0);
        pickSong(gallery, "song.m4a");
        MP4Demuxer mixed = read(awaitShared(gallery, ShareActivity.class));
        assertEquals(3, video(mixed).getTotalDuration(), 0.01);
        DemuxerTrackMeta sound = mixed.getAudioTracks().get(0).getMeta();
        assertEquals(Codec.AAC, sound.getCodec());
        // The sound must not outlast the 3 s video and must cover more than 2.5 s of it.
        assertTrue(sound.getTotalDuration() > 2.5 && sound.getTotalDuration() <= 3);
        assertEquals(1, albumCount(AlbumAudioMergerActivity.class));
    }

    @Test
    public void extractSavesTheSoundAlone() throws Exception {
        MP4Demuxer sound = read(runTool(R.id.lin_extractaudio, AudioShareActivity.class));
        assertTrue(sound.getVideoTracks().isEmpty());
        DemuxerTrackMeta meta = sound.getAudioTracks().get(0).getMeta();
        assertEquals(Codec.AAC, meta.getCodec());
        // A looser tolerance than the video checks, 0.1 s.
        assertEquals(3, meta.getTotalDuration(), 0.1);
        assertEquals(1, albumCount(AlbumAudioExtractActivity.class));
    }

    @Test
    public void musicActivityReturnsTheTappedSong() throws Exception {
        // The audio rows take ids 2 and 3 after the video's 1; _size is given as text.
        TestMedia.add("audio", "_data", media("song.m4a"), "_display_name", "song.m4a", "_size", "1000");
        TestMedia.add("audio", "_data", media("song.mp3"), "_display_name", "song.mp3", "_size", "2000");
        Activity gallery = openTile(R.id.lin_audiomixer);
        tap(gallery, R.id.gridview, 0);
        // Tapping the video made the mixer request a song, and that intent starts the music
        // screen.
        Activity music = start(shadowOf(gallery).getNextStartedActivity());
        // The activity requeries the cursors it manages when the user comes back to it.
        for (Cursor cursor : shadowOf(music).getManagedCursors()) {
            assertFalse(cursor.isClosed());
        }
        ListView list = music.findViewById(R.id.PhoneMusicList);
        // Both audio rows are listed, in the order they were added.
        assertEquals(2, list.getChildCount());
        assertEquals("song.m4a", ((TextView) list.getChildAt(0).findViewById(R.id.txtMusicName)).getText().toString());
        // Clicking the second row picks song.mp3, which the result must carry with its path and
        // name before the screen finishes.
        list.getChildAt(1).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(music).getResultCode());
        AudioEntity song = (AudioEntity) shadowOf(music).getResultIntent().getSerializableExtra("audio_select");
        assertEquals(media("song.mp3"), song.path);
        assertEquals("song.mp3", song.name);
        assertTrue(music.isFinishing());
    }

    @Test
    public void toolErrorsShowAToastAndSaveNothing() throws Exception {
        // An end of 1.5 before a start of 2 is rejected at once, and no cut folder is created.
        cut("2", "1.5");
        assertEquals("The end must be after the start", ShadowToast.getTextOfLatestToast());
        assertFalse(new File("/sdcard/cuteditor").exists());

        Activity mixer = openTile(R.id.lin_audiomixer);
        tap(mixer, R.id.gridview, 0);
        pickSong(mixer, "song.mp3");
        assertEquals("This song can't be read: pick an MP4 or M4A song", awaitToast());
        // The AudioEditor folder exists but holds no file.
        assertEquals(0, new File("/sdcard/AudioEditor").list().length);

        // A fresh register drops clip.mp4, so the only video served is clip_mute.mp4 with id 1.
        TestMedia.register();
        TestMedia.add("video", "_data", media("clip_mute.mp4"));
        Activity extract = openTile(R.id.lin_extractaudio);
        tap(extract, R.id.gridview, 0);
        assertEquals("This video has no sound", awaitToast());
        assertEquals(0, new File("/sdcard/ExtractEditor").list().length);
    }

    static String awaitToast() throws InterruptedException {
        // Clearing first keeps an earlier toast from being returned; await then polls up to 600
        // times at 100 ms until one is shown.
        ShadowToast.reset();
        return await(() -> ShadowToast.getTextOfLatestToast());
    }
}
