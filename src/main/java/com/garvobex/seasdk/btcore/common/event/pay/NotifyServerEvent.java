package com.garvobex.seasdk.btcore.common.event.pay;

import com.garvobex.seasdk.btcore.common.entity.PaymentInfo;
import com.garvobex.seasdk.task.entity.request.PayNotifyData;

/**
 * An item was bought: tell the payment server, which delivers it to the game.
 */
public class NotifyServerEvent {
    private final PayNotifyData payNotifyData;
    private final PaymentInfo paymentInfo;

    public NotifyServerEvent(PayNotifyData payNotifyData, PaymentInfo paymentInfo) {
        this.payNotifyData = payNotifyData;
        this.paymentInfo = paymentInfo;
    }

    public PayNotifyData getPayNotifyData() {
        return payNotifyData;
    }

    public PaymentInfo getPaymentInfo() {
        return paymentInfo;
    }
}
