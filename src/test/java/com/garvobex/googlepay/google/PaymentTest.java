/*
 * Drives purchases through OneSDKWrap.pay and checks three things: the message the game receives,
 * the order kept in StandInServer's accounts, and what PlayStore still owns. PlayStore.sheet
 * decides whether the billing sheet is completed (true) or closed (false). Tests that buy set it
 * to true, and the @After hook sets it back to false, so a true value never carries into the next
 * test. Each test registers a fresh account first, because payment needs a logged-in user id. The
 * statusCode values checked are 0 for a delivered purchase, -2 for a closed sheet and -1 for a
 * refused order.
 */
package com.garvobex.googlepay.google;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.PlayStore;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.jalsania.play.Accounts;
import com.jalsania.play.Phone;
import com.jalsania.wrap.OneSDKWrap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.standin.server.AccountService;
import org.standin.server.StandInServer;

import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
public class PaymentTest {
    /**
     * Pay request template: the first %s is money and the second is goodsId. The tests pair 0.99
     * with gold_60 for a paid purchase and 2.00 with gold_60 for an order that must not be stored.
     */
    private static final String PAY = "{\"roleId\":\"r1\",\"callBackStr\":\"cb\",\"money\":%s,\"payType\":1,\"moreCharge\":0,"
            + "\"productName\":\"gold\",\"rate\":10,\"gameGold\":\"60\",\"goodsId\":\"%s\",\"outOrderNo\":\"o1\",\"coinsAmount\":60,\"sign\":\"s\"}";
    private Phone phone;
    private String name;

    @Before
    public void start() {
        phone = new Phone(false).launchGame();
        name = Accounts.newName("pay");
        Accounts.register(phone, name, "pass123");
    }

    @After
    public void closeSheet() {
        // Resets the static sheet so that one test's answer cannot affect the next test.
        PlayStore.sheet = sku -> false;
    }

    /**
     * Reads the newest stored order; the orders list must not be empty.
     */
    private AccountService.Order lastOrder() {
        List<AccountService.Order> orders = StandInServer.start().accounts.orders;
        return orders.get(orders.size() - 1);
    }

    @Test
    public void paidPurchaseIsDeliveredAndReported() {
        PlayStore.sheet = sku -> true;
        OneSDKWrap.pay(String.format(PAY, "0.99", "gold_60"));
        // Lets the asynchronous billing and delivery steps finish before the checks run.
        phone.idle(500);
        assertEquals("{\"msgkey\":\"key_sdk_pay\",\"statusCode\":0}", phone.lastMessage());
        assertTrue(lastOrder().delivered);
        // Once delivered, the purchase must no longer be owned, so nothing is left to deliver
        // again.
        assertTrue(PlayStore.owned().isEmpty());
    }

    @Test
    public void closedSheetIsACancel() {
        // The sheet is left closing here, so the player backs out. The order must still be stored
        // with its goodsId, as the check below shows.
        OneSDKWrap.pay(String.format(PAY, "4.99", "gold_300"));
        phone.idle(500);
        assertEquals("{\"msgkey\":\"key_sdk_pay\",\"statusCode\":-2}", phone.lastMessage());
        assertEquals("gold_300", lastOrder().goodsId);
    }

    @Test
    public void refusedOrderIsAFailure() {
        // The order count must not change, because a refused order is never stored.
        int before = StandInServer.start().accounts.orders.size();
        OneSDKWrap.pay(String.format(PAY, "2.00", "gold_60"));
        phone.idle(500);
        assertEquals("{\"msgkey\":\"key_sdk_pay\",\"statusCode\":-1}", phone.lastMessage());
        assertEquals(before, StandInServer.start().accounts.orders.size());
    }

    @Test
    public void purchaseLeftUndeliveredIsDeliveredAtTheNextLogin() {
        String userId = OneSDKWrap.getCurrentUserId("");
        // Builds the server order by hand, so its orderId and userId can be attached to the
        // purchase below.
        AccountService.Order order = new AccountService.Order();
        order.orderId = "BT-left";
        order.userId = userId;
        order.goodsId = "gold_60";
        order.money = 0.99;
        StandInServer.start().accounts.orders.add(order);
        // Bought, but the app stopped before it consumed the purchase.
        PlayStore.sheet = sku -> true;
        // Buys directly through BillingClient instead of OneSDKWrap.pay, so nothing in this
        // session consumes or delivers the purchase.
        BillingClient client = BillingClient.newBuilder(phone.app()).setListener((result, purchases) -> { }).build();
        // The one-element array lets the callback hand the SkuDetails back. idle(50) must run
        // before details[0] is read, or it is still null.
        SkuDetails[] details = new SkuDetails[1];
        client.querySkuDetailsAsync(SkuDetailsParams.newBuilder().setSkusList(Collections.singletonList("gold_60")).setType("inapp").build(),
                (result, list) -> details[0] = list.get(0));
        phone.idle(50);
        client.launchBillingFlow(phone.top(), BillingFlowParams.newBuilder().setSkuDetails(details[0])
                .setObfuscatedProfileId(order.orderId).setObfuscatedAccountId(userId).build());
        phone.idle(50);

        // Logging out and back in must deliver the leftover purchase: the order becomes delivered
        // and the game gets statusCode 0.
        OneSDKWrap.logout("");
        Accounts.login(phone, name, "pass123");
        phone.idle(500);
        assertTrue(order.delivered);
        assertEquals("{\"msgkey\":\"key_sdk_pay\",\"statusCode\":0}", phone.lastMessage());
    }
}
