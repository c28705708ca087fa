/*
 * Asks for the email bound to an account. The account field is filled in advance with the saved
 * account, checked when the button is pressed, and sent through
 * UbUiManager.postObtainBindEmailData, not through the generic postData.
 */
package com.belravel.ui.fragment;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.garvobex.seasdk.btcore.common.util.BTResourceUtil;
import com.garvobex.seasdk.btcore.widget.BtToast;
import com.garvobex.seasdk.task.entity.request.ObtainBindEmailData;
import com.belravel.ui.UbUiManager;
import com.belravel.ui.view.BasePageView;
import com.belravel.ui.view.ObtainBindEmailView;

public class ObtainBindEmailFragment extends BaseFragment {
    private ObtainBindEmailView obtainBindEmailView;
    @Override
    protected BasePageView initViews(Context context) {
        obtainBindEmailView = new ObtainBindEmailView(context, this);
        return obtainBindEmailView;
    }

    @Override
    protected void initDatas() {
        // Skips the prefill when the page view has not been built.
        if (obtainBindEmailView != null) {
            String account = UbUiManager.getInstance().getSaveAccount();
            obtainBindEmailView.getAccountEt().setText(account);
        }
    }

    @Override
    protected boolean validateFormData(String[] data) {
        // An empty account has its own message; otherwise the account must match the reg_account
        // pattern, and a mismatch shows the register_tips_account_reg string.
        if (TextUtils.isEmpty(data[0])) {
            BtToast.showShortTimeToast(getContext(), BTResourceUtil.findStringByName("obtainbindemail_tips_null"));
            return false;
        }
        if (!data[0].matches(BTResourceUtil.findStringByName("reg_account"))) {
            BtToast.showShortTimeToast(getContext(), BTResourceUtil.findStringByName("register_tips_account_reg"));
            return false;
        }
        return true;
    }

    @Override
    protected void onShow() {
        super.onShow();
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);

        String tag = view.getTag() + "";
        if (tag.equals("BTN_OBTAINBINDEMAIL")) {
            String[] formData = obtainBindEmailView.getFormData();
            if (validateFormData(formData)) {
                ObtainBindEmailData obtainBindEmailData = new ObtainBindEmailData.Builder()
                        .account(formData[0])
                        .build();
                UbUiManager.getInstance().postObtainBindEmailData(obtainBindEmailData);
            }
        }
    }
}
