package com.belravel.sdk.obblib;

import com.google.android.vending.expansion.downloader.impl.DownloaderService;

/**
 * Downloads the expansion files from the store; ObbHandler binds to it.
 */
public class ObbDownloaderService extends DownloaderService {

    @Override
    public void onCreate() {
        super.onCreate();
        ObbHandler.getInstance().onObbDownloaderServiceCreate(this);
    }
}
