/*
 * A single shared instance passes share and forum requests to BtSeaSDKManager, and each forum call
 * builds a ForumObject for platform CAFE with one operation. The forum has to be initialized
 * first: while isHasInitCafe is false, openForum and forumStartWidget only start init. A single
 * lazily created CafeForumListener records the init result. It then forwards the result to the
 * stored ForumListener or, when none is set, opens the requested view itself. The static
 * reportShareResult overloads log a share outcome and send it as a tracking event with three
 * string parameters.
 */
package com.garvobex.ubsdk.social;

import android.app.Activity;
import android.net.Uri;
import android.os.Handler;

import androidx.collection.ArrayMap;

import com.garvobex.data.business.UbSaTrackManager;
import com.garvobex.seasdk.BtSeaSDKManager;
import com.garvobex.seasdk.btcore.common.forum.ForumObject;
import com.garvobex.seasdk.btcore.common.forum.ForumOpType;
import com.garvobex.seasdk.btcore.common.share.ShareObject;
import com.garvobex.seasdk.btcore.common.util.BtsdkLog;
import com.garvobex.seasdk.btcore.common.util.ContextUtil;
import com.belravel.sdk.cafe.CafeForumListener;

import java.io.File;

public class SocialManager {

    /**
     * The instance is built when getInstance first loads this holder class, and JVM class
     * initialization runs that only once.
     */
    private static class SocialManagerHolder {
        private static final SocialManager socialManager = new SocialManager();
    }

    /**
     * Kept after first creation, so every INIT request hands the SDK the same callback object.
     */
    private volatile CafeForumListener mCafeForumListener;

    /**
     * Replaced on each initForum call. While it is null, onInit opens a view itself instead of
     * forwarding.
     */
    private ForumListener mForumListener;

    private ShareListener mShareListener;

    /**
     * Written only in onInit, so it holds the last reported init result and stays false until
     * then.
     */
    private boolean isHasInitCafe;
    /**
     * Set by forumStartWidget when it must init first. It is cleared only in onInit with no
     * ForumListener set, and otherwise stays true.
     */
    private boolean startWidgetAfterInit;

    private CafeForumListener getCafeForumListener() {
        if (mCafeForumListener == null) {
            mCafeForumListener = new CafeForumListener() {

                @Override
                public void onInit(boolean b) {
                    // Stored before the calls below so that openForum and forumStartWidget see
                    // success and send their request rather than starting init again.
                    isHasInitCafe = b;
                    if (mForumListener != null) {
                        mForumListener.onInit(b);
                    } else {
                        // With no ForumListener set, a successful init opens what was asked for on
                        // the current activity: the widget after forumStartWidget, else the homepage.
                        if (isHasInitCafe && startWidgetAfterInit) {
                            // Cleared first, so a later successful init without a ForumListener
                            // opens the homepage instead of the widget.
                            startWidgetAfterInit = false;
                            forumStartWidget(ContextUtil.getCurrentActivity());
                        } else if (isHasInitCafe) {
                            openForum(ContextUtil.getCurrentActivity());
                        }
                    }
                }

                @Override
                public void onShowForum() {

                }

                @Override
                public void onHideForum() {
                }

                @Override
                public void onStartScreenShots() {
                    // The screenshot and screen record events reach only a ForumListener. With
                    // none set, they are dropped.
                    if (mForumListener != null) {
                        mForumListener.onStartScreenShots();
                    }
                }

                @Override
                public void onStartScreenRecord() {
                    if (mForumListener != null) {
                        mForumListener.onStartScreenRecord();
                    }
                }

                @Override
                public void onScreenRecordError() {
                    if (mForumListener != null) {
                        mForumListener.onScreenRecordError();
                    }
                }

                @Override
                public void onFinishScreenRecord() {
                    if (mForumListener != null) {
                        mForumListener.onFinishScreenRecord();
                    }
                }
            };
        }
        return mCafeForumListener;
    }

    public ShareListener getShareListener() {
        return mShareListener;
    }

    public void setShareListener(ShareListener shareListener) {
        this.mShareListener = shareListener;
    }

    /**
     * The request goes straight to the SDK. This method never reads the stored ShareListener.
     */
    public void share(Activity activity, ShareObject shareObject) {
        BtSeaSDKManager.getInstance().share(activity, shareObject);
    }

    public void openForum(final Activity activity) {
        // Before a successful init, this starts init with the current ForumListener. The homepage
        // then opens from onInit only if that listener is null.
        if (!isHasInitCafe) {
            initForum(activity, mForumListener);
            return;
        }
        ForumObject forumObject = ForumObject.newBuilder()
                .forumPlatform("CAFE")
                .forumOpType(ForumOpType.OPEN_HOMEPAGE)
                .build();
        BtSeaSDKManager.getInstance().forum(activity, forumObject);
    }

