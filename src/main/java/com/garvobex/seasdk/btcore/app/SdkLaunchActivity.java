/*
 * Launch gate that decides whether the game's expansion (OBB) files are ready before opening the
 * main screen. onCreate sets full screen and orientation, registers for events and calls checkObb;
 * when every required file is present it calls finishLoad at once, otherwise loadObb posts
 * OBB_DOWNLOAD_START for a downloader reached by reflection. That downloader reports back through
 * OBB_PROGRESSUPDATE events handled by onObbEvent, which shows tips in a LoadingView and ends with
 * finishLoad. The finishLoad and hasObb fields decide what onResume and onDestroy post.
 */
package com.garvobex.seasdk.btcore.app;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.collection.ArrayMap;

import com.garvobex.seasdk.btcore.common.event.SdkEventManager;
import com.garvobex.seasdk.btcore.common.event.obb.ObbEvent;
import com.garvobex.seasdk.btcore.common.util.AssetsUtil;
import com.garvobex.seasdk.btcore.common.util.BTResourceUtil;
import com.garvobex.seasdk.btcore.common.util.BTScreenUtil;
import com.garvobex.seasdk.btcore.common.util.BtFileUtil;
import com.garvobex.seasdk.btcore.common.util.ContextUtil;
import com.garvobex.seasdk.btcore.common.util.RunnableHandler;
import com.garvobex.seasdk.btcore.common.util.permission.BTPermissionChecker;
import com.garvobex.seasdk.btcore.widget.LoadingView;
import com.google.android.vending.expansion.downloader.Helpers;

import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * SDK的启动Activity（使用的方式）
 */
public class SdkLaunchActivity extends Activity {
    /**
     * Set by finishLoad and never cleared; onResume uses it to open the main activity again or to
     * resume downloading.
     */
    private boolean finishLoad;
    private LoadingView loadingView;
    private ImageView bgImageView;

    /**
     * True when the btObbSize meta-data is positive; gates the continue and disconnect events.
     */
    private boolean hasObb;
    private long metaObbMainSize;
    private long metaObbPatchSize;

