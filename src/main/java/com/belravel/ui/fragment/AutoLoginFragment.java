/*
 * Auto-login page that UbUiManager opens for a LOGIN when auto login is on. initDatas greets the
 * saved account and schedules the login runnable, which calls UbUiManager.autoLogin after the
 * wait. The skip control cancels that runnable and replaces the page with the login home page. If
 * the login then fails, UbUiManager finds this page on top, turns auto login off and offers to log
 * in again.
 */
package com.belravel.ui.fragment;

import android.content.Context;
import android.view.View;

import com.belravel.ui.UbUiManager;
import com.belravel.ui.activity.UbUiActivity;
import com.belravel.ui.constant.UIConfig;
import com.belravel.ui.view.AutoLoginView;
import com.belravel.ui.view.BasePageView;
import com.garvobex.seasdk.btcore.common.util.BTResourceUtil;
import com.garvobex.seasdk.btcore.common.util.RunnableHandler;

/**
 * Logs the remembered player in after a short wait, during which the player may skip to the login
 * ways instead.
 */
public class AutoLoginFragment extends BaseFragment {
    /**
     * 2000 ms, two seconds, between showing the page and starting the login.
     */
    private static final long WAIT_MILLIS = 2000;
    private AutoLoginView autoLoginView;
    private final Runnable login = new Runnable() {
        @Override
        public void run() {
            // The progress text changes first so the player sees that the login has started.
            autoLoginView.getProgressTipsTv().setText(BTResourceUtil.findStringByName("autologin_tv_progress"));
            UbUiManager.getInstance().autoLogin();
        }
    };
    private android.os.Handler handler;

    @Override
    protected BasePageView initViews(Context context) {
        autoLoginView = new AutoLoginView(context, this);
        return autoLoginView;
    }

    @Override
    protected void initDatas() {
        // The account comes from the bundle built for the LOGIN request; without arguments an
        // empty name is shown.
        String account = getArguments() == null ? "" : getArguments().getString(UIConfig.KEY_BUNDLE_USERINFO_USERNAME, "");
        autoLoginView.getWelcomeTipsTv().setText(String.format(BTResourceUtil.findStringByName("autologin_tv_welcome"), account));
        autoLoginView.getSkipLl().setOnClickListener(this);
        // The returned handler is kept so that a skip can remove this exact runnable.
        handler = RunnableHandler.postDelayed(login, WAIT_MILLIS);
    }

    @Override
    protected boolean validateFormData(String[] data) {
        return true;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == autoLoginView.getSkipLl()) {
            // Removed before the page changes, so the delayed login does not start after the
            // player skipped.
            RunnableHandler.removeCallbacks(handler, login);
            ((UbUiActivity) getActivity()).addFragment("TAG_PAGE_LOGIN_HOME", null, false, false);
        }
    }
}
