package com.garvobex.googlepay.google;

import com.android.billingclient.api.SkuDetails;

import java.util.List;

/**
 * The store's details of the products asked for.
 */
public interface SkuDetailsListener {
    void onResponse(int responseCode, List<SkuDetails> skuDetailsList);
}
