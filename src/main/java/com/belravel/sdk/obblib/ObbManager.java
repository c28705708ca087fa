/*
 * Connects SDK events to ObbHandler. On a download-start event it passes the event's context,
 * intent and sizes to handleObb, along with a listener that turns each download, validation and
 * unzip callback into a progress event. The listener also shows a retry/Wi-Fi dialog whenever the
 * handler reports a paused state. On success it marks the files done; after an unzip failure it
 * signals an app exit; after a failed validation it deletes the files and starts over. Other event
 * types resume the download, disconnect from the service or close the dialog. The single instance
 * registers itself with the event bus when it is first created.
 */
package com.belravel.sdk.obblib;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;

import androidx.collection.ArrayMap;

import com.garvobex.seasdk.btcore.common.event.SdkEventManager;
import com.garvobex.seasdk.btcore.common.event.obb.ObbEvent;
import com.garvobex.seasdk.btcore.common.util.BTResourceUtil;
import com.garvobex.seasdk.btcore.common.util.BtFileUtil;
import com.garvobex.seasdk.btcore.common.util.RunnableHandler;
import com.garvobex.seasdk.btcore.widget.UbAlertDialog;
import com.garvobex.seasdk.btcore.widget.UbDialog;
import com.google.android.vending.expansion.downloader.DownloadProgressInfo;
import com.google.android.vending.expansion.downloader.Helpers;

