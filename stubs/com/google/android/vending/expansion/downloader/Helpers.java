/*
 * Working replacement for the expansion-file downloader library (not served), with the members this
 * project calls: the expansion file names, where they are kept, whether one is present, and the
 * texts for a download's state and progress. The state texts are the app's string resources named
 * "state_" and the state's name.
 */
package com.google.android.vending.expansion.downloader;

import android.content.Context;

import java.io.File;
import java.util.Locale;

public class Helpers {

    /** "main.<version>.<package>.obb" or "patch.<version>.<package>.obb". */
    public static String getExpansionAPKFileName(Context c, boolean mainFile, int versionCode) {
        return (mainFile ? "main." : "patch.") + versionCode + "." + c.getPackageName() + ".obb";
    }

    /** The directory the expansion files live in: Android/obb/<package> on the shared storage. */
    public static String getSaveFilePath(Context c) {
        return android.os.Environment.getExternalStorageDirectory() + "/Android/obb/" + c.getPackageName();
    }

    public static String generateSaveFileName(Context c, String fileName) {
        return getSaveFilePath(c) + File.separator + fileName;
    }

    /** True when the file is there at exactly that size; a file of another size may be deleted. */
    public static boolean doesFileExist(Context c, String fileName, long fileSize, boolean deleteFileOnMismatch) {
        File file = new File(generateSaveFileName(c, fileName));
        if (file.exists()) {
            if (file.length() == fileSize) {
                return true;
            }
            if (deleteFileOnMismatch) {
                file.delete();
            }
        }
        return false;
    }

    public static String getString(Context c, int resourceId) {
        return c.getString(resourceId);
    }

    /** The string resource of the state, or of "state_unknown" for a state without one. */
    public static int getDownloaderStringResourceIDFromState(Context c, int state) {
        for (java.lang.reflect.Field field : IDownloaderClient.class.getFields()) {
            try {
                if (field.getName().startsWith("STATE_") && field.getInt(null) == state) {
                    int id = c.getResources().getIdentifier(field.getName().toLowerCase(Locale.ROOT), "string", c.getPackageName());
                    if (id != 0) {
                        return id;
                    }
                }
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        return c.getResources().getIdentifier("state_unknown", "string", c.getPackageName());
    }

    /** Bytes per millisecond as kilobytes per second, e.g. "12.50". */
    public static String getSpeedString(float bytesPerMillisecond) {
        return String.format(Locale.ROOT, "%.2f", bytesPerMillisecond * 1000 / 1024);
    }

    /** Milliseconds as "h:mm" or "mm:ss". */
    public static String getTimeRemaining(long durationInMilliseconds) {
        long seconds = durationInMilliseconds / 1000;
        return seconds >= 3600 ? String.format(Locale.ROOT, "%d:%02d", seconds / 3600, seconds / 60 % 60)
                : String.format(Locale.ROOT, "%02d:%02d", seconds / 60, seconds % 60);
    }

    /** "3.50MB / 10.00MB". */
    public static String getDownloadProgressString(long overallProgress, long overallTotal) {
        return String.format(Locale.ROOT, "%.2fMB / %.2fMB", overallProgress / 1048576f, overallTotal / 1048576f);
    }
}
