/*
 * Hosts the Unity player and ties the game's Android services to its lifecycle. onCreate makes the
 * window fullscreen with the screen kept on and cutout use enabled, starts the SDK, network,
 * notice board, local notification and volume hooks, and hands this activity to
 * LayoutParamsRefreshUtil. Most lifecycle, result, permission and key callbacks call super and
 * forward to the BtOneSDKManager singleton, while pause and resume also pause and resume the Unity
 * player. Each time the window gains focus, the current Unity player is handed to
 * LayoutParamsRefreshUtil and a one-pixel refresh pair starts.
 */
package com.jalsania.unity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import com.jalsania.notice.NoticeBoardWrap;
import com.jalsania.unity.util.NetworkUtil;
import com.jalsania.wrap.NotificationLocalWrap;
import com.jalsania.wrap.OneSDKWrap;
import com.jalsania.wrap.PermissionUtilWrap;
import com.jalsania.wrap.VolumeUtilWrap;
import com.garvobex.onesdk.BtOneSDKManager;
import com.garvobex.seasdk.btcore.common.util.BTScreenUtil;
import com.garvobex.seasdk.btcore.common.util.permission.BTPermissionChecker;

import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

public class MainActivity extends UnityPlayerActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BTScreenUtil.getInstance(this).requestFullScreen(this);
        keepScreenOn();
        setDisplayCutoutMode();
        BtOneSDKManager.showTransitionDialog(this);
        OneSDKWrap.init(this);
        NetworkUtil.registerNetworkCallback(getApplicationContext());
        NoticeBoardWrap.initNoticeBoard();
        initLocalNotification();
        VolumeUtilWrap.registerVolumeChangeReceiver(getApplicationContext());
        // Only the activity is handed over here; the player reaches LayoutParamsRefreshUtil later,
        // in onWindowFocusChanged.
        LayoutParamsRefreshUtil.setMainActivity(this);
    }

    private void initLocalNotification() {
        NotificationLocalWrap.init(true);
        NotificationLocalWrap.startSchedule(null);
    }

    private void keepScreenOn() { getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); }

    // 安卓刘海适配
    private void setDisplayCutoutMode() {
        // Hides the status bar and lets content lay out behind it.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            // Lets the window extend into a cutout on the short screen edges; the field exists
            // from API 28, hence the guard.
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(lp);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        BtOneSDKManager.getInstance().onStart(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        BtOneSDKManager.getInstance().onRestart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        BtOneSDKManager.getInstance().onStop(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        BtOneSDKManager.getInstance().onNewIntent(this, intent);
    }

    @Override
    protected void onDestroy () {
        // The Unity player is stopped before SDK and framework teardown.
        mUnityPlayer.quit();
        BtOneSDKManager.getInstance().onDestroy(this);
        super.onDestroy();
        // killProcess ends the process at once, so the unregister calls below run only when the
        // activity is destroyed while not finishing.
        if (isFinishing()) {
            android.os.Process.killProcess(android.os.Process.myPid());
        }
        NetworkUtil.unregisterNetworkCallback(getApplicationContext());
        VolumeUtilWrap.unregisterVolumeChangeReceiver(getApplicationContext());
        NoticeBoardWrap.destroyNoticeView();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mUnityPlayer.pause();
        BtOneSDKManager.getInstance().onPause(this);
        NoticeBoardWrap.onActivityPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mUnityPlayer.resume();
        BtOneSDKManager.getInstance().onResume(this);
        NoticeBoardWrap.onActivityResume();
        // Clears pending local notifications from the bar each time the game returns to the
        // foreground.
        NotificationLocalWrap.clearNotificationBar("");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        BtOneSDKManager.getInstance().onActivityResult(this, requestCode, resultCode, data);
        ImagePickerWrap.handlePickerResult(requestCode, resultCode, data);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // The SDK wraps the base context before the framework stores it, so the activity works on
        // the wrapped context.
        super.attachBaseContext(BtOneSDKManager.getInstance().attachBaseContext(newBase));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        BtOneSDKManager.getInstance().onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        // The game's own requests (PermissionUtilWrap.requestPermission) are answered here; the
        // SDK's own request went to BtOneSDKManager above.
        if (requestCode == BTPermissionChecker.REQUEST_CODE) {
            return;
        }
        // EasyPermissions splits the results into granted and denied lists and calls the matching
        // callback for each list that is not empty.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, new EasyPermissions.PermissionCallbacks() {
            @Override
            public void onPermissionsGranted(int code, List<String> perms) {
                PermissionUtilWrap.onPermissionsUtilWrapGranted(code, perms);
            }

            @Override
            public void onPermissionsDenied(int code, List<String> perms) {
                PermissionUtilWrap.onPermissionsUtilWrapDenied(code, perms);
            }

            @Override
            public void onRequestPermissionsResult(int code, String[] perms, int[] results) {
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        BtOneSDKManager.getInstance().onBackPressed(this);
    }

    @Override
    public void onWindowFocusChanged (boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        BtOneSDKManager.getInstance().onWindowFocusChanged(this, hasFocus);
        // setUnityPlayer has to precede the refresh, because RefreshLayoutParams reads the static
        // player directly.
        if (hasFocus) {
            LayoutParamsRefreshUtil.setUnityPlayer(mUnityPlayer);
            LayoutParamsRefreshUtil.RefreshLayoutParamsNative();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // A released back key asks the SDK to handle exit, and the event still goes to super,
        // whose result is returned.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            OneSDKWrap.interceptExit();
        }
        return super.onKeyUp(keyCode, event);
    }
}