import java.io.File;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ObbManager {

    /**
     * Holds at most one dialog; a new pause replaces the old one.
     */
    private UbAlertDialog networkAlertDialog;

    /**
     * Registration happens here, so getInstance must have been called before any ObbEvent can
     * reach this object.
     */
    private ObbManager() {
        SdkEventManager.register(this);
    }

    private static class ObbManagerHolder {
        private static final ObbManager OBB_MANAGER = new ObbManager();
    }

    public static ObbManager getInstance() {
        return ObbManagerHolder.OBB_MANAGER;
    }

    /**
     * obb事件
     *
     * @param obbEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onObbEvent(ObbEvent obbEvent) {
        // Runs on the main thread, as the subscription requests, so the dialogs below can be shown
        // directly.
        if (obbEvent.getObbEventType() == ObbEvent.ObbEventType.OBB_DOWNLOAD_START) {
            // 开始obb下载
            final Context context = obbEvent.getContext();

            Intent launchIntent = (Intent) obbEvent.getData().get("launchIntent");

            // The sizes are unboxed from the data map, so a missing value or one that is not a
            // Long throws.
            long obbMainSize = (long) obbEvent.getData().get("obbSize");

            long obbPatchSize = (long) obbEvent.getData().get("obbPatchSize");

            // The listener passes itself as this when it retries, so the tip strings below are
            // looked up only once.
            ObbHandler.getInstance().handleObb(context, launchIntent, obbMainSize, obbPatchSize, new ObbHandler.IHandlerListener() {

                private String obbValidateTips = BTResourceUtil.findStringByName(context, "tips_obb_validate");

                private String obbUnzipTips = BTResourceUtil.findStringByName(context, "tips_obb_unzip");

                @Override
                public void onPreValidateObb() {

                    Log.d("BtsdkLog", "onPreValidateObb->........");
                }

                @Override
                public void onPreUnzipObb() {

                    Log.d("BtsdkLog", "onPreUnzipObb->........");
                    // Sends the tip alone. onUnzipProgress then follows with percentages.
                    sendProgress(context, obbUnzipTips + "...",false,false);
                }

                @Override
                public void onDownloadProgress(DownloadProgressInfo progressInfo) {
                    Log.d("BtsdkLog", "onDownloadProgress->" +
                            "AverageSpeed:" + context.getString(BTResourceUtil.findStringIdByName("kilobytes_per_second"), Helpers.getSpeedString(progressInfo.mCurrentSpeed)) +
                            " TimeRemaining:" + context.getString(BTResourceUtil.findStringIdByName("time_remaining"), Helpers.getTimeRemaining(progressInfo.mTimeRemaining)) +
                            " Progress:" + Long.toString(progressInfo.mOverallProgress * 100 / progressInfo.mOverallTotal) + "%" +
                            " ProgressString:" + Helpers.getDownloadProgressString(progressInfo.mOverallProgress, progressInfo.mOverallTotal));
                    // The text shown is the speed string on one line and the library's
                    // downloaded/total string on the next.
                    String progressString = "Downloading "+context.getString(BTResourceUtil.findStringIdByName("kilobytes_per_second"), Helpers.getSpeedString(progressInfo.mCurrentSpeed))
                            + "\n" +Helpers.getDownloadProgressString(progressInfo.mOverallProgress, progressInfo.mOverallTotal);
                    sendProgress(context, progressString,false,false);

                }

                @Override
                public void onDownloadStateChanged(int newState, String des) {
                    Log.d("BtsdkLog", "onDownloadStateChanged->newState:" + newState + " des:" + des);

                    sendProgress(context, des,false,false);

                    // Reflects the state just handled, because ObbHandler updates the flag before
                    // calling the listener.
                    if (ObbHandler.getInstance().isPaused()) {

                        // Closes any earlier dialog first, so only one is ever showing.
                        if (networkAlertDialog != null) {
                            networkAlertDialog.dismissDialog();
                            networkAlertDialog = null;
                        }
                        // The positive button allows cellular data and resumes the download. The
                        // negative button opens Wi-Fi settings and does not resume.
                        networkAlertDialog = UbAlertDialog.newInstance(BTResourceUtil.findStringByName(context, "tips_download_paused"), BTResourceUtil.findStringByName(context, "tips_download_try"), BTResourceUtil.findStringByName(context, "tips_download_towifi"), new UbDialog.DialogListener() {
                            @Override
                            public void onDialogPositiveClick(DialogInterface dialog) {
                                networkAlertDialog = null;
                                //允许蜂窝网络下载
                                ObbHandler.getInstance().enableCellular();
                                // 继续下载
                                ObbHandler.getInstance().requestContinueDownload();
                            }

                            @Override
                            public void onDialogNegativeClick(DialogInterface dialog) {

                                networkAlertDialog = null;
                                ObbHandler.getInstance().toWifiSettings();
                            }
                        });
                        // Not cancelable, so the user has to choose one of the two buttons.
                        networkAlertDialog.setCancelable(false);
                        // Casts the context to Activity, so the event's context has to be an
                        // Activity whenever a pause is reported.
                        networkAlertDialog.showDialog(((Activity) context));
                    } else {

                        // Any state that is not paused closes a dialog left over from an earlier
                        // pause.
                        if (networkAlertDialog != null) {
                            networkAlertDialog.dismissDialog();
                            networkAlertDialog = null;
                        }
                    }
                }

                @Override
                public void onValidateProgress(int progress) {

                    sendProgress(context, obbValidateTips+": "+progress+"%",false,false);
                }

                @Override
                public void onUnzipProgress(int progress) {

                    sendProgress(context, obbUnzipTips+": "+progress+"%",false,false);
                }

                @Override
                public void onHandleObbFinish(boolean validateSuccess, boolean unzipSuccess) {

                    Log.d("BtsdkLog", "onHandleObbFinish->valid:" + validateSuccess + " unzipSync:" + unzipSuccess);
                    // 校验完成后调用
                    String mainFile = null, pathFile = null;
                    try {
                        // Rebuilds the file names with the same version rule as handleObb, so they
                        // match the files that were checked.
                        int version = BTResourceUtil.getApplicationIntMetaData("btObbVersion");
                        if (version <= 0) {
                            version = BTResourceUtil.getApkVersionCode(context, context.getPackageName());
                        }
                        mainFile = Helpers.getExpansionAPKFileName(context, true, version);
                        pathFile = Helpers.getExpansionAPKFileName(context, false, version);
                    } catch (Exception e){
                        e.printStackTrace();
                    }
                    if (validateSuccess){

                        if (unzipSuccess){
                            // Writes a true flag under both names, including the patch name when
                            // no patch exists, then signals finished without an exit.
                            BtFileUtil.writeBooleanConfigToFile(context,mainFile,true);
                            BtFileUtil.writeBooleanConfigToFile(context,pathFile,true);
                            sendProgress(context, null, true, false);
                        } else {
                            // 解压失败,提示后退出app
                            sendProgress(context, BTResourceUtil.findStringByName(context, "tips_obb_unzipfailed"),false,false);
                            // Waits three seconds so the failure tip stays on screen before the
                            // finish-and-exit signal.
                            RunnableHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    sendProgress(context, null, true, true);
                                }
                            }, 3000);
                        }
                    }else{
                        // 删除obb文件 (a file that fails its CRC check has the right size, so it is
                        // deleted whatever its size)
                        new File(Helpers.generateSaveFileName(context, mainFile)).delete();
                        new File(Helpers.generateSaveFileName(context, pathFile)).delete();
                        // 再次重试
                        ObbHandler.getInstance().handleObb(context, launchIntent, obbMainSize, obbPatchSize, this);
                    }
                }
            });

        } else if (obbEvent.getObbEventType() == ObbEvent.ObbEventType.OBB_DOWNLOAD_CONTINUE) {
            //继续下载
            ObbHandler.getInstance().requestContinueDownload();
        } else if (obbEvent.getObbEventType() == ObbEvent.ObbEventType.OBB_DISCONNECT) {
            // 断开连接
            ObbHandler.getInstance().disconnect();
        } else if (obbEvent.getObbEventType() == ObbEvent.ObbEventType.OBB_CLOSEDIALOG) {
            if (null != networkAlertDialog) {
                networkAlertDialog.dismiss();
                networkAlertDialog = null;
            }
        }
    }

    private void sendProgress(Context context, String message, boolean finish, boolean restart) {

        // Every message goes out as an OBB_PROGRESSUPDATE event with tips, finished and exitApp
        // keys. On the finish signals tips is null.
        Map<String, Object> data = new ArrayMap<>();
        data.put("tips",message);
        data.put("finished",finish);
        data.put("exitApp", restart);
        SdkEventManager.postEvent(new ObbEvent.Builder()
                .context(context)
                .data(data)
                .obbEventType(ObbEvent.ObbEventType.OBB_PROGRESSUPDATE)
                .build());
    }


}
