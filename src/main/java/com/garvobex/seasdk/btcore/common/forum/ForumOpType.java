package com.garvobex.seasdk.btcore.common.forum;

/**
 * What a forum request asks of the forum module.
 */
public enum ForumOpType {
    INIT,
    OPEN_HOMEPAGE,
    START_WIDGET,
    SCREENSHOTWRITE,
    IMAGEWRITE,
    START_SCREENRECORD,
    STOP_SCREENRECORD
}
