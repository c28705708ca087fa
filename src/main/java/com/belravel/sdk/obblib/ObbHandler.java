/*
 * Makes sure the app's expansion (OBB) files are on the device: it downloads them when they are
 * missing, then checks them and can also extract them. handleObb builds the list of expected main
 * and optional patch files from the sizes it is given, then either starts the download service or
 * goes straight to validation. While the download runs, the library's client stub delivers
 * onServiceConnected, onDownloadStateChanged and onDownloadProgress to this object, and a
 * completed download leads into validateObb. Validation runs off the main thread, either as a full
 * zip check in an AsyncTask or as a size check on a plain thread. Each file that passes is
 * unzipped when configured, and results go to IHandlerListener. All state sits in one shared
 * instance, so handleObb must run first, because the other paths read the context, listener and
 * file list it stores.
 */
package com.belravel.sdk.obblib;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Messenger;
import android.util.Log;

import com.garvobex.data.business.UbSaTrackManager;
import com.garvobex.seasdk.btcore.common.constant.TrackEventType;
import com.garvobex.seasdk.btcore.common.util.BTResourceUtil;
import com.garvobex.seasdk.btcore.common.util.RunnableHandler;
import com.google.android.vending.expansion.downloader.DownloadProgressInfo;
import com.google.android.vending.expansion.downloader.DownloaderClientMarshaller;
import com.google.android.vending.expansion.downloader.DownloaderServiceMarshaller;
import com.google.android.vending.expansion.downloader.Helpers;
import com.google.android.vending.expansion.downloader.IDownloaderClient;
import com.google.android.vending.expansion.downloader.IDownloaderService;
import com.google.android.vending.expansion.downloader.IStub;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 文件下载校验管理
 */
public class ObbHandler implements IDownloaderClient {

    private static final float SMOOTHING_FACTOR = 0.005f;
    private static final String LOG_TAG = "LVLDownloader";
    /**
     * Set by handleObb and connect, and used for file names, the service stub, analytics and
     * starting the Wi-Fi settings activity.
     */
    private Context context;
    /**
     * 当前下载进度(百分比)
     */
    private int downloadProgress = 0;

    /**
     * 处理结果回调
     */
    private IHandlerListener mHandlerListener;

    /**
     * 下载是否处于暂停/失败状态
     */
    private boolean mStatePaused;

    /**
     * 当前下载状态
     */
    private int downloadState;

    /**
     * 下载完成时间
     */
    private long lastCompletedTime;

    /**
     * Proxy to the download service, set in onServiceConnected. The pause, continue, cellular and
     * Wi-Fi methods do nothing while it is null.
     */
    private IDownloaderService mRemoteService;

    /**
     * Created in initialize. Until it exists, connect and disconnect do nothing.
     */
    private IStub mDownloaderClientStub;

    /**
     * Kept so that onServiceConnected can call launchDownloader again with the same intent. A copy
     * of it goes into the service's PendingIntent.
     */
    private Intent launchIntent;

    /**
     * Set on service connection and cleared by disconnect. launchDownloader creates and binds a
     * new stub only while this is false.
     */
    private volatile boolean connected;

    /**
     * 是否需要解压缩
     */
    private boolean needUnzip = BTResourceUtil.getApplicationMetaBooleanData("btObbUnzip");

    /**
     * 解压缩路径
     */
    private String btObbUnzipPath = BTResourceUtil.getApplicationMetaData("btObbUnzipPath");

    /**
     * 解压缩文件成功与否
     */
    private boolean unzipSuccess = true;


    /**
     * Private, so the holder class is the only place an instance is made.
     */
    private ObbHandler() {
    }

    /**
     * Holder idiom: the instance is built on the first getInstance call, and class initialization
     * makes that happen once.
     */
    private static class ObbHandlerHolder {

        private static final ObbHandler obbHandler = new ObbHandler();
    }

    /**
     * Rebuilds the stub and reconnects only when a proxy already exists and a different service
     * object shows up. With no proxy yet nothing happens, since onServiceConnected will set one.
     */
    public void onObbDownloaderServiceCreate(IDownloaderService iDownloaderService) {
        if (mRemoteService != null && mRemoteService != iDownloaderService) {
            initialize();
        }
    }

    public static ObbHandler getInstance() {
        return ObbHandlerHolder.obbHandler;
    }

    /**
     * 数据回调
     */
    public interface IHandlerListener {


        void onPreValidateObb();

        void onPreUnzipObb();

        /**
         * @param progressInfo 下载进度回调
         */
        void onDownloadProgress(DownloadProgressInfo progressInfo);

