/*
 * Routes share requests that arrive as `ShareEvent` on the SDK event bus to either a `WxShare` or
 * an `AndroidShare` backend, and reports outcomes back as `ShareResultEvent`. The single instance
 * registers itself with `SdkEventManager` in its constructor, so `getInstance` must be called
 * before any event can reach it. A game-activity-create lifecycle event builds the `WxShare` kept
 * in `mWxShare`, which the WeChat paths later use. Lifecycle events are handled on the main thread
 * and share events on a background thread. Backends call `shareSuccess` or `shareFailed` to post
 * the result.
 */
package com.garvobex.seasdk.share;

import android.app.Activity;
import android.util.Log;

import com.garvobex.seasdk.btcore.common.constant.LifecycleEventType;
import com.garvobex.seasdk.btcore.common.constant.StatusCode;
import com.garvobex.seasdk.btcore.common.event.LifecycleEvent;
import com.garvobex.seasdk.btcore.common.event.SdkEventManager;
import com.garvobex.seasdk.btcore.common.event.ShareEvent;
import com.garvobex.seasdk.btcore.common.event.ShareResultEvent;
import com.garvobex.seasdk.btcore.common.share.ShareObject;
import com.garvobex.seasdk.share.android.AndroidShare;
import com.garvobex.seasdk.share.wx.WxShare;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 分享 管理器
 *
 */
public class ShareManager {

    private static final String LOG_TAG = "BtsdkLog_share";

    /**
     * Replaced on each `onGameActivityCreate` event and read by `shareToWx` on the async event
     * thread; it stays null until the first such event arrives.
     */
    private WxShare mWxShare;

    private ShareManager() {
        // Registration happens only here, so the subscription lasts for the life of the singleton.
        SdkEventManager.register(this);
    }

    public static ShareManager getInstance() {
        return SingletonHolder.sInstance;
    }

    private static class SingletonHolder {
        private static final ShareManager sInstance = new ShareManager();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLifecycleEvent(LifecycleEvent event) {
        LifecycleEventType lifecycleEventType = event.getLifecycleEventType();
        switch (lifecycleEventType) {
            // Each create event discards the previous `WxShare` and registers a fresh one against
            // the new activity; every other lifecycle type is ignored.
            case onGameActivityCreate:
                mWxShare = new WxShare();
                mWxShare.regToWx(event.getActivity());
                break;
        }
    }

    /**
     * ASYNC delivery runs this on a thread other than the poster's, so both backends start their
     * work from a background thread.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onShareEvent(ShareEvent event) {
        Log.d(LOG_TAG, "onShareEvent : " + event.getShareObject());
        ShareObject shareObject = event.getShareObject();
        Activity activity = event.getActivity();
        // A missing share object is only logged; no `ShareResultEvent` is posted for it.
        if (shareObject == null) {
            Log.e(LOG_TAG, "ShareObject为空");
            return;
        }

        // 平台: 3 微信会话, 4 微信朋友圈, 5 Android 系统分享
        switch (event.getPlatform()) {
            case 3:
                // The chat scene matches platform 3 and the moments scene platform 4.
                shareToWx(shareObject, activity, SendMessageToWX.Req.WXSceneSession);
                break;
            case 4:
                shareToWx(shareObject, activity, SendMessageToWX.Req.WXSceneTimeline);
                break;
            // Platform 5 uses the system chooser; a platform number other than 3, 4 or 5 matches
            // no case and posts no result event.
            case 5:
                shareToAndroid(shareObject, activity);
                break;
        }
    }

    /**
     * Android 系统分享
     *
     * @param shareObject 分享对象
     * @param activity    上下文
     */
    private void shareToAndroid(ShareObject shareObject, Activity activity) {
        // A new `AndroidShare` is made for each request; it has no instance state, so nothing
        // carries over between shares.
        AndroidShare android = new AndroidShare();
        switch (shareObject.getShareType()) {
            // For system shares, WEB sends only the URL as plain text, while TEXT sends the title
            // as the text body.
            case ShareType.WEB:
                android.shareWeb(activity, shareObject.getShareUrl());
                break;
            case ShareType.TEXT:
                android.shareText(activity, shareObject.getTitle());
                break;
            case ShareType.IMG:
                android.shareImg(activity, shareObject.getImgPath(), shareObject.getTitle());
                break;
            default:
                // An unknown share type reports failure under the object's own `sharePlatform`,
                // not the platform number the event carried.
                shareFailed(shareObject.getSharePlatform());
                break;
        }
    }

    /**
     * 微信分享
     *
     * @param shareObject 分享对象
     * @param activity    上下文
     * @param scene       场景
     */
    private void shareToWx(ShareObject shareObject, Activity activity, int scene) {
        // The scene passed in decides between chat and moments. WEB passes URL, title, description
        // and image path; TEXT passes only the title; IMG also passes the activity along with the
        // image path.
        switch (shareObject.getShareType()) {
            case ShareType.WEB:
                mWxShare.shareWeb(scene, shareObject.getShareUrl(), shareObject.getTitle(),
                        shareObject.getDes(), shareObject.getImgPath());
                break;
            case ShareType.TEXT:
                mWxShare.shareText(scene, shareObject.getTitle());
                break;
            case ShareType.IMG:
                mWxShare.shareImg(activity, scene, shareObject.getImgPath());
                break;
            default:
                shareFailed(shareObject.getSharePlatform());
                break;
        }
    }

    /**
     * 分享失败
     *
     * @param sharePlatform 分享渠道
     */
    public void shareFailed(int sharePlatform) {
        Log.d(LOG_TAG, "shareFailed : " + sharePlatform);
        // Public so that backends such as `AndroidShare` can report outcomes; the event carries
        // only the platform and a status code.
        ShareResultEvent shareResultEvent = new ShareResultEvent.Builder()
                .platform(sharePlatform)
                .statusCode(StatusCode.SHARE_FAIL)
                .build();
        SdkEventManager.postEvent(shareResultEvent);
    }

    /**
     * 分享成功
     *
     * @param sharePlatform 分享渠道
     */
    public void shareSuccess(int sharePlatform) {
        Log.d(LOG_TAG, "shareSuccess : " + sharePlatform);
        // Mirrors `shareFailed` with `SHARE_SUCCESS`; `AndroidShare` and its receiver call this
        // with platform 5 after a delay.
        ShareResultEvent shareResultEvent = new ShareResultEvent.Builder()
                .platform(sharePlatform)
                .statusCode(StatusCode.SHARE_SUCCESS)
                .build();
        SdkEventManager.postEvent(shareResultEvent);
    }
}
