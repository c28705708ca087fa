package com.garvobex.ubsdk.social;

/**
 * The forum callbacks a caller of SocialManager.initForum receives.
 */
public interface ForumListener {
    void onInit(boolean success);

    void onStartScreenShots();

    void onStartScreenRecord();

    void onScreenRecordError();

    void onFinishScreenRecord();
}
