package epic.vedio.editor;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.AdapterView;
import android.widget.GridView;

import org.jcodec.common.io.NIOUtils;
import org.jcodec.containers.mp4.demuxer.MP4Demuxer;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import epic.vedio.editor.photovideo.AudioEntity;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Comparator;
import java.util.function.Supplier;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * What a user does in the app (tiles, taps, waiting for the saving), and the saved files read
 * back with jcodec.
 */
class UserFlow {
    static final String[] FOLDERS = {"/sdcard/test_photos", "/sdcard/epic_video/image_input",
            "/sdcard/epic_video/slide_video", "/sdcard/epic_video/VideoMaker", "/sdcard/cuteditor",
            "/sdcard/Fasteditor", "/sdcard/AudioEditor", "/sdcard/ExtractEditor"};

    static void deleteFolders() throws IOException {
        for (String folder : FOLDERS) {
            if (new File(folder).exists()) {
                Files.walk(new File(folder).toPath()).sorted(Comparator.reverseOrder()).map(p -> p.toFile()).forEach(File::delete);
            }
        }
    }

    static String media(String name) throws Exception {
        return new File(UserFlow.class.getResource("/" + name).toURI()).getPath();
    }

    /** Clicks the home screen's tile, the three permissions granted; returns the screen it opens. */
    static Intent tapTile(int tileId) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE, CAMERA);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(tileId).performClick();
        return shadowOf(main).getNextStartedActivity();
    }

    /** Opens the tile's screen, ads off. */
    static Activity openTile(int tileId) throws Exception {
        Epic_const.isActive_adMob = false;
        return start(tapTile(tileId));
    }

    static Activity start(Intent intent) throws Exception {
        Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Taps the item at that position of the screen's grid or list. */
    static void tap(Activity activity, int listId, int position) {
        AdapterView<?> list = activity.findViewById(listId);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    /** Idles the main looper while work runs in the background, until value is not null. */
    static <T> T await(Supplier<T> value) throws InterruptedException {
        for (int i = 0; i < 600; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            T result = value.get();
            if (result != null) {
                return result;
            }
            Thread.sleep(100);
        }
        throw new AssertionError("nothing came in 60 s");
    }

    /** The screen that the activity opens when its work is done. */
    static Intent awaitNextScreen(Activity activity) throws InterruptedException {
        return await(() -> shadowOf(activity).getNextStartedActivity());
    }

    /** Waits for the share screen that the activity opens; returns the file it shows. */
    static String awaitShared(Activity activity, Class<?> shareScreen) throws InterruptedException {
        Intent share = awaitNextScreen(activity);
        assertEquals(shareScreen.getName(), share.getComponent().getClassName());
        return share.getStringExtra(ShareActivity.FILEPATH);
    }

    /** Answers the activity's request for a song with that test file, or backs out for null. */
    static void pickSong(Activity activity, String song) throws Exception {
        Intent pick = shadowOf(activity).getNextStartedActivity();
        assertEquals(MusicActivity.class.getName(), pick.getComponent().getClassName());
        shadowOf(activity).receiveResult(pick, song == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK,
                song == null ? null : new Intent().putExtra("audio_select", new AudioEntity(media(song), song, "1")));
    }

    static MP4Demuxer read(String path) throws IOException {
        return MP4Demuxer.createMP4Demuxer(NIOUtils.readableChannel(new File(path)));
    }

    /** The number of files the album screen shows. */
    static int albumCount(Class<? extends Activity> album) {
        GridView grid = Robolectric.buildActivity(album).setup().get().findViewById(R.id.gridview);
        return grid.getAdapter().getCount();
    }
}
