package com.garvobex.googlepay.google;

import com.android.billingclient.api.Purchase;

/**
 * How a Google Play purchase ended.
 */
public interface GooglePayListener {
    void onCancel();

    void onFail(String msg);

    /** Bought and consumed: the item can be delivered. */
    void onPurchaseSuccess(Purchase purchase);

    /** Bought but not consumed yet; it is tried again. */
    void onPurchaseFail(Purchase purchase);
}