    /**
     * 点击后首先进入到SdkLaunchActivity，在此检测Obb资源是否下载完成
     *
     * @param savedInstanceState
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Full screen and orientation are applied before super.onCreate; an orientation failure is
        // only logged, so the launch goes on.
        BTScreenUtil.getInstance(this).requestFullScreen(this);
        try {
            int screenOrientation = BTScreenUtil.getInstance(this).getLauncherOrientation(this);
            if (getRequestedOrientation() != screenOrientation) {
                setRequestedOrientation(screenOrientation);
            }
        } catch (Exception e) {
            Log.e("BtsdkLog", "设置屏幕方向失败： " + e.getMessage());
        }
        super.onCreate(savedInstanceState);

        // Must be registered before checkObb, which may post events this activity handles;
        // finishLoad, or onDestroy before loading is done, unregisters it.
        SdkEventManager.register(this);

        checkObb();

        // The first splash asset, if any, becomes a centre-cropped background at index 0 of the
        // decor view, beneath the loading view added later.
        List<String> filenames = AssetsUtil.getInstance().getSplashFile(this);
        if (filenames != null && !filenames.isEmpty()) {
            // 加入背景图
            bgImageView = new ImageView(this);
            int width = ViewGroup.LayoutParams.MATCH_PARENT;
            int height = ViewGroup.LayoutParams.MATCH_PARENT;
            bgImageView.setLayoutParams(new ViewGroup.LayoutParams(width, height));
            bgImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            Bitmap bitmap = AssetsUtil.getInstance().getBitmapByName(getApplicationContext(), "garvobex/" + filenames.get(0));
            bgImageView.setImageBitmap(bitmap);
            ((ViewGroup) getWindow().getDecorView()).addView(bgImageView, 0);
        }
    }

    /**
     * Both success flags start true, so with no OBB declared finishLoad(true) runs directly; a
     * flag turns false only when its check runs and fails, which leads to loadObb.
     */
    private void checkObb() {
        boolean deleteMain = false;
        boolean successMain = true;
        boolean deletePatch = false;
        boolean successPatch = true;

        metaObbMainSize = BTResourceUtil.getApplicationLongMetaData("btObbSize");

        metaObbPatchSize = BTResourceUtil.getApplicationLongMetaData("btObbPatchSize");

        hasObb = metaObbMainSize > 0;

        if (hasObb) {
            try {
                // A missing or non-positive btObbVersion falls back to the APK version code; the
                // patch file uses the same version.
                int mMainFileVersion = BTResourceUtil.getApplicationIntMetaData("btObbVersion");
                if (mMainFileVersion <= 0) {
                    mMainFileVersion = BTResourceUtil.getApkVersionCode(this, this.getPackageName());
                }
                int mPatchFileVersion = mMainFileVersion;

                // The expansion library names it main.<version>.<package>.obb, or
                // patch.<version>.<package>.obb for the patch file.
                String currentMainName = Helpers.getExpansionAPKFileName(this, true, mMainFileVersion);
                // A file counts only if a flag saved under its name reads true (false when absent)
                // and doesFileExist then finds it with the exact size from meta-data; deleteMain
                // is false, so a wrong-sized file is kept.
                successMain = BtFileUtil.readBooleanConfigFromFile(this, currentMainName, false);
                if (successMain)
                    successMain = Helpers.doesFileExist(this, currentMainName,
                            metaObbMainSize, deleteMain);

                // The patch file is required only when btObbPatchSize is positive.
                if (metaObbPatchSize > 0) {
                    String currentPatchName = Helpers.getExpansionAPKFileName(this,
                            false, mPatchFileVersion);

                    successPatch = BtFileUtil.readBooleanConfigFromFile(this, currentPatchName, false);
                    if (successPatch)
                        successPatch = Helpers.doesFileExist(this, currentPatchName,
                                metaObbPatchSize, deletePatch);
                } else
                    successPatch = true;

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (successMain && successPatch) {
            finishLoad(true);
        } else {
            loadObb();
        }
    }

    private void loadObb() {
        try {
            // Looks the downloader class up by name and calls its static getInstance before the
            // start event is posted; any failure, such as the class being absent, is only logged
            // and the event is posted anyway.
            Class<?> clazz = Class.forName("com.belravel.sdk.obblib.ObbManager");
            Method method = clazz.getMethod("getInstance");
            method.invoke(null);
        } catch (Exception e) {
            Log.e("BtsdkLog",  "listener：" + "com.belravel.sdk.obblib.ObbManager");
            e.printStackTrace();
        }
        // The original launch intent and both expected sizes travel with the start event.
        Map<String, Object> data = new ArrayMap<>();
        data.put("launchIntent", getIntent());
        data.put("obbSize", metaObbMainSize);
        data.put("obbPatchSize", metaObbPatchSize);
        SdkEventManager.postEvent(new ObbEvent.Builder()
                .context(this)
                .data(data)
                .obbEventType(ObbEvent.ObbEventType.OBB_DOWNLOAD_START)
                .build());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Coming back after loading has finished runs finishLoad again, which opens the main
        // activity once more.
        if (finishLoad) {
            finishLoad(true);
        }

        BTPermissionChecker.getInstance().onResume(this);
        // While a download is still pending, each resume asks the downloader to continue.
        if (!finishLoad && hasObb) {
            SdkEventManager.postEvent(new ObbEvent.Builder().
                    context(this).
                    obbEventType(ObbEvent.ObbEventType.OBB_DOWNLOAD_CONTINUE).
                    build());
        }
        Log.d("stone","onResumeTime:" + System.currentTimeMillis());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onObbEvent(ObbEvent event) {
        // Only progress updates are handled: a non-empty tips string updates the loading view, and
        // finished=true ends loading, starting the game when exitApp is false and exiting when it
        // is true.
        if (event.getObbEventType() == ObbEvent.ObbEventType.OBB_PROGRESSUPDATE) {
            Map<String, Object> data = event.getData();
            if (!TextUtils.isEmpty((String) data.get("tips"))) {
                setTips((String) data.get("tips"));
            }
            if ((boolean) data.get("finished")) {
                finishLoad(!(boolean) data.get("exitApp"));
            }
        }
    }

    /**
     * Creates the loading view on first use; its default text is then replaced by these tips.
     */
    private void setTips(String tips) {
        if (loadingView == null) {
            addLoading();
        }
        loadingView.setContentText(tips);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            BTScreenUtil.getInstance(this).hideNavigationBar(this.getWindow());
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        BTScreenUtil.getInstance(this).hideNavigationBar(this.getWindow());
    }

    /**
     * start true opens the main activity, false exits the game; either way the downloader dialog
     * is closed first.
     */
    public void finishLoad(boolean start) {
        finishLoad = true;
        SdkEventManager.postEvent(new ObbEvent.Builder().
                context(this).
                obbEventType(ObbEvent.ObbEventType.OBB_CLOSEDIALOG).
                build());
        // Unregistering here stops further progress events from calling finishLoad again.
        SdkEventManager.unregister(this);
        if (start) {
            // isDelay defaults to false when the extra is absent.
            boolean isDelay = getIntent().getBooleanExtra("isDelay",false);
            Runnable startApp = new Runnable() {
                @Override
                public void run() {
                    // The main activity is found by its action within this package only and
                    // receives this activity's extras; this activity then finishes.
                    Intent mainIntent = new Intent();
                    mainIntent.setPackage(getPackageName());
                    mainIntent.setAction("com.belravel.action.main");
                    mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                            | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                    mainIntent.putExtras(getIntent());
                    startActivity(mainIntent);
                    overridePendingTransition(0, 0);
                    finish();
                }
            };
            // Waits 360 ms when asked to or in landscape; for example, isDelay false in portrait
            // starts immediately.
            if (isDelay || BTScreenUtil.getInstance(this).isLandscape(this)) {
                RunnableHandler.postDelayed(startApp, 360L);
            } else {
                startApp.run();
            }
        } else {
            ContextUtil.exitGame();
        }
    }


    /**
     * synchronized with the null check so the view is added to the decor view at most once; it
     * sits above the background and starts with the tips_loading string.
     */
    private synchronized void addLoading() {
        if (loadingView == null) {
            loadingView = new LoadingView(this);
            ((ViewGroup) getWindow().getDecorView()).addView(loadingView);
            String tips_loading = BTResourceUtil.findStringByName(this, "tips_loading");
            loadingView.setContentText(tips_loading);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Only an OBB launch tells the downloader to disconnect; unregistering again covers
        // destruction before finishLoad ran.
        if (hasObb) {
            SdkEventManager.postEvent(new ObbEvent.Builder().
                    context(this).
                    obbEventType(ObbEvent.ObbEventType.OBB_DISCONNECT).
                    build());
        }
        SdkEventManager.unregister(this);
        if (loadingView != null) {
            loadingView.onDestroy();
            loadingView = null;
        }

        // Frees the background bitmap and drops the view reference.
        AssetsUtil.getInstance().recycleBitmap(bgImageView);
        bgImageView = null;

        super.onDestroy();
    }

    /**
     * Back opens the home screen instead of calling super, so a back press does not finish this
     * activity.
     */
    @Override
    public void onBackPressed() {
        Intent home = new Intent(Intent.ACTION_MAIN);
        home.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        home.addCategory(Intent.CATEGORY_HOME);
        startActivity(home);
    }
}
