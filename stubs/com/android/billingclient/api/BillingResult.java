/*
 * Stand-in for Google Play Billing (a billing service is not rebuilt), with the members this
 * project calls. Its store has every product it is asked for and keeps the purchases not yet
 * consumed. The purchase sheet answers unpaid, as a player who closes it: PlayStore.sheet may be
 * set to pay only by code among the tests.
 */
package com.android.billingclient.api;

public final class BillingResult {
    private final int responseCode;
    private final String debugMessage;

    BillingResult(int responseCode, String debugMessage) {
        this.responseCode = responseCode;
        this.debugMessage = debugMessage;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public String getDebugMessage() {
        return debugMessage;
    }
}
