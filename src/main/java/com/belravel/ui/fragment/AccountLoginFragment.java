/*
 * Account-and-password login page. initDatas fills in the saved account and wires the forgot
 * password and sign-up links to their pages. onClick checks the form before sending an
 * AccountLoginData request through UbUiManager. The remember choice goes to the manager before the
 * request, so completeLogin stores it as the auto-login flag when the answer arrives.
 */
package com.belravel.ui.fragment;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.belravel.ui.UbUiManager;
import com.belravel.ui.activity.UbUiActivity;
import com.belravel.ui.view.AccountLoginView;
import com.belravel.ui.view.BasePageView;
import com.garvobex.seasdk.btcore.common.util.BTResourceUtil;
import com.garvobex.seasdk.btcore.common.util.MD5Util;
import com.garvobex.seasdk.btcore.widget.BtToast;
import com.garvobex.seasdk.btcore.widget.ubview.HtmlTextView;
import com.garvobex.seasdk.task.entity.request.AccountLoginData;

/**
 * Logs in with an account of the game; links to forgot password and to register.
 */
public class AccountLoginFragment extends BaseFragment {
    private AccountLoginView accountLoginView;

    @Override
    protected BasePageView initViews(Context context) {
        accountLoginView = new AccountLoginView(context, this);
        return accountLoginView;
    }

    @Override
    protected void initDatas() {
        // Prefilled with the last named account that completeLogin saved, or left empty.
        accountLoginView.getAccountEt().setText(UbUiManager.getInstance().getSaveAccount());
        // The forgot password link opens the email lookup page on the back stack; from this screen
        // UbUiManager treats that lookup as a password reset.
        accountLoginView.getForgetPwdTv().setHtml(BTResourceUtil.findStringByName("btlogin_tv_forgetpwd"), new HtmlTextView.OnHtmlClickListener() {
            @Override
            public void onClick(String url, String text) {
                ((UbUiActivity) getActivity()).addFragment("TAG_PAGE_OBTAINBINDEMAIL", null, true, true);
            }
        });
        accountLoginView.getSignupTv().setHtml(BTResourceUtil.findStringByName("btlogin_tv_signup"), new HtmlTextView.OnHtmlClickListener() {
            @Override
            public void onClick(String url, String text) {
                ((UbUiActivity) getActivity()).addFragment("TAG_PAGE_REGISTER", null, true, true);
            }
        });
    }

    @Override
    protected boolean validateFormData(String[] data) {
        // data[0] is the account and data[1] the password; the account is checked first, so with
        // both empty only the account message shows.
        if (TextUtils.isEmpty(data[0])) {
            BtToast.showShortTimeToast(getContext(), BTResourceUtil.findStringByName("register_tips_account_null"));
            return false;
        }
        if (TextUtils.isEmpty(data[1])) {
            BtToast.showShortTimeToast(getContext(), BTResourceUtil.findStringByName("register_tips_pwd_null"));
            return false;
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Joining with "" turns a null tag into "null", so a view without a tag is skipped instead
        // of throwing.
        if ("BTN_LOGIN".equals("" + v.getTag())) {
            String[] data = accountLoginView.getFormData();
            if (!validateFormData(data)) {
                return;
            }
            // Set before posting, because completeLogin reads it when the answer arrives.
            UbUiManager.getInstance().setRememberMe(accountLoginView.getRememberCheckBox().isChecked());
            // The password is sent as the MD5 hex digest of what was typed.
            UbUiManager.getInstance().postData(new AccountLoginData.Builder()
                    .account(data[0])
                    .pwd(MD5Util.md5Hex(data[1]))
                    .build());
        }
    }
}
