/*
 * Carries the fields of a payment the game requests as private state behind getters and setters.
 * The setters store values as given and the getters return them with no checks or conversion, so a
 * number never set stays 0 and a string stays null. SDKPaymentInfo extends this class to add the
 * extra arguments.
 */
package com.garvobex.seasdk.btcore.common.entity;

/**
 * A payment the game asks for.
 */
public class PaymentInfo {
    private String roleId;
    private String callBackStr;
    /**
     * The amount is a double and is kept as given, so zero or a negative value passes through
     * unchanged.
     */
    private double money;
    /**
     * The pay type is stored as a plain int, and no set of allowed values is checked here.
     */
    private int payType;
    private int moreCharge;
    private String productName;
    private int rate;
    private String gameGold;
    private String goodsId;
    private String outOrderNo;
    private int coinsAmount;
    /**
     * The sign is stored as given, and nothing in this class computes or checks it against the
     * other fields.
     */
    private String sign;
    private String platformGoodsId;
    private String exStr;
    /**
     * The zone id is a string like the role id, both left null until set.
     */
    private String zoneId;

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getCallBackStr() {
        return callBackStr;
    }

    public void setCallBackStr(String callBackStr) {
        this.callBackStr = callBackStr;
    }

    public double getMoney() {
        return money;
    }

    public void setMoney(double money) {
        this.money = money;
    }

    public int getPayType() {
        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public int getMoreCharge() {
        return moreCharge;
    }

    public void setMoreCharge(int moreCharge) {
        this.moreCharge = moreCharge;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public int getRate() {
        return rate;
    }

    public void setRate(int rate) {
        this.rate = rate;
    }

    public String getGameGold() {
        return gameGold;
    }

    public void setGameGold(String gameGold) {
        this.gameGold = gameGold;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public String getOutOrderNo() {
        return outOrderNo;
    }

    public void setOutOrderNo(String outOrderNo) {
        this.outOrderNo = outOrderNo;
    }

    public int getCoinsAmount() {
        return coinsAmount;
    }

    public void setCoinsAmount(int coinsAmount) {
        this.coinsAmount = coinsAmount;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getPlatformGoodsId() {
        return platformGoodsId;
    }

    public void setPlatformGoodsId(String platformGoodsId) {
        this.platformGoodsId = platformGoodsId;
    }

    public String getExStr() {
        return exStr;
    }

    public void setExStr(String exStr) {
        this.exStr = exStr;
    }

    public String getZoneId() {
        return zoneId;
    }

    public void setZoneId(String zoneId) {
        this.zoneId = zoneId;
    }
}
