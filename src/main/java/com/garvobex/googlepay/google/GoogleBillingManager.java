/*
 * Wraps the Play Billing client as a process-wide singleton that loads one-time product details,
 * starts purchases and consumes what was bought. Callers first call initialize, which builds the
 * client and connects. Every call to the billing client goes through executeRunnable, which runs
 * the work now if a connection is up and otherwise reconnects first. Purchases from the
 * purchase-update callback and from the purchase query both reach handlePurchase, which consumes
 * each purchased item and reports the result to the stored GooglePayListener. Product details and
 * in-flight purchases are cached in two maps shared by these callbacks.
 */
package com.garvobex.googlepay.google;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.garvobex.seasdk.btcore.common.util.BtsdkLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GoogleBillingManager {
    /**
     * The instance is built only when this holder class is first loaded, which happens on the
     * first getInstance call.
     */
    private static class GoogleBillingManagerHolder {
        private static final GoogleBillingManager sGoogleBillingManager = new GoogleBillingManager();
    }

    private GoogleBillingManager() {
    }

    public static GoogleBillingManager getInstance() {
        return GoogleBillingManagerHolder.sGoogleBillingManager;
    }

    /**
     * Set true only when setup finishes with OK and false on disconnect; executeRunnable reads it
     * to decide whether to reconnect first.
     */
    private boolean mIsServiceConnected;
    private BillingClient mBillingClient;
    /**
     * Caches product details by product id; it is filled only from successful detail queries and
     * never cleared, so pay can skip the query for known products.
     */
    private Map<String, SkuDetails> mSkuMap = new HashMap<>(32);
    private GooglePayListener mPayListener;
    /**
     * Holds purchases by order id while a consume is pending; an order id already present makes
     * handlePurchase do nothing, so the update callback and the purchase query cannot consume the
     * same order twice.
     */
    HashMap<String, Purchase> mPurchaseMap = new HashMap<>(8);

    private void log(String msg) {
        BtsdkLog.p("BtsdkLog_billing", msg);
    }

    private void logBillingResult(String tag, BillingResult billingResult) {
        log(tag + " billingResult :" + billingResult.getResponseCode() + "," + billingResult.getDebugMessage());
    }

    /**
     * Must run before any other public method, since the others use mBillingClient and
     * mPayListener set here; calling it again replaces both.
     */
    public void initialize(Activity activity, final GooglePayListener listener) {
        mPayListener = listener;
        mBillingClient = BillingClient.newBuilder(activity).enablePendingPurchases().setListener(new PurchasesUpdatedListener() {
            @Override
            public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> list) {
                logBillingResult("onPurchasesUpdated", billingResult);
                // A null list with OK falls through to the final branch and is reported as a
                // failure.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && list != null) {
                    BtsdkLog.d("onPurchasesUpdated " + list.toString());
                    for (Purchase purchase : list) {
                        handlePurchase(purchase);
                    }
                } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
                    listener.onCancel();
                } else {
                    //Handle any other error codes.
                    listener.onFail("google pay fail,onPurchasesUpdated code : " + billingResult.getResponseCode() + ",msg : " + billingResult.getDebugMessage());
                }
            }
        }).build();
        // Passing no runnable means setup only triggers the purchase query, which picks up
        // purchases left unconsumed from earlier sessions.
        startConnection(null);
    }

    /**
     * The runnable runs only if setup returns OK; on any other code it is dropped and its caller
     * never gets a callback.
     */
    public void startConnection(final Runnable runnable) {
        BtsdkLog.d("startConnection");
        mBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                logBillingResult("onBillingSetupFinished", billingResult);
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    mIsServiceConnected = true;
                    // The pending work runs before queryPurchases, so a waiting pay or detail
                    // query is sent first.
                    if (runnable != null) {
                        runnable.run();
                    }
                    // The BillingClient is ready. You can query purchases here.
                    queryPurchases();
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                log("onBillingServiceDisconnected");
                // Only clears the flag; the next executeRunnable call reconnects.
                mIsServiceConnected = false;
            }
        });
    }

    public void querySkuDetailsInApp(List<String> skuList, SkuDetailsListener listener) {
        querySkuDetails(skuList, BillingClient.SkuType.INAPP, listener);
    }

    /**
     * A cached product answers at once, on the caller's thread, with OK and a one-item list;
     * otherwise a one-item query is sent.
     */
    public void querySkuDetailsInApp(String sku, SkuDetailsListener listener) {
        if (mSkuMap.get(sku) != null) {
            List<SkuDetails> list = new ArrayList<>();
            list.add(mSkuMap.get(sku));
            listener.onResponse(BillingClient.BillingResponseCode.OK, list);
        } else {
            List<String> list = new ArrayList<>(2);
            list.add(sku);
            querySkuDetails(list, BillingClient.SkuType.INAPP, listener);
        }
    }

    /**
     * Caching happens in the response callback, so the listener sees the map already updated for
     * every returned product.
     */
    private void querySkuDetails(final List<String> skuList, final String skuType, final SkuDetailsListener listener) {
        executeRunnable(new Runnable() {
            @Override
            public void run() {
                SkuDetailsParams.Builder builder = SkuDetailsParams.newBuilder();
                builder.setSkusList(skuList).setType(skuType);
                BtsdkLog.d("querySkuDetails skuList :" + skuList.toString());
                mBillingClient.querySkuDetailsAsync(builder.build(), new SkuDetailsResponseListener() {
                    @Override
                    public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> list) {
                        logBillingResult("onSkuDetailsResponse", billingResult);
                        // Non-OK results cache nothing, but the listener is still called with the
                        // response code and the list as returned.
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                            if (list != null && list.size() > 0) {
                                for (SkuDetails skuDetails : list) {
                                    log("onSkuDetailsResponse skuDetails: " + skuDetails.toString());
                                    mSkuMap.put(skuDetails.getSku(), skuDetails);
                                }
                            } else {
                                log("onSkuDetailsResponse List<SkuDetails> is null");
                            }
                        }
                        if (listener != null) {
                            // An exception thrown by the listener is caught and printed here so it
                            // does not escape into the billing client callback.
                            try {
                                listener.onResponse(billingResult.getResponseCode(), list);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * The two extra strings are passed to the billing flow as the profile id and account id.
     */
    public void pay(final Activity activity, final String sku, final String extra1, final String extra2) {
        SkuDetails skuDetails = mSkuMap.get(sku);
        if (skuDetails != null) {
            launchBillingFlow(activity, skuDetails, extra1, extra2);
        } else {
            querySkuDetailsInApp(sku, new SkuDetailsListener() {
                @Override
                public void onResponse(int responseCode, List<SkuDetails> skuDetailsList) {
                    // The map is checked again rather than the returned list, so any failed or
                    // empty query ends in onFail, for example when the product id is unknown to
                    // the store.
                    SkuDetails skuDetails = mSkuMap.get(sku);
                    if (skuDetails != null) {
                        launchBillingFlow(activity, skuDetails, extra1, extra2);
                    } else {
                        mPayListener.onFail("google pay fail,query sku is null");
                    }
                }
            });
        }
    }

    /**
     * An OK code here only means the purchase screen was shown; the outcome arrives later through
     * onPurchasesUpdated.
     */
    private void launchBillingFlow(final Activity activity, final SkuDetails skuDetails, final String extra1, final String extra2) {
        executeRunnable(new Runnable() {
            @Override
            public void run() {
                BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                        .setSkuDetails(skuDetails)
                        .setObfuscatedProfileId(extra1)
                        .setObfuscatedAccountId(extra2)
                        .build();
                int responseCode = mBillingClient.launchBillingFlow(activity, flowParams).getResponseCode();
                log("launchBillingFlow responseCode : " + responseCode);
                // Only a launch failure is reported here; cancel and success come through the
                // update listener.
                if (responseCode != BillingClient.BillingResponseCode.OK) {
                    mPayListener.onFail("google pay fail,launchBillingFlow fail");
                }
            }
        });
    }

    /**
     * A purchase is consumed only if its order id is not already in the map and its state is
     * PURCHASED.
     */
    private void handlePurchase(final Purchase purchase) {
        BtsdkLog.d("handlePurchase " + purchase.toString());
        if (mPurchaseMap.get(purchase.getOrderId()) == null) {
            mPurchaseMap.put(purchase.getOrderId(), purchase);
            // A purchase in any other state is still recorded in the map and returns here without
            // a consume, so later calls with that order id are skipped.
            if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) {
                return;
            }

            executeRunnable(new Runnable() {
                @Override
                public void run() {
                    ConsumeParams consumeParams =
                            ConsumeParams.newBuilder()
                                    .setPurchaseToken(purchase.getPurchaseToken())
                                    .build();

                    ConsumeResponseListener listener = new ConsumeResponseListener() {
                        @Override
                        public void onConsumeResponse(BillingResult billingResult, String puchaseToken) {
                            logBillingResult("onConsumeResponse", billingResult);
                            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                                // Handle the success of the consume operation.
                                mPurchaseMap.remove(purchase.getOrderId());
                                // The order id is removed before success is reported, so the map
                                // no longer holds this purchase.
                                mPayListener.onPurchaseSuccess(purchase);
                            } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.ITEM_NOT_OWNED) {
                                //ITEM_NOT_OWNED 不重试
                                log("onConsumeResponse ITEM_NOT_OWNED 不重试");
                            } else {
                                // The order id is removed before the retry so the retried call
                                // passes the map check; for example, a consume that fails with
                                // SERVICE_UNAVAILABLE reports onPurchaseFail, then handlePurchase
                                // runs again 10000 ms later on the main thread, and repeats while
                                // that code keeps coming back. ITEM_NOT_OWNED takes the branch
                                // above instead, which leaves the order id in the map and
                                // schedules no retry.
                                mPurchaseMap.remove(purchase.getOrderId());
                                mPayListener.onPurchaseFail(purchase);
                                //其他code，定时10秒后重试
                                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        BtsdkLog.d("失败10S重试handlePurchase ");
                                        handlePurchase(purchase);
                                    }
                                }, 10000);
                            }
                        }
                    };
                    BtsdkLog.d("consumeAsync : " + purchase.toString());
                    mBillingClient.consumeAsync(consumeParams, listener);
                }
            });
        }
    }

    /**
     * Does nothing before initialize has created the client; each purchase returned with OK goes
     * through the same map check in handlePurchase.
     */
    public void queryPurchases() {
        if (mBillingClient != null) {
            executeRunnable(new Runnable() {
                @Override
                public void run() {
                    BtsdkLog.d("queryPurchasesAsync");
                    mBillingClient.queryPurchasesAsync(BillingClient.SkuType.INAPP, new PurchasesResponseListener() {
                        @Override
                        public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> list) {
                            logBillingResult("onQueryPurchasesResponse", billingResult);
                            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                                for (Purchase purchase : list) {
                                    handlePurchase(purchase);
                                }
                            }
                        }
                    });
                }
            });
        }
    }

    /**
     * When no connection is up, the runnable is handed to startConnection and runs only after a
     * successful setup, together with the purchase query that setup triggers.
     */
    private void executeRunnable(Runnable runnable) {
        if (mIsServiceConnected) {
            runnable.run();
        } else {
            startConnection(runnable);
        }
    }
}
