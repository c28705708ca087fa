/*
 * Keeps the shared-storage images in memory as rows in a list, the newest at the front, with each
 * row backed by an empty file under external storage. Insert creates the file and its row and
 * gives the item's address. Query and delete pick rows through matches: either every row, for an
 * address ending in "media", or one row, for an address ending in its id, narrowed by equality
 * selections. Insert, query, delete and openFile are synchronized, so they share the rows and the
 * id counter under the provider's lock.
 */
package com.jalsania.play;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The phone's media store (Robolectric has none): the images on the shared storage, each a file
 * under its relative path, newest first. Adding or deleting one tells the observers.
 */
public class PhoneMediaStore extends ContentProvider {
    /**
     * The order here is each row's layout: 0 id, 1 absolute file path, 2 display name, 3 relative
     * path, 4 seconds added; columns are found by their position in this array.
     */
    private static final String[] COLUMNS = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.RELATIVE_PATH, MediaStore.Images.Media.DATE_ADDED};
    private final List<Object[]> rows = new ArrayList<>();
    /**
     * Ids start at 1 and rise by one per insert, so a deleted id is not given out again.
     */
    private long nextId = 1;

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public synchronized Uri insert(Uri uri, ContentValues values) {
        String relative = values.containsKey(MediaStore.Images.Media.RELATIVE_PATH)
                ? values.getAsString(MediaStore.Images.Media.RELATIVE_PATH) : Environment.DIRECTORY_PICTURES;
        // A trailing slash is ensured, so "DCIM" and "photo.jpg" join to "DCIM/photo.jpg".
        relative = relative.endsWith("/") ? relative : relative + "/";
        String name = values.getAsString(MediaStore.Images.Media.DISPLAY_NAME);
        File file = new File(Environment.getExternalStorageDirectory(), relative + name);
        // Missing folders are created first so that createNewFile doesn't fail on them; an
        // existing file is kept, and a second row then points to the same path.
        file.getParentFile().mkdirs();
        try {
            file.createNewFile();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        long id = nextId++;
        // Adding at index 0 keeps the newest first; the time is in seconds, not milliseconds.
        rows.add(0, new Object[]{id, file.getAbsolutePath(), name, relative, System.currentTimeMillis() / 1000});
        Uri item = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
        getContext().getContentResolver().notifyChange(item, null);
        return item;
    }

    @Override
    public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        String[] columns = projection == null ? COLUMNS : projection;
        MatrixCursor cursor = new MatrixCursor(columns);
        for (Object[] row : rows) {
            if (matches(uri, row, selection, args)) {
                Object[] values = new Object[columns.length];
                for (int i = 0; i < columns.length; i++) {
                    // Each requested column is copied from its position in COLUMNS, so a
                    // projection may pick a subset of columns in any order.
                    values[i] = row[java.util.Arrays.asList(COLUMNS).indexOf(columns[i])];
                }
                cursor.addRow(values);
            }
        }
        return cursor;
    }

    @Override
    public synchronized int delete(Uri uri, String selection, String[] args) {
        int deleted = 0;
        // The loop walks a copy, so removing rows from the live list during it is allowed.
        for (Object[] row : new ArrayList<>(rows)) {
            if (matches(uri, row, selection, args)) {
                rows.remove(row);
                new File((String) row[1]).delete();
                deleted++;
            }
        }
        if (deleted > 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return deleted;
    }

    /** The row of an item's address, or the rows whose "column=? AND ..." selection holds. */
    private static boolean matches(Uri uri, Object[] row, String selection, String[] args) {
        // For example, ".../media/7" matches only the row with id 7.
        if (!uri.getLastPathSegment().equals("media") && !uri.getLastPathSegment().equals(String.valueOf(row[0]))) {
            return false;
        }
        if (selection != null) {
            String[] terms = selection.split(" AND ");
            for (int i = 0; i < terms.length; i++) {
                String column = terms[i].replace("=?", "").trim();
                // Each "column=?" term is checked, in order, against the argument at the same
                // index, compared as text, so id 7 matches "7".
                if (!String.valueOf(row[java.util.Arrays.asList(COLUMNS).indexOf(column)]).equals(args[i])) {
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    public synchronized ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        for (Object[] row : rows) {
            // Only an item address opens a file, since the last segment must equal a row's id.
            if (uri.getLastPathSegment().equals(String.valueOf(row[0]))) {
                return ParcelFileDescriptor.open(new File((String) row[1]), ParcelFileDescriptor.parseMode(mode));
            }
        }
        throw new FileNotFoundException(uri.toString());
    }

    @Override
    public String getType(Uri uri) {
        return uri.getLastPathSegment().equals("media") ? "vnd.android.cursor.dir/image" : "image/jpeg";
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
