/*
 * Runs one shared media pick flow. pick stores the caller's listener, subscribes to SDK lifecycle
 * events and asks for storage permission, then launches a system picker whose request code is the
 * MediaType code. The activity result comes back as a LifecycleEvent, is matched to image or video
 * by that code, and ends the subscription before the listener is told. Only one listener is held,
 * so a second pick before the first result replaces the first caller.
 */
package com.garvobex.seasdk.btcore.common.util.media;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.garvobex.seasdk.btcore.common.constant.LifecycleEventType;
import com.garvobex.seasdk.btcore.common.event.LifecycleEvent;
import com.garvobex.seasdk.btcore.common.event.SdkEventManager;
import com.garvobex.seasdk.btcore.common.util.BTResourceUtil;
import com.garvobex.seasdk.btcore.common.util.BtsdkLog;
import com.garvobex.seasdk.btcore.common.util.permission.BTPermissionChecker;
import com.garvobex.seasdk.btcore.widget.BtToast;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MediaPicker {
    /**
     * Keeps register and unregister paired, so the instance is subscribed at most once.
     */
    private boolean listening;
    private MediaPickerListener mMediaPickerListener;

    private MediaPicker() {}

    /**
     * Defers creating the instance until getInstance first runs; class initialization creates it
     * once.
     */
    private static class MediaPickerHolder {
        private static MediaPicker MEDIA_PICKER = new MediaPicker();
    }

    public static MediaPicker getInstance() {
        return MediaPickerHolder.MEDIA_PICKER;
    }

    /**
     * 开始监听生命周期事件
     */
    private void startListern() {
        if (listening) return;
        listening = true;
        SdkEventManager.register(this);
    }

    /**
     * 结束监听
     */
    private void endListern() {
        if (!listening) return;
        SdkEventManager.unregister(this);
        listening = false;
    }

    /**
     * With a null listener this returns at once, with no permission request and no callback.
     */
    public void pick(final Activity activity, final MediaType mime,
                     MediaPickerListener mediaPickerListener) {
        if (mediaPickerListener == null) {
            BtsdkLog.e("mediaPickerListener is null");
            return;
        }
        mMediaPickerListener = mediaPickerListener;
        // Subscribes before asking for permission, so the picker launched from the callback can
        // report its result.
        startListern();
        // 检测权限
        BTPermissionChecker.getInstance().checkAndRequest(activity, BTPermissionChecker.PERMISSIONS_STORAGE, new BTPermissionChecker.PermissionListener() {
            @Override
            public void onCheckCallback(String[] permissions, boolean[] results) {
                // Granted only if every entry is true, e.g. results {true, false} gives false; an
                // empty results array counts as granted.
                boolean permitted = true;
                for (boolean result : results) {
                    permitted = permitted && result;
                }

                if (permitted) {
                    switch (mime) {
                        case MIME_IMAGE:
                            pickImage(activity);
                            break;
                        case MIME_VIDEO:
                            pickVideo(activity);
                            break;
                    }
                } else {
                    // No picker is launched on denial, so the subscription is ended here.
                    endListern();
                    BtToast.showLongTimeToast(activity, BTResourceUtil.findStringByName("tips_pick_permission_storage_denied"));
                    if (mMediaPickerListener != null) {
                        mMediaPickerListener.onPickFail();
                        mMediaPickerListener = null;
                    }
                }
            }
        });
    }

    private void pickImage(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        // onActivityResult relies on this request code to tell an image result from a video one.
        activity.startActivityForResult(intent, MediaType.MIME_IMAGE.getCode());
    }

    private void pickVideo(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("video/*");
        intent.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
        activity.startActivityForResult(intent, MediaType.MIME_VIDEO.getCode());
    }

    /**
     * EventBus calls this on the main thread while subscribed; only the two activity-result types
     * are forwarded.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLifecycleEvent(LifecycleEvent lifecycleEvent) {
        LifecycleEventType lifecycleEventType = lifecycleEvent.getLifecycleEventType();
        Activity activity = lifecycleEvent.getActivity();
        switch (lifecycleEventType) {
            case onSdkActivityResult:
            case onGameActivityResult:
                onActivityResult(activity, lifecycleEvent.getRequestCode(),
                        lifecycleEvent.getResultCode(), lifecycleEvent.getData());
                break;
        }
    }

    private void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (mMediaPickerListener == null) {
            BtsdkLog.e("mMediaPickerListener is null");
            return;
        }

        // A request code that maps to no MediaType is ignored and leaves the subscription in
        // place, so the pick result can still arrive.
        MediaType mediaType = MediaType.fromTypeCode(requestCode);
        if (mediaType == null) {
            return;
        }

        // After this, results no longer reach this instance until the next pick subscribes again.
        endListern();

        switch (mediaType){
            case MIME_IMAGE:
                handlePickImageResult(data);
                break;
            case MIME_VIDEO:
                handlePickVideoResult(data);
                break;
        }
    }

    private void handlePickImageResult(Intent data) {
        if (mMediaPickerListener != null) {
            // A null Intent is reported as failure; otherwise getData is passed on, which can
            // still be null when the Intent carries no Uri.
            if (data == null) {
                mMediaPickerListener.onPickFail();
            } else {
                mMediaPickerListener.onPickSuccess(data.getData());
            }
        }
    }

    private void handlePickVideoResult(Intent data) {
        if (mMediaPickerListener != null) {
            if (data == null) {
                mMediaPickerListener.onPickFail();
            } else {
                mMediaPickerListener.onPickSuccess(data.getData());
            }
        }
    }

    public interface MediaPickerListener {

        void onPickSuccess(Uri uri);

        void onPickFail();
    }
}
