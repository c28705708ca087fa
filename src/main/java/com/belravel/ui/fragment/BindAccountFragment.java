/*
 * Validates the account and password entered on a bind-account page, then sends an account upgrade
 * request through the UI manager. The platform, identity and user-center flag come from the
 * fragment arguments, and the platform also selects which notice text the view shows. A guest
 * platform goes to the guest upgrade call; any other platform goes to the general account upgrade
 * call.
 */
package com.belravel.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.garvobex.seasdk.btcore.common.constant.TrackEventType;
import com.garvobex.seasdk.btcore.common.event.SdkEventManager;
import com.garvobex.seasdk.btcore.common.event.data.TrackEvent;
import com.garvobex.seasdk.btcore.common.util.BTResourceUtil;
import com.garvobex.seasdk.btcore.common.util.MD5Util;
import com.garvobex.seasdk.btcore.widget.BtToast;
import com.garvobex.seasdk.task.entity.OpType;
import com.garvobex.seasdk.task.entity.request.RegisterData;
import com.garvobex.seasdk.task.entity.request.UpgradeAccountData;
import com.belravel.ui.UbUiManager;
import com.belravel.ui.view.BasePageView;
import com.belravel.ui.view.BindAccountView;

/**
 * 绑定账号 Fragment
 *
 */

public class BindAccountFragment extends BaseFragment {

    private BindAccountView bindAccountView;
    private String platform;
    private String identity;
    private boolean isUserCenter;
    /**
     * Holds the arguments read in initDatas.
     */
    private Bundle bundle;

    @Override
    protected BasePageView initViews(Context context) {
        bindAccountView = new BindAccountView(context,this);
        return bindAccountView;
    }

    @Override
    protected void initDatas() {
        // The arguments must be present and must carry a platform string, otherwise the reads
        // below or toLowerCase throw.
        bundle = this.getArguments();
        platform = bundle.getString("KEY_BUNDLE_BINDINFO_PLATFORM");
        identity = bundle.getString("KEY_BUNDLE_BINDINFO_IDENTITY");
        isUserCenter = bundle.getBoolean("KEY_BUNDLE_BINDINFO_ISUSERCENTER");
        // The notice resource name is built from the lower-cased platform, so "GUEST" looks up
        // "bind_tv_notice_guest".
        bindAccountView.getNotice().setHtml(BTResourceUtil.findStringByName("bind_tv_notice_" + platform.toLowerCase()));
    }

    @Override
    protected boolean validateFormData(String[] strings) {
        String account = strings[0];
        String password = strings[1];

        if(TextUtils.isEmpty(account)){
            BtToast.showShortTimeToast(getContext(), BTResourceUtil.findStringByName("register_tips_account_null"));
            return false;
        }

        // The account pattern is read from a string resource, not fixed in code.
        if(!account.matches(BTResourceUtil.findStringByName("reg_account"))){
            BtToast.showShortTimeToast(getContext(), BTResourceUtil.findStringByName("register_tips_account_reg"));
            return false;
        }

        if(TextUtils.isEmpty(password)){
            BtToast.showShortTimeToast(getContext(), BTResourceUtil.findStringByName("register_tips_pwd_null"));
            return false;
        }

        if (!password.matches(BTResourceUtil.findStringByName("reg_pwd"))) {
            BtToast.showShortTimeToast(getContext(), BTResourceUtil.findStringByName("register_tips_pwd_reg"));
            return false;
        }

        return true;
    }

    @Override
    protected void onShow() {
        super.onShow();
        // A SIGN_UP tracking event is posted each time the page is shown.
        SdkEventManager.postEvent(new TrackEvent(TrackEventType.SIGN_UP));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Concatenating turns a null tag into "null" instead of throwing.
        String strTag = "" + v.getTag();
        if(strTag.equals("BTN_REGISTER")){
            String[] data = bindAccountView.getFormData();
            if(!validateFormData(data)){
                return;
            }
            // Only the MD5 hex digest of the password is placed in either request.
            String pwd = MD5Util.md5Hex(data[1]);
            //当前是游客登录没有升级账号对接游客账号升级接口
            if("GUEST".equalsIgnoreCase(platform)) {
                RegisterData.Builder builder = new RegisterData.Builder()
                        .account(data[0])
                        .pwd(pwd);
                builder.identity(identity);
                RegisterData registerData = builder.build();
                // From the user center the guest account is only upgraded; otherwise the upgrade
                // is paired with a login.
                registerData.setOpType(isUserCenter ? OpType.OP_UPGRADEACCOUNT : OpType.OP_UPGRADEACCOUNTANDLOGIN);
                UbUiManager.getInstance().postUpgradeGuestAccountData(registerData);
            }else{
                UpgradeAccountData upgradeAccountData = new UpgradeAccountData.Builder()
                        .account(data[0])
                        .password(pwd)
                        .identity(identity)
                        .platform(platform)
                        .build();

                UbUiManager.getInstance().postUpgradeAccountData(upgradeAccountData);
            }
        }
    }
}
