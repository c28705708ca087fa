/*
 * Robolectric tests of the SDK's account screens, opened through OneSDKWrap over a running game.
 * They cover how login pages stack and unwind with back, the toasts from form checks, and the
 * agreements a guest must tick. They also cover what the user center offers to registered and
 * guest users, that the web bridge answers only on its own site, and two edge cases of page
 * handling. Each call that opens a screen is followed by an idle so the activity and its fragments
 * appear before the checks.
 */
package com.belravel.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.belravel.ui.activity.UbUiActivity;
import com.belravel.ui.activity.UbeejoyWebActivity;
import com.belravel.ui.fragment.AccountLoginFragment;
import com.belravel.ui.fragment.LoginHomeFragment;
import com.belravel.ui.fragment.RegisterFragment;
import com.belravel.ui.view.BasePageView;
import com.belravel.ui.view.ChangePwdView;
import com.jalsania.play.Accounts;
import com.jalsania.play.Phone;
import com.jalsania.unity.MainActivity;
import com.jalsania.wrap.OneSDKWrap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Method;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
public class AccountScreensTest {
    private Phone phone;

    @Before
    public void start() {
        // Every test starts with the game's MainActivity running.
        phone = new Phone(false).launchGame();
    }

    @Test
    public void loginShowsTheInitLoginWaysAndPagesGoBackWithBack() {
        OneSDKWrap.login("");
        phone.idle(300);
        assertTrue(phone.top() instanceof UbUiActivity);
        assertTrue(phone.shows("Account login") && phone.shows("Play as guest") && phone.shows("Google"));

        // Each tap pushes a page and each back pops one, checked through UbUiManager's top
        // fragment; the last back closes the login activity.
        phone.tap("Account login");
        assertTrue(UbUiManager.getInstance().getTopFragment() instanceof AccountLoginFragment);
        phone.tap("Sign up");
        assertTrue(UbUiManager.getInstance().getTopFragment() instanceof RegisterFragment);
        phone.back();
        assertTrue(UbUiManager.getInstance().getTopFragment() instanceof AccountLoginFragment);
        phone.back();
        assertTrue(UbUiManager.getInstance().getTopFragment() instanceof LoginHomeFragment);
        phone.back();
        assertTrue(phone.top() instanceof MainActivity);
        // Leaving login this way sends the game a key_sdk_login message with status -2.
        assertEquals("{\"msgkey\":\"key_sdk_login\",\"statusCode\":-2}", phone.lastMessage());
    }

    @Test
    public void formChecksSayWhatIsWrong() {
        OneSDKWrap.login("");
        phone.idle(300);
        phone.tap("Account login");
        // Checks run in order and each stops at the first failure: an empty account is reported
        // before anything else.
        phone.tap("Log in");
        assertEquals("Please enter an account", phone.lastToast());
        phone.tap("Sign up");
        // "1bad" fails both as 4 characters and as starting with a digit.
        phone.type("Account (6-20 letters or digits)", "1bad");
        phone.tap("Register");
        assertEquals("An account has 6-20 letters, digits or _ and starts with a letter", phone.lastToast());
        phone.type("Account (6-20 letters or digits)", "goodname");
        // "abc" has only 3 characters; "abcdef1" below has 7 and passes.
        phone.type("Password (6-20 letters or digits)", "abc");
        phone.tap("Register");
        assertEquals("A password has 6-20 letters or digits", phone.lastToast());
        phone.type("Password (6-20 letters or digits)", "abcdef1");
        // Only the privacy box is ticked, so the terms of service agreement is still missing.
        phone.tick("I agree to the Privacy Policy");
        phone.tap("Register");
        assertEquals("Please agree to the privacy policy and the terms of service", phone.lastToast());
    }

    @Test
    public void guestLoginNeedsBothAgreements() {
        OneSDKWrap.login("");
        phone.idle(300);
        phone.tap("Play as guest");
        // With just one of the two agreements ticked, the toast appears and the guest dialog stays
        // open.
        phone.tick("I agree to the Privacy Policy");
        phone.tap("Agree and play");
        assertEquals("Please agree to the privacy policy and the terms of service", phone.lastToast());
        assertTrue(phone.shows("Agree and play"));
    }

