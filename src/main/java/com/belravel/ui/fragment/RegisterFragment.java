/*
 * Builds the registration page, checks its form, and sends the account with a hashed password to
 * the SDK. initViews keeps the RegisterView so later steps can reach it. initDatas, which
 * BaseFragment runs once the view exists, turns the two agreement lines into links that open the
 * policy pages. A tap on BTN_REGISTER reads the form, validates it and posts the request; other
 * tags are handled first by BaseFragment's page and support handling.
 */
package com.belravel.ui.fragment;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.belravel.ui.UbUiManager;
import com.belravel.ui.dialog.ProtocolDialog;
import com.belravel.ui.view.BasePageView;
import com.belravel.ui.view.RegisterView;
import com.garvobex.seasdk.btcore.common.util.BTResourceUtil;
import com.garvobex.seasdk.btcore.common.util.MD5Util;
import com.garvobex.seasdk.btcore.widget.BtToast;
import com.garvobex.seasdk.btcore.widget.ubview.HtmlTextView;
import com.garvobex.seasdk.task.entity.request.RegisterData;

/**
 * Registers an account of the game and logs in with it; both the privacy policy and the terms must
 * be agreed to.
 */
public class RegisterFragment extends BaseFragment {
    /**
     * Set in initViews and read by initDatas, validateFormData and onClick, so all three need the
     * view to exist first.
     */
    private RegisterView registerView;

    @Override
    protected BasePageView initViews(Context context) {
        registerView = new RegisterView(context, this);
        return registerView;
    }

    @Override
    protected void initDatas() {
        // The page shown comes from the string privacy_url, whichever link in the text is tapped.
        registerView.getPrivacyTv().setHtml(BTResourceUtil.findStringByName("guest_register_tv_privacy"), new HtmlTextView.OnHtmlClickListener() {
            @Override
            public void onClick(String url, String text) {
                ProtocolDialog.show(getActivity(), BTResourceUtil.findStringByName("privacy_url"));
            }
        });
        registerView.getProtocolTv().setHtml(BTResourceUtil.findStringByName("guest_register_tv_protocol"), new HtmlTextView.OnHtmlClickListener() {
            @Override
            public void onClick(String url, String text) {
                ProtocolDialog.show(getActivity(), BTResourceUtil.findStringByName("protocol_url"));
            }
        });
    }

    @Override
    protected boolean validateFormData(String[] data) {
        // data[0] is the account and data[1] the password, as onClick passes them to the builder.
        // The checks run in order and stop at the first failure, so the player sees one tip at a
        // time: empty account, account pattern (string reg_account), empty password, password
        // pattern, then both agreements.
        if (TextUtils.isEmpty(data[0])) {
            BtToast.showShortTimeToast(getContext(), BTResourceUtil.findStringByName("register_tips_account_null"));
            return false;
        }
        // String.matches needs the whole text to fit the pattern, not just a part of it.
        if (!data[0].matches(BTResourceUtil.findStringByName("reg_account"))) {
            BtToast.showShortTimeToast(getContext(), BTResourceUtil.findStringByName("register_tips_account_reg"));
            return false;
        }
        if (TextUtils.isEmpty(data[1])) {
            BtToast.showShortTimeToast(getContext(), BTResourceUtil.findStringByName("register_tips_pwd_null"));
            return false;
        }
        if (!data[1].matches(BTResourceUtil.findStringByName("reg_pwd"))) {
            BtToast.showShortTimeToast(getContext(), BTResourceUtil.findStringByName("register_tips_pwd_reg"));
            return false;
        }
        if (!registerView.getPrivacyCheckBox().isChecked() || !registerView.getProtocolCheckBox().isChecked()) {
            BtToast.showShortTimeToast(getContext(), BTResourceUtil.findStringByName("register_tips_agree2p"));
            return false;
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if ("BTN_REGISTER".equals("" + v.getTag())) {
            String[] data = registerView.getFormData();
            if (!validateFormData(data)) {
                return;
            }
            // Remember-me is turned on for every registration, before the request goes out.
            UbUiManager.getInstance().setRememberMe(true);
            // Only the MD5 hex of the password goes into the request.
            UbUiManager.getInstance().postData(new RegisterData.Builder()
                    .account(data[0])
                    .pwd(MD5Util.md5Hex(data[1]))
                    .build());
        }
    }
}
