/*
 * Bundles what a payment request needs: the activity, the paying user and the PaymentInfo, all
 * kept as given.
 */
package com.garvobex.seasdk.btcore.common.event.pay;

import android.app.Activity;

import com.garvobex.seasdk.btcore.common.entity.PaymentInfo;

/**
 * The game asked to pay: create the order for it, then buy it.
 */
public class CreateOrderEvent {
    private final Activity activity;
    private final String userId;
    private final PaymentInfo paymentInfo;

    /**
     * Nothing is checked, so a null activity, user or payment info is stored and returned as it
     * is.
     */
    public CreateOrderEvent(Activity activity, String userId, PaymentInfo paymentInfo) {
        this.activity = activity;
        this.userId = userId;
        this.paymentInfo = paymentInfo;
    }

    public String getUserId() {
        return userId;
    }

    public Activity getActivity() {
        return activity;
    }

    public PaymentInfo getPaymentInfo() {
        return paymentInfo;
    }
}
