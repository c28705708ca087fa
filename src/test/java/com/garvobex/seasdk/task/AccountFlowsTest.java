/*
 * Walks the account flows through the SDK's login screens: init, registering and logging in with
 * their errors, automatic login of a remembered account, guest play and binding, email codes and
 * password reset, and restoring an account that is waiting for deletion. Screens are driven by the
 * visible text that Phone taps and types into. Results are read from the messages sent to the
 * game, from toasts, from OneSDKWrap getters and from account records in StandInServer. Some tests
 * change a server record partway through, through accounts.find, to produce an expired login or a
 * pending deletion. The user types checked are 2 right after registering, 1 for a guest, and 0
 * after a password login or a bind.
 */
package com.garvobex.seasdk.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.belravel.ui.UbUiManager;
import com.belravel.ui.constant.UIConfig;
import com.jalsania.play.Accounts;
import com.jalsania.play.Phone;
import com.jalsania.unity.MainActivity;
import com.jalsania.wrap.OneSDKWrap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.standin.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
public class AccountFlowsTest {
    private Phone phone;

    @Before
    public void start() {
        phone = new Phone(false).launchGame();
    }

    @Test
    public void initReachesTheGameAndTheLoginWays() {
        assertTrue(phone.messages.contains("{\"msgkey\":\"key_sdk_init\",\"statusCode\":0}"));
        // checkSdkInit must answer 1 after the init message above was sent with statusCode 0.
        assertEquals(1, OneSDKWrap.checkSdkInit(""));
        assertTrue(UIConfig.isShowLoginWay("GOOGLE"));
    }

    @Test
    public void registerLoginAndTheirErrors() {
        String name = Accounts.newName("reg");
        Accounts.register(phone, name, "pass123");
        assertTrue(phone.lastMessage().contains("\"msgkey\":\"key_sdk_login\"") && phone.lastMessage().contains("\"statusCode\":0"));
        String userId = OneSDKWrap.getCurrentUserId("");
        assertEquals(2, OneSDKWrap.getUserType(""));
        assertTrue(OneSDKWrap.isShowUserCenterButton(""));

        OneSDKWrap.logout("");
        phone.idle(100);
        assertEquals("{\"msgkey\":\"key_sdk_logout\",\"statusCode\":0}", phone.lastMessage());

        // A wrong password must give both a toast and a -1 login message.
        Accounts.login(phone, name, "wrong99");
        assertEquals("Wrong account or password", phone.lastToast());
        assertEquals("{\"msgkey\":\"key_sdk_login\",\"statusCode\":-1}", phone.lastMessage());
        // Signing up again with the same name must be refused with a toast.
        phone.tap("Sign up");
        phone.type("Account (6-20 letters or digits)", name);
        phone.type("Password (6-20 letters or digits)", "other12");
        phone.tick("I agree to the Privacy Policy");
        phone.tick("I agree to the Terms of Service");
        phone.tap("Register");
        assertEquals("The account name is taken", phone.lastToast());

        // Only the password is typed before logging in. The user id must still match the one from
        // registering, and the type changes from 2 to 0.
        phone.back();
        phone.type("Password", "pass123");
        phone.tap("Log in");
        assertEquals(userId, OneSDKWrap.getCurrentUserId(""));
        assertEquals(0, OneSDKWrap.getUserType(""));
        assertTrue(phone.top() instanceof MainActivity);
    }

    @Test
    public void rememberedAccountLogsInAutomaticallyUnlessSkipped() {
        String name = Accounts.newName("auto");
        Accounts.register(phone, name, "pass123");
        OneSDKWrap.login("");
        phone.idle(300);
        // Skip must stop the automatic login and show the account login screen instead.
        phone.tap("Skip");
        assertTrue(phone.shows("Account login"));
        phone.back();
        OneSDKWrap.login("");
        // Waits 2500 ms without tapping anything, so the remembered account logs in by itself.
        phone.idle(2500);
        assertTrue(phone.top() instanceof MainActivity);
        assertTrue(phone.lastMessage().contains("\"statusCode\":0"));

        // Logged in elsewhere since: the remembered login has expired.
        StandInServer.start().accounts.find("userName", name).identity = "elsewhere";
        OneSDKWrap.login("");
        phone.idle(2500);
        assertEquals("Your login has expired", phone.lastToast());
        phone.tap("Log in again");
        assertTrue(phone.shows("Account login"));
    }