    @Test
    public void userCenterOffersWhatThePlatformGetsAndSupportChoices() {
        Accounts.register(phone, Accounts.newName("uc"), "pass123");
        OneSDKWrap.showUserCenter("");
        phone.idle(300);
        // A registered account is offered email binding, a password page and switching, but not
        // account binding.
        assertTrue(phone.shows("Bind email") && phone.shows("Password") && phone.shows("Switch"));
        assertFalse(phone.shows("Bind account"));

        phone.tap("Password");
        phone.type("Old password", "pass123");
        // Equal old and new passwords are refused.
        phone.type("New password", "pass123");
        phone.tap("Confirm");
        assertEquals("The new password must differ from the old one", phone.lastToast());
        phone.back();

        phone.tap("Support");
        assertTrue(phone.shows("FAQ") && phone.shows("Customer service"));
        phone.tap("FAQ");
        assertTrue(UbUiManager.getInstance().getTopFragment() instanceof com.belravel.ui.fragment.FAQFragment);
    }

    @Test
    public void guestUserCenterOffersBindAccountAndSwitchWarnsOfTheRisk() {
        OneSDKWrap.login("");
        phone.idle(300);
        phone.tap("Play as guest");
        // Ticking both agreements starts guest play, which then offers to bind the guest account;
        // Later declines the offer.
        phone.tick("I agree to the Privacy Policy");
        phone.tick("I agree to the Terms of Service");
        phone.tap("Agree and play");
        assertTrue(phone.shows("Bind your guest account"));
        phone.tap("Later");
        OneSDKWrap.showUserCenter("");
        phone.idle(300);
        // For a guest the user center swaps Bind email for Bind account, and Switch warns before
        // leaving.
        assertTrue(phone.shows("Bind account") && !phone.shows("Bind email"));
        phone.tap("Switch");
        assertTrue(phone.shows("Your progress is at risk"));
    }

    @Test
    public void theDeletionPageGetsTheUsersInfoOnlyOnItsOwnSite() throws Exception {
        Accounts.register(phone, Accounts.newName("gone"), "pass123");
        phone.top().startActivity(new Intent(phone.top(), UbeejoyWebActivity.class));
        phone.idle(300);
        WebView page = phone.webViews().get(0);
        Object bridge = phone.bridge("nativeBridge");
        Method post = bridge.getClass().getMethod("postMessage", String.class);
        // A get request for userInfo with callback cb is answered by evaluating
        // javascript:cb('...') in the page.
        post.invoke(bridge, "{\"_action\":\"get\",\"_target\":\"userInfo\",\"_cb\":\"cb\"}");
        phone.idle(300);
        assertTrue(shadowOf(page).getLastEvaluatedJavascript().startsWith("javascript:cb('"));
        page.loadUrl("http://other.example/x.html");
        post.invoke(bridge, "{\"_action\":\"get\",\"_target\":\"userInfo\",\"_cb\":\"other\"}");
        phone.idle(300);
        // After the page moves to another site, the same request with callback other gets no
        // answer: the last evaluated script is still the cb one.
        assertTrue(shadowOf(page).getLastEvaluatedJavascript().startsWith("javascript:cb('"));
    }

    @Test
    public void aPageTagWithoutAPageLeavesThePageShown() {
        OneSDKWrap.login("");
        phone.idle(300);
        ((UbUiActivity) phone.top()).addFragment("TAG_PAGE_NONE", null, true, true);
        // After the tag is handled, the login page is still shown.
        phone.idle(100);
        assertTrue(phone.shows("Account login"));
    }

    @Test
    public void aPageMovedBeforeItsLayoutTakesBothFractions() {
        BasePageView view = new ChangePwdView(phone.top(), null);
        // The fractions are set before the view has a size.
        view.setYTranslation(0.5f);
        view.setXTranslation(0.25f);
        ((ViewGroup) phone.top().findViewById(android.R.id.content)).addView(view, new ViewGroup.LayoutParams(400, 200));
        phone.idle(100);
        // Once laid out at 400 by 200, X is 0.25 × 400 = 100 and Y is 0.5 × 200 = 100, so both
        // stored fractions were applied.
        assertEquals(100f, view.getTranslationX(), 0.1f);
        assertEquals(100f, view.getTranslationY(), 0.1f);
    }
}
