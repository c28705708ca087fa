/*
 * Collects monitoring records and uploads them through OkhttpUtilForNetKite. Callers get a lazily
 * created singleton from getInstance; its constructor sets up logging from QiniuConfig, starts a
 * background run of postDbCacheRunnable at once and schedules one more run through DbCacheHandler
 * a minute later. Each track call wraps its payload as JSON in a QiniuEventData together with the
 * value from getImei and submits it to the QiniuConfig URL once that URL is present and passes
 * StringUtil.isUrl. The cached-data runnable loads stored rows with queryForAllByUpdateTime and
 * submits them as one list.
 */
package com.jalsania.yunwei.netkite.core;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.jalsania.yunwei.netkite.core.dao.QiniuEventDataDao;
import com.jalsania.yunwei.netkite.http.OkhttpUtilForNetKite;
import com.jalsania.yunwei.netkite.qiniu.httpmonitors.been.QiniuBaseContentData;
import com.jalsania.yunwei.netkite.qiniu.httpmonitors.been.QiniuEventData;
import com.jalsania.yunwei.netkite.qiniu.httpmonitors.been.QiniuHttpData;
import com.jalsania.yunwei.netkite.qiniu.httpmonitors.been.QiniuPatchData;
import com.jalsania.yunwei.netkite.qiniu.httpmonitors.been.QiniuSocketData;
import com.jalsania.yunwei.netkite.util.IDataPoolHandleImpl;
import com.jalsania.yunwei.netkite.util.NetkiteLog;
import com.jalsania.yunwei.netkite.util.StringUtil;
import com.google.gson.Gson;

import java.util.List;
import java.util.concurrent.Executors;

public class QiniuHttpmonitors {
    public static QiniuHttpmonitors instance;
    private static final int SEND_CACHE_DATA_MSG_INDEX = 1001;
    private Context context;
    /**
     * Each constant pairs a numeric id string with a name, e.g. PatchFailEvent is "802" with
     * "PatchFail".
     */
    public enum QiniuEvent {
        SocketEvent("701","Socket"),
        SocketFailEvent("702","SocketFail"),
        PatchEvent("801","Patch"),
        PatchFailEvent("802","PatchFail");

        private String eventId;
        private String eventName;
        QiniuEvent(String eventId,String eventName){
            this.eventId = eventId;
            this.eventName = eventName;
        }

        public String getEventId() {
            return eventId;
        }

        public String getEventName() {
            return eventName;
        }
    }

    /**
     * The context from the first call is kept; later calls return the same instance and ignore
     * their argument.
     */
    public static QiniuHttpmonitors getInstance(Context context) {
        if (null == instance)
            instance = new QiniuHttpmonitors(context);
        return instance;
    }

    private QiniuHttpmonitors(Context context) {
        this.context = context;
        NetkiteLog.initLogConfig(QiniuConfig.getLogTagName(context), QiniuConfig.getLogStackTrace(context), QiniuConfig.getLogLevel(context));
        deleteOverTimeData();
        // The no-argument Handler binds to the calling thread's Looper, so that thread must have
        // one; the message fires once after 60000 ms, and handleMessage does not schedule it
        // again.
        DbCacheHandler dbCacheHandler = new DbCacheHandler();
        dbCacheHandler.sendEmptyMessageDelayed(SEND_CACHE_DATA_MSG_INDEX,1000*60);
    }

    /**
     * Rejects null data, or an empty event id, event name or game id, and logs which check failed;
     * only data that passes all four is serialized and sent.
     */
    private boolean checkEventData(QiniuBaseContentData contentData){
        if(contentData == null){
            NetkiteLog.e("contentData is null");
            return false;
        }

        if( TextUtils.isEmpty(contentData.getEventId())){
            NetkiteLog.e("EventId is null");
            return false;
        }

        if(TextUtils.isEmpty(contentData.getEventName())){
            NetkiteLog.e("EventName is null");
            return false;
        }

        if(TextUtils.isEmpty(contentData.getGameId())){
            NetkiteLog.e("GameId is null");
            return false;
        }
        return true;
    }

