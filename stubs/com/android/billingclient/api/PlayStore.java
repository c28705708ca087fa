/*
 * Stand-in for Google Play Billing (a billing service is not rebuilt), with the members this
 * project calls. Its store has every product it is asked for and keeps the purchases not yet
 * consumed. The purchase sheet answers unpaid, as a player who closes it: PlayStore.sheet may be
 * set to pay only by code among the tests.
 */
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public final class PlayStore {
    /** What the player does on the purchase sheet: true buys the product, false closes the sheet. */
    public interface Sheet {
        boolean buy(String sku);
    }

    /** The player closes the sheet without paying. */
    public static volatile Sheet sheet = sku -> false;

    private static final List<Purchase> owned = new ArrayList<>();

    private PlayStore() {
    }

    static synchronized Purchase buy(BillingFlowParams params) {
        Purchase purchase = new Purchase("GPA." + UUID.randomUUID().toString().substring(0, 13), params.sku,
                "token-" + UUID.randomUUID(), params.profileId, params.accountId);
        owned.add(purchase);
        return purchase;
    }

    /** Purchases bought and not consumed yet. */
    public static synchronized List<Purchase> owned() {
        return new ArrayList<>(owned);
    }

    static synchronized boolean consume(String token) {
        for (Purchase p : owned) {
            if (p.getPurchaseToken().equals(token)) {
                owned.remove(p);
                return true;
            }
        }
        return false;
    }
}
