package com.garvobex.onesdk.frame.eneity.onesdk;

import android.app.Activity;

/**
 * What the game gives the SDK at init: its first activity and whether special devices may restart it.
 */
public class SDKInitInfo {
    private Activity mCtx;
    private boolean supportReStart;

    public Activity getmCtx() {
        return mCtx;
    }

    public void setmCtx(Activity mCtx) {
        this.mCtx = mCtx;
    }

    public boolean isSupportReStart() {
        return supportReStart;
    }

    public void setSupportReStart(boolean supportReStart) {
        this.supportReStart = supportReStart;
    }
}
