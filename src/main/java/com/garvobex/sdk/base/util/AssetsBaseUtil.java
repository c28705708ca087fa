/*
 * Reads entries from the app's bundled assets, logging failures instead of throwing.
 */
package com.garvobex.sdk.base.util;

import android.content.Context;

import java.io.InputStream;

public class AssetsBaseUtil {

  /**
   * Returns an empty array when listing fails.
   */
  public static String[] getDirectory(Context context, String path) {
    String[] result = new String[0];
    try {
      result = context.getAssets().list(path);
    } catch (Exception e) {
      e.printStackTrace();
      LogBaseUtil.errorOneSDKTag("AssetsBaseUtil getDirectory " + e.getMessage());
    }
    return result;
  }

  /**
   * Returns null when the asset can't be opened; the caller owns the stream and must close it.
   */
  public static InputStream getFile(Context context, String path) {
    InputStream result = null;
    try {
      result = context.getAssets().open(path);
    } catch (Exception e) {
      e.printStackTrace();
      LogBaseUtil.errorOneSDKTag("AssetsBaseUtil getFile " + e.getMessage());
    }
    return result;
  }
}
