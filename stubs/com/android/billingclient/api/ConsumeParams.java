/*
 * Stand-in for Google Play Billing (a billing service is not rebuilt), with the members this
 * project calls. Its store has every product it is asked for and keeps the purchases not yet
 * consumed. The purchase sheet answers unpaid, as a player who closes it: PlayStore.sheet may be
 * set to pay only by code among the tests.
 */
package com.android.billingclient.api;

public final class ConsumeParams {
    final String purchaseToken;

    private ConsumeParams(String purchaseToken) {
        this.purchaseToken = purchaseToken;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private String purchaseToken;

        public Builder setPurchaseToken(String purchaseToken) {
            this.purchaseToken = purchaseToken;
            return this;
        }

        public ConsumeParams build() {
            return new ConsumeParams(purchaseToken);
        }
    }
}
