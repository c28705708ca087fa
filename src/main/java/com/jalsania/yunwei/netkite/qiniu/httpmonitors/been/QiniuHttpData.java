package com.jalsania.yunwei.netkite.qiniu.httpmonitors.been;

/** One HTTP request: its address, answer code and time taken (ms). */
public class QiniuHttpData extends QiniuBaseContentData {
    private String url;
    private int statusCode;
    private long costTime;

    public void setUrl(String url) {
        this.url = url;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public void setCostTime(long costTime) {
        this.costTime = costTime;
    }
}
