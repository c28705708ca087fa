/*
 * Plain holder for the fields of a payment signing request, all public strings; toString joins
 * every field, key included, as name=value pairs separated by commas, in an order that differs
 * from the declaration order.
 */
package com.garvobex.onesdk.frame.eneity.sdk;

public class PaySignModel {
    public String roleId;
    public String userId;
    public String outOrderNo;
    public String goodsId;
    public String money;
    public String callBackInfo;
    public String key;
    public String platformGoodsId;

    @Override
    public String toString() {
        return "PaySignModel: "
                + "userId=" + this.userId + ","
                + "outOrderNo=" + this.outOrderNo + ","
                + "roleId=" + this.roleId + ","
                + "goodsId=" + this.goodsId + ","
                + "money=" + this.money + ","
                + "callBackInfo=" + this.callBackInfo + ","
                + "key=" + this.key + ","
                + "platformGoodsId=" + this.platformGoodsId;
    }
}
