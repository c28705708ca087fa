package com.garvobex.onesdk.frame.listener;

public interface TranslateListener {
    /**
     * 翻译成功回调
     *
     * @param original    原文
     * @param translation 译文
     */
    void onSuccess(String original, String translation);
    
    /**
     * 翻译失败回调
     * @param errorInfo 错误信息
     */
    void onFailure(String errorInfo);
}
