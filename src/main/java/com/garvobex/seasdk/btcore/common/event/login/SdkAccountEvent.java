package com.garvobex.seasdk.btcore.common.event.login;

import android.app.Activity;

/**
 * An account request of the game (login, logout, user center, bind account) for the account UI.
 */
public class SdkAccountEvent {
    public enum AccountType {
        LOGIN,
        LOGOUT,
        USER_CENTER,
        BIND_ACCOUNT
    }

    private final AccountType accountType;
    private final Activity activity;

    public SdkAccountEvent(AccountType accountType, Activity activity) {
        this.accountType = accountType;
        this.activity = activity;
    }

    public AccountType getAccountType() {
        return accountType;
    }

    public Activity getActivity() {
        return activity;
    }
}
