/*
 * Keeps boolean settings in one properties file in the app's files directory. Each read loads the
 * whole file and parses one key; each write loads it, changes one key and stores the whole file
 * back. Both public accessors are synchronized on the class, so within this process a read cannot
 * interleave with a write's load, change and store. A recursive delete for files and directories
 * sits alongside.
 */
package com.garvobex.seasdk.btcore.common.util;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

/**
 * Files of the SDK: boolean flags kept in one properties file under the app's files directory.
 */
public class BtFileUtil {
    private static final String CONFIG_FILE = "bt_sdk_config.properties";

    public static synchronized boolean readBooleanConfigFromFile(Context context, String key, boolean defaultValue) {
        String value = load(context).getProperty(key);
        // An absent key gives defaultValue; any present text other than "true" (case ignored)
        // parses as false.
        return value == null ? defaultValue : Boolean.parseBoolean(value);
    }

    public static synchronized void writeBooleanConfigToFile(Context context, String key, boolean value) {
        Properties properties = load(context);
        properties.setProperty(key, String.valueOf(value));
        // Opening the stream truncates the file, so every key that load returned is written again
        // together with the changed one.
        try (OutputStream out = new FileOutputStream(new File(context.getFilesDir(), CONFIG_FILE))) {
            properties.store(out, null);
        } catch (IOException e) {
            BtsdkLog.e("writeBooleanConfigToFile " + key + ": " + e.getMessage());
        }
    }

    private static Properties load(Context context) {
        Properties properties = new Properties();
        File file = new File(context.getFilesDir(), CONFIG_FILE);
        if (file.exists()) {
            try (InputStream in = new FileInputStream(file)) {
                properties.load(in);
            } catch (IOException e) {
                BtsdkLog.e("readBooleanConfigFromFile: " + e.getMessage());
            }
        }
        return properties;
    }

    /** Deletes a file, or a directory with everything in it. */
    public static void deleteAllFile(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteAllFile(child);
            }
        }
        file.delete();
    }
}