    /**
     * 自定义自己数据收集格式
     * @param qiniuData http数据Json结构
     */

    public void trackData(String qiniuData) {
        try {
            QiniuEventData qiniuEventData = new QiniuEventData();
            qiniuEventData.setQiNiuData(qiniuData);
            qiniuEventData.setSdk_imei(IDataPoolHandleImpl.getInstance().getImei());
            postHttpmonitorData(qiniuEventData, false);
        } catch (Exception e) {
            NetkiteLog.e("Data track is broken ,msg :" + e.getLocalizedMessage());
        }
    }

    public void trackData(QiniuBaseContentData contentData) {
        try {
            if(!checkEventData(contentData)){
                return;
            }

            QiniuEventData qiniuEventData = new QiniuEventData();
            // 将对象转换成json
            qiniuEventData.setQiNiuData(new Gson().toJson(contentData));
            qiniuEventData.setSdk_imei(IDataPoolHandleImpl.getInstance().getImei());
            postHttpmonitorData(qiniuEventData, false);
        } catch (Exception e) {
            NetkiteLog.e("Data track is broken ,msg :" + e.getLocalizedMessage());
        }
    }

    /**
     * 收集http请求信息
     */
   public void trackHttpData(QiniuHttpData qiniuHttpData) {
        // These three typed entry points all go through trackData(QiniuBaseContentData), so their
        // records are validated before sending.
        trackData(qiniuHttpData);
    }
    /**
     * 收集socket协议信息
     */
    public void trackSocketData(QiniuSocketData qiniuHttpData) {
        trackData(qiniuHttpData);
    }

    /**
     * 收集打补丁协议信息
     */
    public void trackPatchData(QiniuPatchData qiniuPatchData) {
        trackData(qiniuPatchData);
    }

    public class DbCacheHandler extends Handler{
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only message code 1001 triggers an upload; other codes are ignored.
            if(msg.what == SEND_CACHE_DATA_MSG_INDEX){
                postDbCacheDataToServer();
            }
        }
    }
    /**
     * Returns without sending when the configured URL is empty or fails isUrl; otherwise
     * submission goes to the OkhttpUtilForNetKite singleton.
     */
    private void postHttpmonitorData(final QiniuEventData qiniuEventData, boolean isGzip) {
        NetkiteLog.d(String.format("Track qiNiuData : < %s >",qiniuEventData.toString()));
        final String httpMonitorUrl = QiniuConfig.getHttpMonitorUrl(context);
        if (TextUtils.isEmpty(httpMonitorUrl)) {
            NetkiteLog.e("Url can not be found in the config xml");
            return;
        }

        if (!StringUtil.isUrl(httpMonitorUrl)) {
            NetkiteLog.e("There is a illegal url in the config xml , illegal url :" + httpMonitorUrl);
            return;
        }
        OkhttpUtilForNetKite.getInstance(context).submitData(httpMonitorUrl, qiniuEventData);
    }

    // posts the cached data from db to the server
    public void deleteOverTimeData(){
        // Each call creates a new cached thread pool to run this single task.
        Executors.newCachedThreadPool().execute(postDbCacheRunnable);

    }
    public void postDbCacheDataToServer(){
        Executors.newCachedThreadPool().execute(postDbCacheRunnable);
    }

   Runnable postDbCacheRunnable = new Runnable() {
        @Override
        public void run() {
            List<QiniuEventData> eventDataList = QiniuEventDataDao.getInstance(context).queryForAllByUpdateTime();
            // An empty cache ends the run without a network call.
            if(eventDataList.size() == 0){
                NetkiteLog.d("There is no data to post from db");
                return;
            }
            // The URL goes to submitDataList without the emptiness and isUrl checks that
            // postHttpmonitorData applies.
            OkhttpUtilForNetKite.getInstance(context).submitDataList(QiniuConfig.getHttpMonitorUrl(context),eventDataList);

        }
    };
}
