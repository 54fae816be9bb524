/*
 * Builds the app's folder paths, creates the folders, copies the effect assets out once, clears
 * folders, and resolves content Uris to file paths. The working folders sit under APP_FOLDER,
 * while OUTPUT_FOLDERS names the folders the editing screens write to; createVideoFolders makes
 * both sets. copyVideoEffect reads its assets through MyApplication.instance.
 */
package epic.vedio.editor.photovideo;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The app's folders: its working folders under /sdcard/epic_video and the output folders that the
 * album screens read.
 */
public class FileUtil {
    static final String APP_FOLDER = "/sdcard/epic_video";
    static final String EFFECT_ASSETS = "effect";
    /**
     * These match the folders the editing screens pass to saveAndShare: for example,
     * /sdcard/cuteditor for cutting and /sdcard/Fasteditor for both speed tools.
     */
    static final String[] OUTPUT_FOLDERS = {APP_FOLDER + "/VideoMaker", "/sdcard/cuteditor",
            "/sdcard/Fasteditor", "/sdcard/AudioEditor", "/sdcard/ExtractEditor"};

    public static String getImageInput() {
        return APP_FOLDER + "/image_input";
    }

    public static String getSlideVideo() {
        return APP_FOLDER + "/slide_video";
    }

    static String getEffectFolder() {
        return APP_FOLDER + "/" + EFFECT_ASSETS;
    }

    public static void createVideoFolders() {
        // mkdirs also creates missing parent folders and returns false, without an error, when the
        // folder already exists, so repeated calls change nothing.
        new File(getImageInput()).mkdirs();
        new File(getSlideVideo()).mkdirs();
        new File(getEffectFolder()).mkdirs();
        for (String folder : OUTPUT_FOLDERS) {
            new File(folder).mkdirs();
        }
    }

    /**
     * Copies each file of the assets folder effect/ into the effect folder, skipping those there.
     */
    public static void copyVideoEffect() {
        try {
            String[] names = MyApplication.instance.getAssets().list(EFFECT_ASSETS);
            for (String name : names) {
                File target = new File(getEffectFolder(), name);
                // An existing file is kept even if its asset has changed, so each name is copied
                // only the first time.
                if (target.exists()) {
                    continue;
                }
                InputStream in = MyApplication.instance.getAssets().open(EFFECT_ASSETS + "/" + name);
                OutputStream out = new FileOutputStream(target);
                byte[] buffer = new byte[8192];
                int n;
                // read returns -1 at the end of the stream; stopping on 0 as well makes no
                // difference here, because the buffer is never empty.
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
                out.close();
                in.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void deleteFileInDir(String dir) {
        // listFiles returns null when the folder is missing or unreadable, hence the check;
        // subfolders and their contents are left untouched.
        File[] files = new File(dir).listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isFile()) {
                    file.delete();
                }
            }
        }
    }

    /**
     * The DATA column of that media row, or null when there is no such row.
     */
    public static String getRealPathFromURI(Context context, Uri uri) {
        // Only the DATA column is requested, so it is index 0 below; the cursor is closed in the
        // finally block even if getString throws.
        Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
        if (cursor == null) {
            return null;
        }
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }
}
