package com.garvobex.seasdk.btcore.common.event.pay;

import android.app.Activity;

import com.garvobex.seasdk.btcore.common.entity.PaymentInfo;

/**
 * The game asked to pay: create the order for it, then buy it.
 */
public class CreateOrderEvent {
    private final Activity activity;
    private final PaymentInfo paymentInfo;

    public CreateOrderEvent(Activity activity, PaymentInfo paymentInfo) {
        this.activity = activity;
        this.paymentInfo = paymentInfo;
    }

    public Activity getActivity() {
        return activity;
    }

    public PaymentInfo getPaymentInfo() {
        return paymentInfo;
    }
}
