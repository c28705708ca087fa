package com.jalsania.play;

import com.jalsania.wrap.OneSDKWrap;

/**
 * Account steps a player takes on the account screens, for the tests.
 */
public final class Accounts {
    private static int next;

    private Accounts() {
    }

    /** A new account name for this test run. */
    public static String newName(String prefix) {
        return prefix + (System.nanoTime() % 100000) + (next++);
    }

    /** Opens the login screen and registers (and logs in with) a new account. */
    public static void register(Phone phone, String account, String password) {
        OneSDKWrap.hideTransition("");
        OneSDKWrap.login("");
        phone.idle(300);
        phone.tap("Account login");
        phone.tap("Sign up");
        phone.type("Account (6-20 letters or digits)", account);
        phone.type("Password (6-20 letters or digits)", password);
        phone.tick("I agree to the Privacy Policy");
        phone.tick("I agree to the Terms of Service");
        phone.tap("Register");
        phone.idle(300);
    }

    /** Opens the login screen and logs in with an account. */
    public static void login(Phone phone, String account, String password) {
        OneSDKWrap.login("");
        phone.idle(300);
        phone.tap("Account login");
        phone.type("Account", account);
        phone.type("Password", password);
        phone.tap("Log in");
        phone.idle(300);
    }
}
