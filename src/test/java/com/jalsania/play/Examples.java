package com.jalsania.play;

import android.Manifest;
import android.app.Activity;
import android.net.Uri;

import com.garvobex.sdk.base.ui.BaseAlertDialog;
import com.garvobex.sdk.base.ui.SDKDialog;
import com.garvobex.seasdk.btcore.common.util.ContextUtil;
import com.garvobex.seasdk.btcore.common.util.media.MediaPicker;

import com.garvobex.seasdk.btcore.common.util.media.MediaType;
import com.garvobex.seasdk.btcore.common.util.permission.BTPermissionChecker;
import com.garvobex.seasdk.btcore.widget.SplashView;

import java.util.Arrays;

/**
 * Callers for the SDK's helper screens that no part of the tree calls yet, for the start command
 * (Examples.method 'argument'); each calls on the UI thread and prints the answer it gets.
 */
public final class Examples {
    private Examples() {
    }

    private static Activity activity() {
        return ContextUtil.getCurrentActivity();
    }

    /** The media picker: "image" or "video" from the gallery, after the storage check. */
    public static void pickMedia(String kind) {
        activity().runOnUiThread(() -> MediaPicker.getInstance().pick(activity(), kind.equals("video") ? MediaType.MIME_VIDEO : MediaType.MIME_IMAGE, new MediaPicker.MediaPickerListener() {
            @Override
            public void onPickSuccess(Uri uri) {
                System.out.println("example: picked " + uri);
            }

            @Override
            public void onPickFail() {
                System.out.println("example: pick failed");
            }
        }));
    }

    /** The permission check of camera and storage, with its explanation page. */
    public static void askCameraAndStorage(String unused) {
        String[] permissions = {Manifest.permission.CAMERA, BTPermissionChecker.PERMISSIONS_STORAGE[0]};
        activity().runOnUiThread(() -> BTPermissionChecker.getInstance().checkAndRequest(activity(), permissions,
                (asked, results) -> System.out.println("example: " + Arrays.toString(asked) + " " + Arrays.toString(results))));
    }

    /** The splash images of the assets, each for splashtime. */
    public static void splash(String unused) {
        activity().runOnUiThread(() -> SplashView.showSplashView(activity(), () -> System.out.println("example: splash finished")));
    }

    /** The base library's alert with three buttons. */
    public static void alert(String message) {
        activity().runOnUiThread(() -> BaseAlertDialog.showDialog(activity(), "Notice", message, "Later", "Details", "OK",
                v -> System.out.println("example: alert Later"), v -> System.out.println("example: alert Details"),
                v -> {
                    System.out.println("example: alert OK");
                    BaseAlertDialog.hideDialog();
                }, true, false, dialog -> System.out.println("example: alert cancelled")));
    }

    /** The base library's loading dialog. */
    public static void loading(String message) {
        activity().runOnUiThread(() -> new SDKDialog(activity()).showDialog(message));
    }
}
