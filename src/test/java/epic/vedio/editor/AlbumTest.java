/*
 * Robolectric tests for the album screens and the two share screens. Parallel arrays pair each
 * album entry with the folder it lists and the share screen its files open in. The tests copy a
 * bundled clip into those folders, go from the home tile through the album entry, and check the
 * grid, the no-files text and the intents that are sent. An @After hook removes the folders, so
 * each test starts without them.
 */
package epic.vedio.editor;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.VideoView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AlbumTest {
    /**
     * Index i in ENTRIES, FOLDERS and SHARE_SCREENS describes one album, so the three arrays must
     * keep the same length and order.
     */
    static final int[] ENTRIES = {R.id.lin_album_cut, R.id.lin_album_fast, R.id.lin_album_photovideo,
            R.id.lin_album_audio, R.id.lin_album_extract};
    static final String[] FOLDERS = {"/sdcard/cuteditor", "/sdcard/Fasteditor", "/sdcard/epic_video/VideoMaker",
            "/sdcard/AudioEditor", "/sdcard/ExtractEditor"};
    /**
     * Only the last entry, the extract album, opens the audio share screen.
     */
    static final Class<?>[] SHARE_SCREENS = {ShareActivity.class, ShareActivity.class, ShareActivity.class,
            ShareActivity.class, AudioShareActivity.class};

    @After
    public void deleteFolders() throws IOException {
        UserFlow.deleteFolders();
    }

    /**
     * Creates the folder if needed and replaces any existing file, so the same name can be copied
     * more than once.
     */
    static File copyClip(File folder, String name) throws Exception {
        folder.mkdirs();
        File file = new File(folder, name);
        Files.copy(new File(UserFlow.media("clip.mp4")).toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        return file;
    }

    /**
     * My Album from the home tile, then the entry; returns the album screen it opened.
     */
    static Activity openAlbum(int entry) throws Exception {
        // Two hops: the home tile starts the album chooser, and the entry button there sends the
        // intent for the album screen, which is then built and returned.
        Activity album = UserFlow.start(UserFlow.tapTile(R.id.lin_album));
        album.findViewById(entry).performClick();
        return UserFlow.start(shadowOf(album).getNextStartedActivity());
    }

    @Test
    public void eachAlbumShowsItsFilesAndOpensTheShareScreenOnOne() throws Exception {
        for (int i = 0; i < ENTRIES.length; i++) {
            copyClip(new File(FOLDERS[i]), "a.mp4");
            copyClip(new File(FOLDERS[i]), "b.mp4");
            Activity album = openAlbum(ENTRIES[i]);
            GridView grid = (GridView) album.findViewById(R.id.gridview);
            // Runs queued main-thread tasks before the grid is read.
            ShadowLooper.idleMainLooper();
            assertEquals(2, grid.getAdapter().getCount());
            assertEquals(View.GONE, album.findViewById(R.id.txtNoCre).getVisibility());
            // The last tile, which is position 1 with two files.
            int position = grid.getAdapter().getCount() - 1;
            // Listed before the click. The expected path assumes the album orders files the same
            // way File.list returns them.
            String[] names = new File(FOLDERS[i]).list();
            grid.performItemClick(null, position, 0);
            Intent share = shadowOf(album).getNextStartedActivity();
            assertEquals(SHARE_SCREENS[i].getName(), share.getComponent().getClassName());
            // The share screen receives the file through the "filepath" extra.
            assertEquals(FOLDERS[i] + "/" + names[position], share.getStringExtra("filepath"));
        }
    }

    @Test
    public void albumWithoutItsFolderShowsNoFilesText() throws Exception {
        // Called directly, so that no album folder exists when the screens open.
        deleteFolders();
        for (int entry : ENTRIES) {
            Activity album = openAlbum(entry);
            assertEquals(View.VISIBLE, album.findViewById(R.id.txtNoCre).getVisibility());
            assertEquals(View.GONE, album.findViewById(R.id.gridview).getVisibility());
        }
    }

    /**
     * Clicks Share and expects a chooser that wraps an ACTION_SEND whose MIME type and file stream
     * URI match the given file.
     */
    static void assertSharedAsStream(Activity screen, String type, File file) {
        screen.findViewById(R.id.ll_share).performClick();
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(type, send.getType());
        assertEquals(Uri.fromFile(file), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void shareScreenPlaysTheVideoAndSendsIt() throws Exception {
        File video = copyClip(new File(FOLDERS[0]), "a.mp4");
        ShareActivity screen = Robolectric.buildActivity(ShareActivity.class,
                new Intent().putExtra("filepath", video.getPath())).setup().get();
        VideoView videoView = (VideoView) screen.findViewById(R.id.videoView);
        assertEquals(video.getPath(), shadowOf(videoView).getVideoPath());
        assertTrue(videoView.isPlaying());
        assertSharedAsStream(screen, "video/*", video);
    }

    @Test
    public void audioShareScreenPlaysPausesAndSendsTheSound() throws Exception {
        File sound = copyClip(new File(FOLDERS[4]), "a.m4a");
        // Registers a 3000 ms duration with no preparation delay for that path, so the shadowed
        // media player can prepare and play it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(sound.getPath()), new ShadowMediaPlayer.MediaInfo(3000, 0));
        AudioShareActivity screen = Robolectric.buildActivity(AudioShareActivity.class,
                new Intent().putExtra("filepath", sound.getPath())).setup().get();
        // mediaPlayer is read straight off the activity, so the field must stay visible to this
        // package.
        MediaPlayer player = screen.mediaPlayer;
        assertTrue(player.isPlaying());
        Button playPause = (Button) screen.findViewById(R.id.btn_play_pause);
        // The first click pauses playback and relabels the button "Play"; the second click
        // resumes.
        playPause.performClick();
        assertFalse(player.isPlaying());
        assertEquals("Play", playPause.getText().toString());
        playPause.performClick();
        assertTrue(player.isPlaying());
        assertSharedAsStream(screen, "audio/*", sound);
    }
}
