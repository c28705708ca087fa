/*
 * Concrete SDK application that forwards the base class's creation and context-attach hooks to the
 * BtSeaSDKManager singleton for the overseas SDK setup.
 */
package com.garvobex.seasdk;

import android.content.Context;

import com.garvobex.seasdk.btcore.app.BaseSdkApplication;

public class SdkApplication extends BaseSdkApplication {
    @Override
    public void onSdkCreate() {
        //初始化海外SDK
        BtSeaSDKManager.getInstance().onApplicationCreate(this);
    }

    @Override
    public void attachBaseSdkContext(Context base) {
        //初始化海外SDK
        BtSeaSDKManager.getInstance().attachBaseContext(base);
    }
}
