package com.garvobex.onesdk.frame.listener;

import com.garvobex.onesdk.frame.eneity.RefreshTokenResult;

/**
 * token刷新监听
 */
public interface RefreshTokenListener {
    /**
     * token刷新成功
     *
     * @param result
     */
    void onSuccess(RefreshTokenResult result);
 
    /**
     * token刷新失败
     */
    void onFailure();
}
