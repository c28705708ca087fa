/*
 * Carries a payment result to be reported upstream: order, role, server, purchase and amount
 * details plus app, package, device and user identifiers. It does not extend BasePostData like the
 * other request entities, so it declares appId, packageId and device itself and sets no opType. A
 * Builder gathers the values, and build() copies each one through the private constructor;
 * afterwards the object is read through getters.
 */
package com.garvobex.seasdk.task.entity.request;

import com.garvobex.seasdk.btcore.common.entity.DeviceProperties;

/**
 * <pre>
 * 描述：支付结果通知上传数据
 * </pre>
 */
public class PayNotifyData {
    /**
     * Public and non-final, so unlike the other fields it can be read or reassigned directly on an
     * instance that has already been built.
     */
    public String packageName;
    private Integer appId;
    private Integer packageId;
    private DeviceProperties device;
    private String userId;
    private String type;
    private String serverId;
    private String serverName;
    private String roleId;
    private String roleName;
    private String orderId;
    private String orderData;
    /**
     * Boxed Integer, so an unset status is null, not zero, and unboxing it throws a
     * NullPointerException.
     */
    private Integer orderStatus;
    private String orderDesc;
    private String sign;
    private String oneStoreOrderId;
    private String purchaseId;
    /**
     * The amount type and amount are both kept as strings; this class does not parse or check
     * them.
     */
    private String payMoneyType;
    private String payMoneyNum;

    /**
     * Copies all nineteen builder values one by one; a field added to the Builder must also be
     * copied here, or it is silently dropped from the built object.
     */
    private PayNotifyData(Builder builder) {
        appId = builder.appId;
        packageId = builder.packageId;
        device = builder.device;
        userId = builder.userId;
        type = builder.type;
        serverId = builder.serverId;
        serverName = builder.serverName;
        roleId = builder.roleId;
        roleName = builder.roleName;
        orderId = builder.orderId;
        orderData = builder.orderData;
        orderStatus = builder.orderStatus;
        orderDesc = builder.orderDesc;
        sign = builder.sign;
        oneStoreOrderId = builder.oneStoreOrderId;
        purchaseId = builder.purchaseId;
        packageName = builder.packageName;
        payMoneyType = builder.payMoneyType;
        payMoneyNum = builder.payMoneyNum;
    }

    public String getPayMoneyType() {
        return payMoneyType;
    }

    public String getPayMoneyNum() {
        return payMoneyNum;
    }

    public Integer getAppId() {
        return appId;
    }

    public Integer getPackageId() {
        return packageId;
    }

    /**
     * Returns the same DeviceProperties object given to the builder, so changes made through it
     * are seen by every holder of that reference.
     */
    public DeviceProperties getDevice() {
        return device;
    }

    public String getUserId() {
        return userId;
    }

    public String getType() {
        return type;
    }

    public String getServerId() {
        return serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getOrderData() {
        return orderData;
    }

    public Integer getOrderStatus() {
        return orderStatus;
    }

    public String getOrderDesc() {
        return orderDesc;
    }

    /**
     * Returns the signature exactly as supplied; nothing in this class computes or verifies it.
     */
    public String getSign() {
        return sign;
    }

    public String getOneStoreOrderId() {
        return oneStoreOrderId;
    }

    public String getPurchaseId() {
        return purchaseId;
    }

    public String getPackageName() {
        return packageName;
    }

    /**
     * Mirrors the outer class field for field; every setter overwrites one value and returns this,
     * so calls chain in any order.
     */
    public static final class Builder {
        private Integer appId;
        private Integer packageId;
        private DeviceProperties device;
        private String userId;
        private String type;
        private String serverId;
        private String serverName;
        private String roleId;
        private String roleName;
        private String orderId;
        private String orderData;
        private Integer orderStatus;
        private String orderDesc;
        private String sign;
        private String oneStoreOrderId;
        private String purchaseId;
        /**
         * Public here too, so it can be assigned directly as well as through packageName(String).
         */
        public String packageName;
        private String payMoneyType;
        private String payMoneyNum;


        public Builder() {
        }

        public Builder payMoneyType(String val) {
            payMoneyType = val;
            return this;
        }

        public Builder payMoneyNum(String val) {
            payMoneyNum = val;
            return this;
        }

        public Builder appId(Integer val) {
            appId = val;
            return this;
        }

        public Builder packageId(Integer val) {
            packageId = val;
            return this;
        }

        public Builder device(DeviceProperties val) {
            device = val;
            return this;
        }

        public Builder userId(String val) {
            userId = val;
            return this;
        }

        public Builder type(String val) {
            type = val;
            return this;
        }

        public Builder serverId(String val) {
            serverId = val;
            return this;
        }

        public Builder serverName(String val) {
            serverName = val;
            return this;
        }

        public Builder roleId(String val) {
            roleId = val;
            return this;
        }

        public Builder roleName(String val) {
            roleName = val;
            return this;
        }

        public Builder orderId(String val) {
            orderId = val;
            return this;
        }

        public Builder orderData(String val) {
            orderData = val;
            return this;
        }

        public Builder orderStatus(Integer val) {
            orderStatus = val;
            return this;
        }

        public Builder orderDesc(String val) {
            orderDesc = val;
            return this;
        }

        public Builder sign(String val) {
            sign = val;
            return this;
        }

        public Builder oneStoreOrderId(String val) {
            oneStoreOrderId = val;
            return this;
        }

        public Builder purchaseId(String val) {
            purchaseId = val;
            return this;
        }

        public Builder packageName(String val) {
            packageName = val;
            return this;
        }

        /**
         * Each call creates a new PayNotifyData from the builder's current values, so one builder
         * can produce several notifications that share fields.
         */
        public PayNotifyData build() {
            return new PayNotifyData(this);
        }
    }
}
