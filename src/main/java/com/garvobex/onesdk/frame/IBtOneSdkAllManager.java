package com.garvobex.onesdk.frame;

import com.garvobex.onesdk.BtOneSDKManager;
import com.garvobex.onesdk.frame.eneity.onesdk.GameRoleInfo;

/**
 * What the SDK's own pages read of the current session.
 */
public interface IBtOneSdkAllManager {
    static IBtOneSdkAllManager getInstance() {
        return BtOneSDKManager.getInstance();
    }

    String getCurrentUserId();

    String getToken();

    GameRoleInfo getRoleInfo();
}