        /**
         * @param newState 下载状态回调
         * @param des      状态描述
         */
        void onDownloadStateChanged(int newState, String des);


        /**
         * @param progress 校验进度
         */
        void onValidateProgress(int progress);

        /**
         * @param progress 解压进度
         */
        void onUnzipProgress(int progress);

        /**
         * @param validateSuccess 校验是否成功
         * @param unzipSuccess    解压是否成功
         */
        void onHandleObbFinish(boolean validateSuccess, boolean unzipSuccess);
    }

    /**
     * One expected expansion file: whether it is the main or the patch file, the version used to
     * build its file name, and the exact byte size it must have.
     */
    private static class XAPKFile {
        public final boolean mIsMain;
        public final int mFileVersion;
        public final long mFileSize;

        XAPKFile(boolean isMain, int fileVersion, long fileSize) {
            mIsMain = isMain;
            mFileVersion = fileVersion;
            mFileSize = fileSize;
        }
    }

    /**
     * obb文件集合
     */
    private XAPKFile[] xAPKS;


    /**
     * 判断obb文件是否存在
     *
     * @return 所有obb文件均存在且大小正确时返回true
     */
    boolean xAPKFilesDelivered() {
        // Returns false at the first file that is absent or has another size. The patch file is
        // only checked when the main file passes.
        for (XAPKFile xf : xAPKS) {
            String fileName = Helpers.getExpansionAPKFileName(context, xf.mIsMain, xf.mFileVersion);
            if (!Helpers.doesFileExist(context, fileName, xf.mFileSize, false))
                return false;
        }
        return true;
    }

    /**
     * 校验obb文件
     */
    void validateXAPKZipFiles() {
        // The argument is ignored, because doInBackground walks xAPKS instead.
        new HandleObbTask(context).execute(new Object());
    }

    /**
     * Checks each expansion file's zip contents on a background thread and unzips each file that
     * passes. The pre and post callbacks run on the UI thread, as AsyncTask provides.
     */
    private class HandleObbTask extends AsyncTask<Object, DownloadProgressInfo, Boolean> {

        private Context context;

        /**
         * Starts true and is set by the ZipHelper callbacks. The loop reads it straight after each
         * file's check.
         */
        private boolean validateSuccess = true;

        public HandleObbTask(Context context) {
            this.context = context;
        }

