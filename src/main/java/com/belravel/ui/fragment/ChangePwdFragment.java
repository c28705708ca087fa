/*
 * Changes the password of the account named in the fragment arguments when the user knows the
 * current password. When the change button is pressed, the two form fields (the current password,
 * then the new one) are checked. Each is then hashed to an MD5 hex string and sent through
 * UbUiManager.postData.
 */
package com.belravel.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.garvobex.seasdk.btcore.common.util.BTResourceUtil;
import com.garvobex.seasdk.btcore.common.util.MD5Util;
import com.garvobex.seasdk.btcore.widget.BtToast;
import com.garvobex.seasdk.task.entity.request.ChangePwdData;
import com.belravel.ui.UbUiManager;
import com.belravel.ui.view.BasePageView;
import com.belravel.ui.view.ChangePwdView;

public class ChangePwdFragment extends BaseFragment {
    private ChangePwdView changePwdView;
    private String account;
    private Bundle bundle;

    @Override
    protected BasePageView initViews(Context context) {
        changePwdView = new ChangePwdView(context, this);

        return changePwdView;
    }

    @Override
    protected void initDatas() {
        bundle = getArguments();
        // Requires arguments that carry the username key, because getArguments() returns null when
        // none were set.
        account = bundle.getString("KEY_BUNDLE_USERINFO_USERNAME");
    }

    @Override
    protected boolean validateFormData(String[] data) {
        // The checks run in order and only the first failure shows a toast: empty fields first,
        // then the new-password pattern, then old and new being the same.
        if (TextUtils.isEmpty(data[0]) || TextUtils.isEmpty(data[1])) {
            BtToast.showShortTimeToast(getContext(), BTResourceUtil.findStringByName("changepwd_tips_null"));
            return false;
        }
        if (!data[1].matches(BTResourceUtil.findStringByName("reg_pwd"))) {
            BtToast.showShortTimeToast(getContext(), BTResourceUtil.findStringByName("changepwd_tips_newpwd_reg"));
            return false;
        }
        // TextUtils.equals compares the raw texts, so a new password identical to the current one
        // is rejected before any hashing.
        if (TextUtils.equals(data[0],data[1])){
            BtToast.showShortTimeToast(getContext(), BTResourceUtil.findStringByName("changepwd_tips_pwd_newpwd"));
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
        if (tag.equals("BTN_CHANGEPWD")) {
            String[] formData = changePwdView.getFormData();

            if (validateFormData(formData)) {
                ChangePwdData changePwdData = new ChangePwdData.Builder()
                        .account(account)
                        .oPw(MD5Util.md5Hex(formData[0]))
                        .nPw(MD5Util.md5Hex(formData[1]))
                        .build();
                UbUiManager.getInstance().postData(changePwdData);
            }
        }
    }
}
