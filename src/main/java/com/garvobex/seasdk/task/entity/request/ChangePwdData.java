/*
 * Describes a password change request. The Builder collects the account and the two passwords, and
 * build() hands them to the private constructor. The constructor copies them into final fields and
 * fixes the operation type. The builder does not set the inherited appId, identity and device.
 */
package com.garvobex.seasdk.task.entity.request;

import com.garvobex.seasdk.task.entity.OpType;

/**
 * Change an account's password: the old and new ones as MD5 hex.
 */
public class ChangePwdData extends BasePostData {
    private final String account;
    private final String oPw;
    private final String nPw;

    private ChangePwdData(Builder builder) {
        account = builder.account;
        oPw = builder.oPw;
        nPw = builder.nPw;
        // The operation type is fixed here, so every built instance is a change-password request
        // whatever the builder held.
        opType = OpType.OP_CHANGEPWD;
    }

    public String getAccount() {
        return account;
    }

    public static final class Builder {
        private String account;
        private String oPw;
        private String nPw;

        public Builder account(String val) {
            account = val;
            return this;
        }

        public Builder oPw(String val) {
            oPw = val;
            return this;
        }

        public Builder nPw(String val) {
            nPw = val;
            return this;
        }

        /**
         * No checks: any value left unset stays null in the request.
         */
        public ChangePwdData build() {
            return new ChangePwdData(this);
        }
    }
}
