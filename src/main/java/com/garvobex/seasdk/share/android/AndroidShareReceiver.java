/*
 * Receives the broadcast the chooser sends after the user picks a target, logs the picked app's
 * label and reports success on platform 5 three seconds later. Every extra in the intent is cast
 * to `ComponentName` and looked up as an installed package. An extra that fails the cast or the
 * lookup is caught and skipped, so only extras resolving to an installed app schedule a success.
 */
package com.garvobex.seasdk.share.android;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.garvobex.seasdk.share.ShareManager;

public class AndroidShareReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
            for (String key : bundle.keySet()) {
                try {
                    ComponentName cn = (ComponentName) intent.getExtras().get(key);
                    PackageManager pm = context.getPackageManager();
                    ApplicationInfo ai = pm.getApplicationInfo(cn.getPackageName(),
                            PackageManager.GET_META_DATA);
                    String generalName = (String) pm.getApplicationLabel(ai);
                    Log.d(AndroidShare.LOG_TAG, "Android share selected : " + generalName);

                    // 用户选择了目标应用, 延时视为分享成功
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        public void run() {
                            ShareManager.getInstance().shareSuccess(5);
                        }
                    }, 3000);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
    }
}
