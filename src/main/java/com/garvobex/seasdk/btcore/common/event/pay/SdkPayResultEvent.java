/*
 * Describes a payment result as an event whose fields have only getters, assembled through a
 * nested builder that collects platform, status code, user id, payment info, order id and order
 * data. The private constructor tags each instance with EventType.PAY_RES through the inherited
 * setter, then copies every builder field, so every instance carries that type.
 */
package com.garvobex.seasdk.btcore.common.event.pay;

import com.garvobex.seasdk.btcore.common.constant.EventType;
import com.garvobex.seasdk.btcore.common.constant.StatusCode;
import com.garvobex.seasdk.btcore.common.entity.PaymentInfo;
import com.garvobex.seasdk.btcore.common.event.SdkEvent;

public class SdkPayResultEvent extends SdkEvent {


    private String platform;
    private StatusCode statusCode;
    private String userId;
    private PaymentInfo paymentInfo;
    private String btOrderId;
    private String orderData;

    /**
     * Only reachable through Builder.build(). Fields the caller never set arrive here as null.
     */
    private SdkPayResultEvent(Builder builder) {
        setEventType(EventType.PAY_RES);
        this.platform = builder.platform;
        this.statusCode = builder.statusCode;
        this.userId = builder.userId;
        this.paymentInfo = builder.paymentInfo;
        this.btOrderId = builder.btOrderId;
        this.orderData = builder.orderData;
    }


    public String getPlatform() {
        return platform;
    }

    public StatusCode getStatusCode() {
        return statusCode;
    }

    public String getUserId() {
        return userId;
    }

    public PaymentInfo getPaymentInfo() {
        return paymentInfo;
    }

    public String getBtOrderId() {
        return btOrderId;
    }

    public String getOrderData() {
        return orderData;
    }

    /**
     * Each setter overwrites its field and returns this same builder for chaining. build() may be
     * called more than once, and each call makes a new event from the values held at that moment,
     * so later setter calls never change an event already built.
     */
    public static final class Builder {
        private String platform;
        private StatusCode statusCode;
        private String userId;
        private PaymentInfo paymentInfo;
        private String btOrderId;
        private String orderData;

        public Builder() {
        }

        public Builder platform(String val) {
            platform = val;
            return this;
        }

        public Builder statusCode(StatusCode val) {
            statusCode = val;
            return this;
        }

        public Builder userId(String val) {
            userId = val;
            return this;
        }

        public Builder paymentInfo(PaymentInfo val) {
            paymentInfo = val;
            return this;
        }

        public Builder btOrderId(String val) {
            btOrderId = val;
            return this;
        }

        public Builder orderData(String val) {
            orderData = val;
            return this;
        }

        public SdkPayResultEvent build() {
            return new SdkPayResultEvent(this);
        }
    }
}