        @Override
        protected void onPreExecute() {
            if (mHandlerListener != null) {
                mHandlerListener.onPreValidateObb();
            }
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(Object... params) {
            // 校验zip文件完整性
            for (final XAPKFile xf : xAPKS) {
                String fileName = Helpers.getExpansionAPKFileName(context, xf.mIsMain, xf.mFileVersion);
                Log.d("BtsdkLog", "验证文件：" + fileName);
                // The loop reads validateSuccess right after this call, so it relies on the call
                // finishing the check before it returns.
                ZipHelper.validateObbSync(context, fileName, xf.mFileSize, new ZipHelper.ValidateListener() {


                    @Override
                    public void onValidateProgress(int progress) {
                        Log.d("BtsdkLog", "验证进度：" + progress + " %");
                        // With a main and a patch file, each file covers half the bar. Main at 40%
                        // shows 40/2+0 = 20, and patch at 40% shows 40/2+50 = 70.
                        if (xAPKS.length == 2) {
                            // 存在两个文件的情况,将验证进度修改
                            int offset = xf.mIsMain ? 0 : 50;
                            progress = progress/2 + offset;
                        }
                        if (mHandlerListener != null) {
                            // Copied into a new local because progress is reassigned above, so the
                            // Runnable cannot capture it.
                            int validateProgress = progress;
                            // Progress arrives on the worker thread, so the listener call is
                            // posted to the UI thread.
                            RunnableHandler.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mHandlerListener.onValidateProgress(validateProgress);
                                }
                            });
                        }
                    }

                    @Override
                    public void onValidateException(Exception e) {

                        validateSuccess = false;
                    }

                    @Override
                    public void onValidateSuccess() {

                        validateSuccess = true;
                    }
                });
                // Stops at the first file that fails its check or its unzip, so a failed main file
                // leaves the patch file unchecked.
                if (!validateSuccess || !unzipObb(fileName)) {
                    break;
                }
            }
            // The Boolean only reaches onPostExecute; the listener gets the two flags separately.
            return validateSuccess && unzipSuccess;
        }

        @Override
        protected void onPostExecute(Boolean status) {

            if (mHandlerListener != null) {
                // Reports the task's own validateSuccess together with the handler-wide
                // unzipSuccess.
                mHandlerListener.onHandleObbFinish(validateSuccess, unzipSuccess);
            }
            super.onPostExecute(status);
        }
    }

    /**
     * 解压指定obb文件
     *
     * @param zipFile 需要解压的obb文件名
     * @return 解压是否成功
     */
    private boolean unzipObb(String zipFile) {
        // When the btObbUnzip meta-data flag is off, nothing is extracted and the method returns
        // the current unzipSuccess, which starts as true.
        if (needUnzip) {
            if (mHandlerListener != null) {
                // Posted so the listener sees onPreUnzipObb on the UI thread, even though this
                // method runs on a worker thread.
                RunnableHandler.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mHandlerListener.onPreUnzipObb();
                    }
                });
            }
            // 解压输出目录
            File dstFile = new File(context.getFilesDir().getAbsolutePath() + "/" + btObbUnzipPath);
            Log.d("BtsdkLog", "unzipSync output: " + dstFile.getAbsolutePath());
            // Blocks until extraction ends, so it runs on whichever thread called unzipObb: the
            // zip check's task or, in size mode, validateObb's worker thread.
            ZipHelper.unzipSync(context, zipFile, dstFile, new ZipHelper.UnzipListener() {

                @Override
                public void onUnzipProgress(final int progress) {
                    if (mHandlerListener != null) {
                        RunnableHandler.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mHandlerListener.onUnzipProgress(progress);
                            }
                        });
                    }
                }

                @Override
                public void onUnzipException(Exception e) {

                    Log.e("BtsdkLog", "Unzip Exception:" + e.getMessage());
                    // This flag is what unzipObb returns and what the final listener call reports.
                    unzipSuccess = false;
                }

                @Override
                public void onUnzipSuccess() {

                    unzipSuccess = true;
                }
            });
        }
        return unzipSuccess;
    }

    /**
     * 初始化
     */
    private void initialize() {
        // The stub routes service callbacks back to this instance. connect then binds it with the
        // stored context, so the context must already be set.
        mDownloaderClientStub = DownloaderClientMarshaller.CreateStub(this,
                ObbDownloaderService.class);
        connect(context);
    }

    /**
     * @param fileSize    主文件大小
     * @param patchSize   patch文件大小
     * @param mHandlerListener 处理结果回调
     */
    public void handleObb(Context context, Intent launchIntent, long fileSize, long patchSize, IHandlerListener mHandlerListener) {

        // Stores the caller's context, intent and listener. The download path, the validation path
        // and the retry in the listener all depend on them.
        this.context = context;
        this.launchIntent = launchIntent;
        this.mHandlerListener = mHandlerListener;

        // Both files use one version: the btObbVersion meta-data value, or the app's versionCode
        // when that value is not positive.
        int mainVersion = BTResourceUtil.getApplicationIntMetaData("btObbVersion");//meta-data配置的obb version
        if (mainVersion <= 0){
            mainVersion = BTResourceUtil.getApkVersionCode(context, context.getPackageName());
        }
        // patch 文件大小大于0,代表存在补丁
        boolean existPath = patchSize > 0;
        // Example: a patchSize of 0 gives one main entry, while a patchSize of 1024 adds a patch
        // entry that must be exactly 1024 bytes.
        if (existPath) {
            xAPKS = new XAPKFile[]{
                    new XAPKFile(true, mainVersion, fileSize),
                    new XAPKFile(false, mainVersion, patchSize),
            };
        } else {
            xAPKS = new XAPKFile[]{
                    new XAPKFile(true, mainVersion, fileSize),
            };
        }

        if (!xAPKFilesDelivered()){
            // 文件不存在或大小不符,启动下载
            UbSaTrackManager.getInstance(context).saTrackEvent(TrackEventType.OBB_DOWNLOAD_START.eventId, true);
            // Goes through the service. Validation starts later, from onDownloadStateChanged with
            // STATE_COMPLETED.
            launchDownloader(context, launchIntent);
        }else{
            // 文件存在,验证文件
            validateObb();
        }
    }

    /**
     * 验证文件
     */
    private void validateObb() {

        // Only the exact value "size" selects the size-only check. Any other value, or none,
        // selects the full zip check.
        String validateMode = BTResourceUtil.getApplicationMetaData("btObbValidate");
        if ("size".equals(validateMode)){
            // 只校验文件大小,不校验zip包; 解压在工作线程
            new Thread(new Runnable() {
                @Override
                public void run() {
                    validateXAPKSize();
                }
            }).start();
        }else{
            // 校验zip包完整性
            validateXAPKZipFiles();
        }
    }

    /**
     * 验证文件大小
     */
    private void validateXAPKSize() {

        // The loop assigns this from the first file onward, so with a non-empty list it holds the
        // result of the last file checked.
        boolean validateSuccess = false;
        for (XAPKFile xf : xAPKS) {
            String fileName = Helpers.getExpansionAPKFileName(context, xf.mIsMain, xf.mFileVersion);
            // Checks only existence and size, so a file of the right size passes whatever its
            // contents.
            validateSuccess = Helpers.doesFileExist(context, fileName, xf.mFileSize, false);
            if (!validateSuccess || !unzipObb(fileName)) {
                break;
            }
        }
        if (mHandlerListener != null) {
            // Posted to the UI thread, like the zip-mode result.
            final boolean success = validateSuccess;
            RunnableHandler.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mHandlerListener.onHandleObbFinish(success, unzipSuccess);
                }
            });
        }
    }

    /**
     * 启动下载
     *
     * @param context
     * @param launchIntent
     */
    private void launchDownloader(Context context, Intent launchIntent) {

        this.launchIntent = launchIntent;

        // The service is started before the first bind, which does not create it.
        // onServiceConnected calls this again with connected set to true, and starting the running
        // service again goes on with its download.
        try {

            // The PendingIntent wraps a copy of launchIntent with request code 0.
            // FLAG_UPDATE_CURRENT replaces the extras of a matching existing PendingIntent.
            int startResult = DownloaderClientMarshaller.startDownloadServiceIfRequired(context,
                    PendingIntent.getActivity(context, 0, new Intent(launchIntent), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE),
                    ObbDownloaderService.class);
            // Goes through onDownloadStateChanged, so the one-second completion rule and the
            // validation start apply here too.
            if (startResult == DownloaderClientMarshaller.NO_DOWNLOAD_REQUIRED) {
                // 无需下载,按下载完成处理
                onDownloadStateChanged(STATE_COMPLETED);
            }
        } catch (Exception e) {
            // A failure to start the service is reported as a failed download.
            Log.e(LOG_TAG, "Cannot find own package! MAYDAY!");
            e.printStackTrace();
            onDownloadStateChanged(STATE_FAILED);
        }
        // On the first call this creates and binds the stub. The repeat call from
        // onServiceConnected sees connected as true and skips it, which avoids binding again.
        if (!connected) {
            initialize();
        }
    }

    /**
     * 允许蜂窝网络下载
     */
    public void enableCellular() {
        // Applies only once the service is bound; before that the request is dropped.
        if (this.mRemoteService != null) {
            this.mRemoteService.setDownloadFlags(IDownloaderService.FLAGS_DOWNLOAD_OVER_CELLULAR);
        }
    }

    /**
     * 跳转wifi设置
     */
    public void toWifiSettings() {

        if (this.mRemoteService != null) {
            Intent intent = new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS);
            // NEW_TASK lets the settings screen start from a context that may not be an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED | Intent.FLAG_ACTIVITY_NO_ANIMATION);
            context.startActivity(intent);
        }
    }

    /**
     * 继续下载
     */
    public void requestContinueDownload() {
        if (this.mRemoteService != null) {
            // Sends the last known state and percentage, as strings, with the continue event
            // before asking the service to resume.
            Map map = new HashMap<>();
            map.put("state", downloadState + "");
            map.put("progress", downloadProgress + "");
            UbSaTrackManager.getInstance(context).saTrackEvent(TrackEventType.OBB_DOWNLOAD_CONTINUE.eventId, map, true);
            this.mRemoteService.requestContinueDownload();
        }
    }

    /**
     * 暂停下载
     */
    public void requestPauseDownload() {
        if (this.mRemoteService != null) {
            this.mRemoteService.requestPauseDownload();
        }
    }

    /**
     * Connect to your downloader service
     *
     * @param context
     */
    public void connect(Context context) {
        // Replaces the stored context even when no stub exists yet.
        this.context = context;
        if (null != mDownloaderClientStub) {
            mDownloaderClientStub.connect(context);
        }
    }

    /**
     * Disconnect to your downloader service
     */
    public void disconnect() {
        if (null != mDownloaderClientStub) {
            // Guarded by connected, so an unconnected handler or a second disconnect does not call
            // the stub's disconnect.
            if (this.connected){
                connected = false;
                mDownloaderClientStub.disconnect(context);
            }
        }
    }

    /**
     * 下载服务连接后回调
     *
     * @param m
     */
    @Override
    public void onServiceConnected(Messenger m) {
        // Wraps the service's messenger, then gives the service this client's messenger so that
        // state and progress updates come here.
        mRemoteService = DownloaderServiceMarshaller.CreateProxy(m);
        mRemoteService.onClientUpdated(mDownloaderClientStub.getMessenger());
        // Must be set before launchDownloader, so that the call does not create another stub.
        this.connected = true;
        launchDownloader(context, launchIntent);
    }

    /**
     * @param newState - one of the STATE_* constants
     */
    @Override
    public void onDownloadStateChanged(int newState) {

        // Stored before the switch, because the failure and continue analytics maps read it.
        downloadState = newState;
        switch (newState) {

            case STATE_IDLE:
                // STATE_IDLE means the service is listening, so it's
                // safe to start making calls via mRemoteService.
                // If you get this state when you haven't made a
                // request, it may indicate that the download was
                // interrupted. You may wish to inform the user of this
                // in your application.
                mStatePaused = false;
                break;

            case STATE_CONNECTING:
            case STATE_FETCHING_URL:
                // STATE_CONNECTING and STATE_FETCHING_URL mean that the downloader
                // may already have started downloading.
                // You may wish to inform the user of an impending download.
                mStatePaused = false;
                break;

            case STATE_DOWNLOADING:
                // This is the state during an open download in which the
                // percentage of the download is changing.
                mStatePaused = false;
                break;

            case STATE_COMPLETED:

                // 判断下载完成时间小于1秒 则不算有效
                if ((System.currentTimeMillis() - lastCompletedTime) >= 1000) {
                    mStatePaused = false;
                    lastCompletedTime = System.currentTimeMillis();
                    String eventId = TrackEventType.OBB_DOWNLOAD_FINISH.eventId;
                    UbSaTrackManager.getInstance(this.context).saTrackEvent(eventId, true);
                    // 启动校验
                    validateObb();
                } else {
                    mStatePaused = true;
                    this.downloadState = STATE_FAILED;
                }
                // Both branches return here, so a completion sends neither the failure event nor
                // the listener call below. The listener next hears from validation.
                return;

            case STATE_PAUSED_BY_REQUEST:
                // The download was paused by request.
                mStatePaused = true;
                break;

            case STATE_PAUSED_WIFI_DISABLED_NEED_CELLULAR_PERMISSION:
            case STATE_PAUSED_NEED_CELLULAR_PERMISSION:
                // You may wish to display a dialog informing the
                // user that the download will be using their cellular
                // plan.
                mStatePaused = true;
                break;

            case STATE_PAUSED_ROAMING:
            case STATE_PAUSED_SDCARD_UNAVAILABLE:
                // These statuses indicate that the download is paused
                // and will not start again until the device is ready.
                mStatePaused = true;
                break;

            case STATE_FAILED_UNLICENSED:
            case STATE_FAILED_FETCHING_URL:
            case STATE_FAILED_CANCELED:
            case STATE_FAILED:
                // These states represent a failure of some kind.
                // You should retry the download.
                mStatePaused = true;
                break;

            default:
                mStatePaused = true;
                break;
        }

        // Every paused, failed or unrecognised state sends a failure event carrying the last state
        // and download percentage.
        if (mStatePaused) {
            Map map = new HashMap<>();
            map.put("state", downloadState + "");
            map.put("progress", downloadProgress + "");
            UbSaTrackManager.getInstance(this.context).saTrackEvent(TrackEventType.OBB_DOWNLOAD_FAIL.eventId, map, true);
        }
        if (mHandlerListener != null) {
            // The description is the library's string resource for this state.
            mHandlerListener.onDownloadStateChanged(newState, Helpers.getString(context, Helpers.getDownloaderStringResourceIDFromState(context, newState)));
        }
    }

    /**
     * The manager's listener reads this inside onDownloadStateChanged, after the switch has
     * updated it.
     */
    public boolean isPaused() {
        return mStatePaused;
    }

    /**
     * @param progress 下载进度信息
     */
    @Override
    public void onDownloadProgress(DownloadProgressInfo progress) {
        // Whole percent by long division. For example, 30 MB of 120 MB gives 30*100/120 = 25. A
        // zero total would throw ArithmeticException before the listener is called.
        downloadProgress = (int) (progress.mOverallProgress * 100 / progress.mOverallTotal);
        if (mHandlerListener != null) {
            mHandlerListener.onDownloadProgress(progress);
        }
    }

}
