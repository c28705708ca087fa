package com.jalsania.yunwei.netkite.qiniu.httpmonitors.been;

/**
 * What is posted to the monitor server: the event as JSON and the device's IMEI. As a row of the
 * cache it also has its id and the time it was stored; neither is posted.
 */
public class QiniuEventData {
    private transient long id;
    private transient long updateTime;
    private String qiNiuData;
    private String sdk_imei;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public String getQiNiuData() {
        return qiNiuData;
    }

    public void setQiNiuData(String qiNiuData) {
        this.qiNiuData = qiNiuData;
    }

    public String getSdk_imei() {
        return sdk_imei;
    }

    public void setSdk_imei(String sdk_imei) {
        this.sdk_imei = sdk_imei;
    }

    @Override
    public String toString() {
        return "QiniuEventData{qiNiuData=" + qiNiuData + ", sdk_imei=" + sdk_imei + "}";
    }
}
