package com.jalsania.yunwei.netkite.qiniu.httpmonitors.been;

/** One socket connection (events 701 Socket / 702 SocketFail): host, port and time taken (ms). */
public class QiniuSocketData extends QiniuBaseContentData {
    private String host;
    private int port;
    private long costTime;

    public void setHost(String host) {
        this.host = host;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public void setCostTime(long costTime) {
        this.costTime = costTime;
    }
}
