package com.garvobex.seasdk.share;

/**
 * 分享的类型
 *
 */
public class ShareType {
    /**网页分享*/
    public static final int WEB = 0;
    /**文字分享*/
    public static final int TEXT = 1;
    /**图片分享*/
    public static final int IMG = 2;
}
