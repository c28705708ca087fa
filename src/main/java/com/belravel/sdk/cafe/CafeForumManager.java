/*
 * Routes forum events from the SDK bus to the forum service and passes the service's callbacks
 * back to a game listener. start registers the singleton on the bus. onForumEvent then ignores
 * every event whose platform is not "CAFE" and maps each operation type to one service call. INIT
 * stores the event's listener and hands the shared callback to ForumService.init. That callback
 * forwards each service answer to the stored listener, so INIT must come before any other
 * operation or callback that uses the listener.
 */
package com.belravel.sdk.cafe;

import com.garvobex.seasdk.btcore.common.event.ForumEvent;
import com.garvobex.seasdk.btcore.common.event.SdkEventManager;
import com.garvobex.seasdk.btcore.common.forum.ForumListener;
import com.garvobex.seasdk.btcore.common.forum.ForumObject;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.standin.forum.ForumService;

/**
 * The Cafe forum module: carries the SDK's forum requests (platform CAFE) to the forum service and
 * reports the service's answers to the listener given with INIT.
 */
public class CafeForumManager {
    private static final CafeForumManager INSTANCE = new CafeForumManager();
    /**
     * Set only by INIT; a later INIT replaces it, so answers go to the most recent listener.
     */
    private ForumListener listener;

    /**
     * Passed to ForumService.init; each method forwards one service answer to the stored listener
     * under the SDK's forum names.
     */
    private final ForumService.Callback callback = new ForumService.Callback() {
        @Override
        public void onInit(boolean success) {
            listener.onInit(success);
        }

        @Override
        public void onShow() {
            listener.onShowForum();
        }

        @Override
        public void onHide() {
            listener.onHideForum();
        }

        @Override
        public void onRecordStarted() {
            listener.onStartScreenRecord();
        }

        @Override
        public void onRecordFinished() {
            listener.onFinishScreenRecord();
        }
    };

    public static CafeForumManager getInstance() {
        return INSTANCE;
    }

    /** Registers on the SDK bus; called once at application start. */
    public void start() {
        SdkEventManager.register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onForumEvent(ForumEvent event) {
        // Writing "CAFE".equals(...) keeps a null platform from throwing; events for any other
        // platform are ignored here.
        if (!"CAFE".equals(event.getPlatform())) {
            return;
        }
        ForumObject forum = event.getForumObject();
        switch (forum.getForumOpType()) {
            case INIT:
                listener = forum.getForumListener();
                ForumService.init(event.getActivity(), callback);
                break;
            case OPEN_HOMEPAGE:
                ForumService.showHome(event.getActivity());
                break;
            case START_WIDGET:
                ForumService.showWidget(event.getActivity());
                break;
            case SCREENSHOTWRITE:
                // The game takes the screenshot and posts it with forumImageWrite.
                listener.onStartScreenShots();
                break;
            case IMAGEWRITE:
                ForumService.postImage(forum.getImageUri());
                break;
            case START_SCREENRECORD:
                ForumService.startRecord();
                break;
            case STOP_SCREENRECORD:
                ForumService.stopRecord();
                break;
        }
    }
}
