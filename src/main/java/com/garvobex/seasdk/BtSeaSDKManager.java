package com.garvobex.seasdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.belravel.listener.OnBindListener;
import com.belravel.ui.UbUiManager;
import com.belravel.sdk.cafe.CafeForumManager;
import com.belravel.sdk.firebase.UbFirebaseManager;
import com.garvobex.data.business.UbSaTrackManager;
import com.garvobex.sdk.util.BtUtils;
import com.garvobex.seasdk.btcore.common.event.ForumEvent;
import com.garvobex.seasdk.btcore.common.event.SdkEventManager;
import com.garvobex.seasdk.btcore.common.constant.StatusCode;
import com.garvobex.seasdk.btcore.common.event.ShareEvent;
import com.garvobex.seasdk.btcore.common.event.ShareResultEvent;
import com.garvobex.seasdk.btcore.common.forum.ForumObject;
import com.garvobex.seasdk.btcore.common.share.ShareObject;
import com.garvobex.seasdk.btcore.common.util.BTResourceUtil;
import com.garvobex.seasdk.btcore.common.util.BuglyHelper;
import com.garvobex.seasdk.btcore.common.util.ContextUtil;
import com.garvobex.seasdk.share.ShareManager;
import com.garvobex.seasdk.task.BTTaskManager;
import com.garvobex.ubsdk.social.ShareListener;
import com.garvobex.ubsdk.social.SocialManager;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The SDK's entry: starts its parts with the application and takes the game's share, forum and
 * account calls onto the SDK bus.
 */
public class BtSeaSDKManager {
    private static final BtSeaSDKManager INSTANCE = new BtSeaSDKManager();

    private BtSeaSDKManager() {
    }

    public static BtSeaSDKManager getInstance() {
        return INSTANCE;
    }

    /** The base context in the language the player chose. */
    public Context attachBaseContext(Context base) {
        return BTResourceUtil.changeLocale(base, null);
    }

    /** Starts the bus and every part that listens on it, before any activity exists. */
    public void onApplicationCreate(Application application) {
        SdkEventManager.start();
        BuglyHelper.initBugly(application);
        BTTaskManager.getInstance().start(application);
        UbUiManager.getInstance().start();
        ShareManager.getInstance();
        CafeForumManager.getInstance().start();
        UbFirebaseManager.getInstance();
        UbSaTrackManager.getInstance(application);
        SdkEventManager.register(this);
    }

    public void share(Activity activity, ShareObject shareObject) {
        SdkEventManager.postEvent(new ShareEvent.Builder()
                .platform(shareObject.getSharePlatform())
                .activity(activity)
                .shareObject(shareObject)
                .build());
    }

    public void forum(Activity activity, ForumObject forumObject) {
        SdkEventManager.postEvent(new ForumEvent.Builder()
                .platform(forumObject.getForumPlatform())
                .activity(activity)
                .forumObject(forumObject)
                .build());
    }

    /** A share ended: the game's share listener hears of it. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShareResultEvent(ShareResultEvent event) {
        ShareListener listener = SocialManager.getInstance().getShareListener();
        if (listener == null) {
            return;
        }
        if (event.getStatusCode() == StatusCode.SHARE_SUCCESS) {
            listener.onShareSuccess(event.getPlatform());
        } else {
            listener.onShareError(event.getPlatform());
        }
    }

    /** 0 existing user (old), 1 guest, 2 existing user (new); -1 while nobody is logged in. */
    public int getUserType() {
        return UbUiManager.getInstance().getUserType();
    }

    public void openBindAccount(OnBindListener listener) {
        UbUiManager.getInstance().openBindAccount(listener);
    }

    /** The channel id of this build, meta-data btchannelId. */
    public int getChannelId() {
        return BtUtils.getBtChannelId(ContextUtil.getApplicationContext());
    }
}
