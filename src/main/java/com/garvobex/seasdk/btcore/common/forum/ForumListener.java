/*
 * Callbacks of a forum module: init outcome, the forum shown or hidden, a screenshot started, and
 * screen recording started, failed or finished.
 */
package com.garvobex.seasdk.btcore.common.forum;

/**
 * What a forum module reports back.
 */
public interface ForumListener {
    void onInit(boolean success);

    void onShowForum();

    void onHideForum();

    void onStartScreenShots();

    void onStartScreenRecord();

    void onScreenRecordError();

    void onFinishScreenRecord();
}