    public void initForum(final Activity activity, ForumListener listener) {
        // A null argument also replaces the stored listener, which turns off forwarding so onInit
        // opens a view itself.
        if (mForumListener != listener) {
            mForumListener = listener;
        }
        // A fresh INIT request is sent on every call, including after init has already succeeded.
        ForumObject forumObject = ForumObject.newBuilder()
                .forumPlatform("CAFE")
                .forumOpType(ForumOpType.INIT)
                .forumListener(getCafeForumListener())
                .build();
        BtSeaSDKManager.getInstance().forum(activity, forumObject);
    }

    /**
     * Same rule as openForum, except the pending flag makes onInit choose the widget over the
     * homepage.
     */
    public void forumStartWidget(final Activity activity) {
        // Same rule as openForum: until init succeeds, this call only starts init; the widget
        // starts once init reports success.
        if (!isHasInitCafe) {
            startWidgetAfterInit = true;
            initForum(activity, mForumListener);
            return;
        }
        ForumObject forumObject = ForumObject.newBuilder()
                .forumPlatform("CAFE")
                .forumOpType(ForumOpType.START_WIDGET)
                .build();
        BtSeaSDKManager.getInstance().forum(activity, forumObject);
    }

    public void forumScreenShot(final Activity activity) {
        // The screenshot, image and screen record methods send their request without checking
        // isHasInitCafe.
        ForumObject forumObject = ForumObject.newBuilder()
                .forumPlatform("CAFE")
                .forumOpType(ForumOpType.SCREENSHOTWRITE)
                .build();
        BtSeaSDKManager.getInstance().forum(activity, forumObject);
    }

    public void forumImageWrite(final Activity activity, String imagePath) {

        String imageUri = null;
        Uri uri = null;
        try {
            uri = Uri.fromFile(new File(imagePath));
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (uri != null) {
            imageUri = uri.toString();
        }

        final ForumObject forumObject = ForumObject.newBuilder()
                .forumPlatform("CAFE")
                .forumOpType(ForumOpType.IMAGEWRITE)
                .imageUri(imageUri)
                .build();
        // Sent 200 ms later on the looper of the calling thread, so that thread must have a Looper
        // for new Handler() to work.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                BtSeaSDKManager.getInstance().forum(activity, forumObject);
            }
        }, 200);
    }

    public void forumStartScreenRecord(final Activity activity) {
        ForumObject forumObject = ForumObject.newBuilder()
                .forumPlatform("CAFE")
                .forumOpType(ForumOpType.START_SCREENRECORD)
                .build();
        BtSeaSDKManager.getInstance().forum(activity, forumObject);
    }

    public void forumStopScreenRecord(final Activity activity) {
        ForumObject forumObject = ForumObject.newBuilder()
                .forumPlatform("CAFE")
                .forumOpType(ForumOpType.STOP_SCREENRECORD)
                .build();
        BtSeaSDKManager.getInstance().forum(activity, forumObject);
    }

    public static SocialManager getInstance() {
        return SocialManagerHolder.socialManager;
    }

    /**
     * Logs the raw values, then sends all three as strings. shareRes is converted by
     * concatenation, so 0 becomes "0".
     */
    public static void reportShareResult(String shareType, String shareDes, int shareRes) {
        BtsdkLog.d("shareType:" + shareType + " shareDes:" + shareDes + " shareRes:" + shareRes);
        ArrayMap<String, String> sensorsParams = new ArrayMap<>();
        sensorsParams.put("share_type", shareType);
        sensorsParams.put("share_des", shareDes);
        sensorsParams.put("share_res", shareRes + "");
        UbSaTrackManager.sensorsTrack("500319", sensorsParams, true);
    }

    public static void reportShareResult(int shareType, String shareDes, int shareRes) {
        BtsdkLog.d("shareType:" + shareType + " shareDes:" + shareDes + " shareRes:" + shareRes);
        String shareTypeStr;
        // Known codes map to labels, so 3 becomes WX_SESSION. Any other code is passed through as
        // its digits, so 9 is sent as "9". The String overload then logs and reports it.
        switch (shareType) {
            case 1:
                shareTypeStr = "FB";
                break;
            case 2:
                shareTypeStr = "KK";
                break;
            case 3:
                shareTypeStr = "WX_SESSION";
                break;
            case 4:
                shareTypeStr = "WX_TIMELINE";
                break;
            default:
                shareTypeStr = "" + shareType;
        }

        reportShareResult(shareTypeStr, shareDes, shareRes);
    }
}
