package com.jalsania.yunwei.netkite.qiniu.httpmonitors.been;

/** One patch (events 801 Patch / 802 PatchFail): the version patched to and its size in bytes. */
public class QiniuPatchData extends QiniuBaseContentData {
    private String patchVersion;
    private long patchSize;

    public void setPatchVersion(String patchVersion) {
        this.patchVersion = patchVersion;
    }

    public void setPatchSize(long patchSize) {
        this.patchSize = patchSize;
    }
}
