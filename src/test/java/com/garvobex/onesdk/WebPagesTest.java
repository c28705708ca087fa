package com.garvobex.onesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.http.SslCertificate;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;

import com.garvobex.onesdk.frame.ui.customer.WebViewActivity;
import com.jalsania.play.Accounts;
import com.jalsania.play.Phone;
import com.jalsania.wrap.OneSDKWrap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
public class WebPagesTest {
    private Phone phone;

    @Before
    public void start() {
        phone = new Phone(false).launchGame();
    }

    @Test
    public void customerServiceGivesItsPageTheUsersInfo() throws Exception {
        Accounts.register(phone, Accounts.newName("help"), "pass123");
        OneSDKWrap.openCustomerService("");
        phone.idle(300);
        assertTrue(phone.top() instanceof WebViewActivity);
        WebView page = phone.webViews().get(0);
        assertEquals("http://127.0.0.1:18080/pages/service.html", page.getUrl());
        // Only an Object comes back for the bridge registered as nativeBridge, so postMessage is
        // looked up and called by reflection.
        Object bridge = phone.bridge("nativeBridge");
        java.lang.reflect.Method post = bridge.getClass().getMethod("postMessage", String.class);
        post.setAccessible(true);
        // Asks for userInfo with callback name cb. The answer is loaded into the page as a
        // javascript: URL that calls cb with data containing the current userId.
        post.invoke(bridge, "{\"_action\":\"get\",\"_target\":\"userInfo\",\"_cb\":\"cb\"}");
        phone.idle(300);
        String answer = shadowOf(page).getLastLoadedUrl();
        assertTrue(answer, answer.startsWith("javascript:cb('") && answer.contains("\"userId\":\"" + OneSDKWrap.getCurrentUserId("") + "\""));
        // After the page moves to another host, the same request must get no answer, so the last
        // loaded URL is still the followed link.
        phone.followLink("http://other.example/x.html");
        post.invoke(bridge, "{\"_action\":\"get\",\"_target\":\"userInfo\",\"_cb\":\"cb\"}");
        phone.idle(300);
        assertEquals("http://other.example/x.html", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void anUntrustedCertificateStopsThePageEvenWhenThePlayerConfirms() {
        OneSDKWrap.openCustomerService("");
        phone.idle(300);
        WebView page = phone.webViews().get(0);
        final boolean[] proceeded = new boolean[1];
        // Calls the page's WebViewClient directly with an untrusted-certificate error and a
        // handler that records whether proceed was called.
        shadowOf(page).getWebViewClient().onReceivedSslError(page, new SslErrorHandler() {
            @Override
            public void proceed() {
                proceeded[0] = true;
            }

            @Override
            public void cancel() {
            }
        }, new SslError(SslError.SSL_UNTRUSTED, new SslCertificate("a", "b", "c", "d"), page.getUrl()));
        phone.idle(100);
        // Tapping OK on the warning must still leave proceed uncalled.
        assertTrue(phone.tap("OK"));
        assertFalse(proceeded[0]);
    }

    @Test
    public void anInterruptedPermissionRequestCancelsThePagesFileChoice() {
        OneSDKWrap.openCustomerService("");
        phone.idle(300);
        WebView page = phone.webViews().get(0);
        final boolean[] answered = new boolean[1];
        // The callback records true only when the chooser is answered with null, which means no
        // file was chosen.
        shadowOf(page).getWebChromeClient().onShowFileChooser(page, value -> answered[0] = value == null, null);
        phone.idle(100);
        // Next leads to the permission request. A permission result with empty arrays, as an
        // interrupted request delivers, must cancel the file choice.
        assertTrue(phone.tap("Next"));
        phone.top().onRequestPermissionsResult(900, new String[0], new int[0]);
        assertTrue(answered[0]);
    }

    @Test
    public void pagesOpenInTheAppOrInTheBrowserAsAsked() {
        OneSDKWrap.showBBSpage("");
        phone.idle(300);
        assertEquals("http://127.0.0.1:18080/pages/bbs.html", phone.webViews().get(0).getUrl());
        // With isUserBrowser set to true, the URL goes to an outside ACTION_VIEW intent instead of
        // a page in the app.
        OneSDKWrap.showWebBrowser("{\"url\":\"http://127.0.0.1:18080/pages/news.html\",\"isUserBrowser\":true}");
        phone.idle(300);
        Intent browser = phone.outsideIntents.get(phone.outsideIntents.size() - 1);
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://127.0.0.1:18080/pages/news.html", browser.getDataString());
    }

    @Test
    public void translationsAndAFailedOneReachTheGame() {
        // The first call is made before any login and expects the failure message. The same call
        // after registering must return the translated text.
        OneSDKWrap.translate("{\"text\":\"hello friend\",\"language\":\"fr\"}");
        phone.idle(500);
        assertEquals("{\"msgkey\":\"key_sdk_translate\",\"statusCode\":-1,\"text\":\"The translation failed\"}", phone.lastMessage());
        Accounts.register(phone, Accounts.newName("words"), "pass123");
        OneSDKWrap.translate("{\"text\":\"hello friend\",\"language\":\"fr\"}");
        phone.idle(500);
        assertEquals("{\"result\":\"bonjour ami\",\"msgkey\":\"key_sdk_translate\",\"text\":\"hello friend\",\"statusCode\":0}", phone.lastMessage());
    }

    @Test
    public void theTransitionIsShownAndHidden() {
        OneSDKWrap.showTransition("");
        phone.idle(100);
        // The text checked includes the single ellipsis character, not three dots.
        assertTrue(phone.shows("Loading…"));
        OneSDKWrap.hideTransition("");
        phone.idle(100);
        assertFalse(phone.shows("Loading…"));
    }
}
