/*
 * Describes a request that upgrades a third-party login into an account of the game. The Builder
 * gathers the account, password, third-party identity and platform, and build() passes them to the
 * private constructor. The constructor also writes the identity into the inherited field and fixes
 * the operation type. Nothing is checked, so unset values stay null.
 */
package com.garvobex.seasdk.task.entity.request;

import com.garvobex.seasdk.task.entity.OpType;

/**
 * Turn a third-party login (platform and its identity) into an account of the game.
 */
public class UpgradeAccountData extends BasePostData {
    private final String account;
    private final String password;
    private final String platform;

    private UpgradeAccountData(Builder builder) {
        account = builder.account;
        password = builder.password;
        // The identity goes into the field inherited from BasePostData rather than a field of its
        // own, so getIdentity() on the base returns the builder's value.
        identity = builder.identity;
        platform = builder.platform;
        opType = OpType.OP_UPGRADEACCOUNT;
    }

    public String getAccount() {
        return account;
    }

    public static final class Builder {
        private String account;
        private String password;
        private String identity;
        private String platform;

        public Builder account(String val) {
            account = val;
            return this;
        }

        public Builder password(String val) {
            password = val;
            return this;
        }

        public Builder identity(String val) {
            identity = val;
            return this;
        }

        public Builder platform(String val) {
            platform = val;
            return this;
        }

        public UpgradeAccountData build() {
            return new UpgradeAccountData(this);
        }
    }
}
