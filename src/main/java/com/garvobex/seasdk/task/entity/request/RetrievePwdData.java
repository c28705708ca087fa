package com.garvobex.seasdk.task.entity.request;

import com.garvobex.seasdk.task.entity.OpType;

/**
 * Ask for a password reset code, sent to the email bound to the account.
 */
public class RetrievePwdData extends BasePostData {
    private final String account;

    public RetrievePwdData(String account) {
        this.account = account;
        opType = OpType.OP_RETRIEVEPWD;
    }

    public String getAccount() {
        return account;
    }
}
