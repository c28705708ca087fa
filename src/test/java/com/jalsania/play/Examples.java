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

import com.jalsania.yunwei.netkite.core.QiniuHttpmonitors;
import com.jalsania.yunwei.netkite.qiniu.httpmonitors.been.QiniuHttpData;
import com.jalsania.yunwei.netkite.qiniu.httpmonitors.been.QiniuPatchData;
import com.jalsania.yunwei.netkite.qiniu.httpmonitors.been.QiniuSocketData;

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

    /**
     * The network monitor: tracks an event of the kind given (http, socket, patch, or invalid:
     * one without a game id), made as a game would.
     */
    public static void trackNetwork(String kind) {
        activity().runOnUiThread(() -> {
            QiniuHttpmonitors monitor = QiniuHttpmonitors.getInstance(activity().getApplicationContext());
            switch (kind) {
                case "http":
                    QiniuHttpData http = new QiniuHttpData();
                    http.setEventId("601");
                    http.setEventName("Http");
                    http.setUrl("https://cdn.example.com/res/1.bundle");
                    http.setStatusCode(200);
                    http.setCostTime(240);
                    http.setGameId("1001");
                    monitor.trackHttpData(http);
                    break;
                case "socket":
                    QiniuSocketData socket = new QiniuSocketData();
                    socket.setEventId(QiniuHttpmonitors.QiniuEvent.SocketFailEvent.getEventId());
                    socket.setEventName(QiniuHttpmonitors.QiniuEvent.SocketFailEvent.getEventName());
                    socket.setHost("s1.example.com");
                    socket.setPort(9001);
                    socket.setGameId("1001");
                    monitor.trackSocketData(socket);
                    break;
                case "patch":
                    QiniuPatchData patch = new QiniuPatchData();
                    patch.setEventId(QiniuHttpmonitors.QiniuEvent.PatchEvent.getEventId());
                    patch.setEventName(QiniuHttpmonitors.QiniuEvent.PatchEvent.getEventName());
                    patch.setPatchVersion("1.0.3");
                    patch.setPatchSize(524288);
                    patch.setGameId("1001");
                    monitor.trackPatchData(patch);
                    break;
                default:
                    QiniuPatchData invalid = new QiniuPatchData();
                    invalid.setEventId(QiniuHttpmonitors.QiniuEvent.PatchFailEvent.getEventId());
                    invalid.setEventName(QiniuHttpmonitors.QiniuEvent.PatchFailEvent.getEventName());
                    monitor.trackPatchData(invalid);
                    break;
            }
        });
    }
}
