/*
 * Reads the SDK's asset folder through the context's AssetManager, from one shared instance that
 * keeps no state. Read failures are logged or swallowed and come back as an empty list or null,
 * never as an exception. recycleBitmap frees what an ImageView showed once it is no longer needed.
 */
package com.garvobex.seasdk.btcore.common.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

/**
 * The SDK's assets under "garvobex/": the splash images (files named splash*, in name order) and
 * the settings in garvobex/config.properties.
 */
public class AssetsUtil {
    private static final String DIR = "garvobex";
    private static final AssetsUtil INSTANCE = new AssetsUtil();

    public static AssetsUtil getInstance() {
        return INSTANCE;
    }

    /** Splash image names, relative to "garvobex/". */
    public List<String> getSplashFile(Context context) {
        List<String> names = new ArrayList<>();
        try {
            // list returns bare file names without the folder, so "garvobex/" must be prefixed
            // before passing one to getBitmapByName, which opens a full asset path.
            String[] files = context.getAssets().list(DIR);
            if (files != null) {
                // The sort is plain String order, so for example splash10.png comes before
                // splash2.png.
                Arrays.sort(files);
                for (String file : files) {
                    if (file.startsWith("splash")) {
                        names.add(file);
                    }
                }
            }
        } catch (IOException e) {
            BtsdkLog.e("getSplashFile: " + e.getMessage());
        }
        return names;
    }

    public Bitmap getBitmapByName(Context context, String assetPath) {
        try (InputStream in = context.getAssets().open(assetPath)) {
            // decodeStream returns null for data it cannot decode, so a null result means either a
            // missing file or an undecodable one.
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            BtsdkLog.e("getBitmapByName " + assetPath + ": " + e.getMessage());
            return null;
        }
    }

    /** A value of garvobex/config.properties, or null. */
    public String getVauleInConfig(Context context, String key) {
        Properties properties = new Properties();
        // The file is reopened and parsed on every call. If it is missing or unreadable, every key
        // gives null.
        try (InputStream in = context.getAssets().open(DIR + "/config.properties")) {
            properties.load(in);
        } catch (IOException e) {
            return null;
        }
        return properties.getProperty(key);
    }

    /** Frees the bitmap an ImageView shows; null is allowed. */
    public void recycleBitmap(ImageView imageView) {
        if (imageView == null) {
            return;
        }
        Drawable drawable = imageView.getDrawable();
        // The view drops the drawable before the bitmap is recycled, so it never holds a recycled
        // bitmap.
        imageView.setImageDrawable(null);
        if (drawable instanceof BitmapDrawable) {
            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
    }
}
