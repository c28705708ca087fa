/*
 * Stand-in for Google Play Billing (a billing service is not rebuilt), with the members this
 * project calls. Its store has every product it is asked for and keeps the purchases not yet
 * consumed. The purchase sheet answers unpaid, as a player who closes it: PlayStore.sheet may be
 * set to pay only by code among the tests.
 */
package com.android.billingclient.api;

public final class BillingFlowParams {
    final String sku;
    final String profileId;
    final String accountId;

    private BillingFlowParams(String sku, String profileId, String accountId) {
        this.sku = sku;
        this.profileId = profileId;
        this.accountId = accountId;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private SkuDetails skuDetails;
        private String profileId;
        private String accountId;

        public Builder setSkuDetails(SkuDetails skuDetails) {
            this.skuDetails = skuDetails;
            return this;
        }

        public Builder setObfuscatedProfileId(String profileId) {
            this.profileId = profileId;
            return this;
        }

        public Builder setObfuscatedAccountId(String accountId) {
            this.accountId = accountId;
            return this;
        }

        public BillingFlowParams build() {
            return new BillingFlowParams(skuDetails.getSku(), profileId, accountId);
        }
    }
}