    @Test
    public void guestBindsToANewAccount() {
        OneSDKWrap.login("");
        phone.idle(300);
        // The guest path needs both agreements ticked before Agree and play.
        phone.tap("Play as guest");
        phone.tick("I agree to the Privacy Policy");
        phone.tick("I agree to the Terms of Service");
        phone.tap("Agree and play");
        assertEquals(1, OneSDKWrap.getUserType(""));
        phone.tap("Later");
        OneSDKWrap.openBindAccount("");
        phone.idle(300);
        phone.type("Account (6-20 letters or digits)", Accounts.newName("bind"));
        phone.type("Password (6-20 letters or digits)", "pass123");
        phone.tap("Bind");
        assertEquals("{\"msgkey\":\"key_sdk_visitor_bind\",\"statusCode\":0}", phone.lastMessage());
        assertEquals(0, OneSDKWrap.getUserType(""));
    }

    @Test
    public void leavingTheBindPageTellsTheGame() {
        OneSDKWrap.login("");
        phone.idle(300);
        // Logs in with Google. Leaving the bind page with back must then send the bind message
        // with -1.
        phone.tap("Google");
        OneSDKWrap.openBindAccount("");
        phone.idle(300);
        phone.back();
        assertEquals("{\"msgkey\":\"key_sdk_visitor_bind\",\"statusCode\":-1}", phone.lastMessage());
    }

    @Test
    public void emailCodesBindAndResetThePassword() {
        String name = Accounts.newName("mail");
        String email = name + "@example.com";
        Accounts.register(phone, name, "pass123");
        OneSDKWrap.showUserCenter("");
        phone.idle(300);
        phone.tap("Bind email");
        phone.type("Email", email);
        phone.tap("Get code");
        // The countdown label shows that the code was sent.
        assertTrue(phone.shows("Get code(60s)"));
        phone.type("Code", "000000");
        phone.tap("Bind email");
        assertEquals("Wrong code", phone.lastToast());
        // The right code is read from the server's record for this email, after the wrong code was
        // refused.
        phone.type("Code", StandInServer.start().accounts.mailCode(email));
        phone.tap("Bind email");
        assertEquals(email, UbUiManager.getInstance().getLoginResult().getEmail());

        // Switch and then Account login lead back to the login form, where password reset for the
        // same account starts.
        phone.tap("Switch");
        phone.tap("Account login");
        phone.tap("Forgot password?");
        phone.type("Account", name);
        phone.tap("Next");
        phone.tap("Send code");
        phone.type("Code", StandInServer.start().accounts.mailCode(email));
        phone.type("New password", "fresh99");
        phone.tap("Reset password");
        phone.type("Password", "fresh99");
        phone.tap("Log in");
        assertTrue(phone.lastMessage().contains("\"statusCode\":0"));
    }

    @Test
    public void accountWaitingForDeletionIsRestoredAtLogin() {
        String name = Accounts.newName("del");
        Accounts.register(phone, name, "pass123");
        // Flagging the account on the server makes the next login show the restore prompt. The
        // game receives a logout message until Restore is tapped.
        StandInServer.start().accounts.find("userName", name).deleting = true;
        OneSDKWrap.logout("");
        Accounts.login(phone, name, "pass123");
        assertTrue(phone.shows("This account is waiting to be deleted"));
        assertTrue(phone.lastMessage().contains("key_sdk_logout"));
        phone.tap("Restore");
        assertTrue(phone.lastMessage().contains("\"statusCode\":0"));
        assertNotNull(UbUiManager.getInstance().getLoginResult());
    }
}
