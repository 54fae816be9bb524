/*
 * ROWS holds each kind's rows as column-to-value maps in insertion order, and lastId numbers them
 * across all kinds. register must come first in a test: it empties ROWS, restarts the ids and
 * registers the provider under the authority media. add then appends rows, and query answers from
 * whatever ROWS holds at call time, reading the kind from the second path segment and an id filter
 * from the fourth.
 */
package epic.vedio.editor;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The MediaStore that Robolectric lacks: rows that a test adds, per kind ("images", "video",
 * "audio"), served for content://media/external/KIND/media and for one row by its id.
 */
public class TestMedia extends ContentProvider {
    /**
     * Static, so rows persist across provider instances and tests until register clears them.
     */
    static final Map<String, List<Map<String, Object>>> ROWS = new HashMap<>();
    static long lastId;

    public static void register() {
        ROWS.clear();
        lastId = 0;
        Robolectric.setupContentProvider(TestMedia.class, "media");
    }

    /**
     * Adds a row of column, value pairs and returns its new _id.
     */
    public static long add(String kind, Object... columnsAndValues) {
        List<Map<String, Object>> rows = ROWS.computeIfAbsent(kind, k -> new ArrayList<>());
        Map<String, Object> row = new HashMap<>();
        // Ids start at 1 after register and are shared by all kinds: a video row then an audio row
        // get 1 and 2.
        long id = ++lastId;
        row.put("_id", id);
        // Arguments come in column, value pairs; a trailing column without a value throws
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < columnsAndValues.length; i += 2) {
            row.put((String) columnsAndValues[i], columnsAndValues[i + 1]);
        }
        rows.add(row);
        return id;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        List<String> path = uri.getPathSegments();
        String id = path.size() > 3 ? path.get(3) : null;
        MatrixCursor cursor = new MatrixCursor(projection);
        List<Map<String, Object>> rows = ROWS.get(path.get(1));
        // A kind with no rows yields an empty cursor.
        for (Map<String, Object> row : rows == null ? new ArrayList<Map<String, Object>>() : rows) {
            // _id is stored as a long, so both sides are compared as text.
            if (id != null && !id.equals(String.valueOf(row.get("_id")))) {
                continue;
            }
            Object[] values = new Object[projection.length];
            for (int i = 0; i < projection.length; i++) {
                // A column the row lacks comes back as null.
                values[i] = row.get(projection[i]);
            }
            cursor.addRow(values);
        }
        return cursor;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
