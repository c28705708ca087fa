package com.garvobex.onesdk.frame.eneity.onesdk;

import com.garvobex.onesdk.frame.eneity.Args;
import com.garvobex.seasdk.btcore.common.entity.PaymentInfo;

/**
 * A payment of the game, with its extra arguments.
 */
public class SDKPaymentInfo extends PaymentInfo {
    private Args args;

    public Args getArgs() {
        return args;
    }

    public void setArgs(Args args) {
        this.args = args;
    }
}
