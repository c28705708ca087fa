/*
 * Builds a user-center page and routes its button clicks to UbUiManager. initViews must run before
 * initDatas, because initDatas fills the UserCenterView that initViews creates. initDatas reads
 * the platform, user id and user name from the fragment arguments. It then fills the info and
 * notice texts and picks a platform-specific list of button configs for the view to build. onClick
 * reads the same three fields and dispatches on the clicked view's tag to bind email, switch
 * account, bind account, close the page or check the bound email.
 */
package com.belravel.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.garvobex.seasdk.btcore.common.util.BTResourceUtil;
import com.garvobex.seasdk.btcore.widget.BtToast;
import com.garvobex.seasdk.task.entity.request.ObtainBindEmailData;
import com.garvobex.seasdk.task.entity.response.LoginResult;
import com.belravel.ui.UbUiManager;
import com.belravel.ui.activity.UbeejoyWebActivity;
import com.belravel.ui.view.BasePageView;
import com.belravel.ui.view.UbDialogView;
import com.belravel.ui.view.UserCenterView;

import java.util.ArrayList;
import java.util.List;

public class UserCenterFragment extends BaseFragment {

    /**
     * Set from the arguments in initDatas; "BT" and "GUEST" are matched case-insensitively here
     * and in onClick, and the raw value is also part of a resource name.
     */
    private String platform;
    private String userId;
    private String userName;

    private UserCenterView userCenterView;
    /**
     * Kept from getArguments so the fields below can be read from it; null means the page goes
     * back without filling anything.
     */
    private Bundle bundle;
    private Context mContext;
    @Override
    protected BasePageView initViews(Context context) {
        userCenterView = new UserCenterView(context, this);
        // Stored so the dialog built later in onClick can use the same context as the view.
        mContext = context;
        return userCenterView;
    }

    @Override
    protected boolean validateFormData(String[] strings) {
        return false;
    }

    @Override
    public void initDatas() {
        // With no arguments the page calls onBackPressed and returns early, so platform, userId
        // and userName stay null.
        bundle = getArguments();
        if (bundle == null) {
            this.onBackPressed();
            return;
        }
        platform = bundle.getString("KEY_LOGIN_USER_PLATFORM");
        userId = bundle.getString("KEY_BUNDLE_USERINFO_ID");
        userName = bundle.getString("KEY_BUNDLE_USERINFO_USERNAME");
        List<String[]> buttonList = new ArrayList<>();
        // Button order decides display order: BT gets bind email, change password, switch; GUEST
        // gets bind account, switch; any other platform gets bind email, bind account, switch.
        if ("BT".equalsIgnoreCase(platform)) {
            userCenterView.getUserInfoTv().setHtml(
                    String.format(
                            BTResourceUtil.findStringByName("usercenter_tv_ub_account_info"),
                            userId,
                            userName
                    )
            );
            userCenterView.getNoticeTv().setHtml(
                    BTResourceUtil.findStringByName("usercenter_tv_ub_account_notice")
            );
            // 绑定邮箱按钮
            buttonList.add(BTResourceUtil.findStringArrayByName("usercenter_bt_bindemail_config"));
            // 修改密码按钮
            buttonList.add(BTResourceUtil.findStringArrayByName("usercenter_bt_changepwd_config"));
        } else { // 第三方用户中心
            if (!"GUEST".equalsIgnoreCase(platform)) {
                // 绑定邮箱按钮
                buttonList.add(BTResourceUtil.findStringArrayByName("usercenter_bt_bindemail_config"));
            }
            userCenterView.getUserInfoTv().setHtml(
                    String.format(
                            BTResourceUtil.findStringByName("usercenter_tv_third_account_info"),
                            userId,
                            userName)
            );
            // The resource name is built from the lowercased platform, e.g. "Guest" gives
            // "usercenter_tv_notice_guest", so platform must be non-null on this path.
            userCenterView.getNoticeTv().setHtml(
                    BTResourceUtil.findStringByName("usercenter_tv_notice_"
                            + platform.toLowerCase()));
            // 绑定老账号数组
            buttonList.add(BTResourceUtil.findStringArrayByName("usercenter_bt_bindaccount_config"));
        }
        // 切换账号按钮
        buttonList.add(BTResourceUtil.findStringArrayByName("usercenter_bt_switch_config"));
        // Each entry is a string array read from resources; the view turns the list into buttons
        // in the order they were added.
        userCenterView.addButtons(getContext(), buttonList);
    }

    @Override
    protected void onShow() {
        super.onShow();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Appending "" turns a null tag into the string "null", so the equals checks below never
        // throw on untagged views.
        String tag = v.getTag() + "";
        if (tag.equals("BTN_USECENTER_BINDEMAIL")) {
            // BT users send a bind-email request built from the stored user name as the account.
            if ("BT".equalsIgnoreCase(platform)) {// Eid用户绑定邮箱
                ObtainBindEmailData obtainBindEmailData = new ObtainBindEmailData.Builder()
                        .account(userName)
                        .build();
                UbUiManager.getInstance().postObtainBindEmailData(obtainBindEmailData);
            } else {// 第三方绑定邮箱
                LoginResult loginResult = UbUiManager.getInstance().getLoginResult();
                // Third-party users who already have an email get a toast showing it instead of a
                // new bind flow.
                if (!TextUtils.isEmpty(loginResult.getEmail())) {
                    BtToast.showLongTimeToast(getActivity(), String.format(BTResourceUtil
                            .findStringByName("usercenter_tips_email_bound"), loginResult.getEmail()));
                } else {
                    UbUiManager.getInstance().bindEmail();
                }
            }

        } else if (tag.equals("BTN_USECENTER_SWITCH")) {
            UbUiManager.getInstance().switchAccount();

        } else if (tag.equals("BTN_USECENTER_BINDACCOUNT")) {
            UbUiManager.getInstance().checkAndBindAccount(userId);
        } else if (v == userCenterView.getBtnClose()) {
            UbUiManager.getInstance().closeUserCenter();
        }else if (tag.equals("BTN_CHECK_BINDEMAIL")) {
            // With a bound email the web activity opens; without one a single-button dialog is
            // shown.
            if (!TextUtils.isEmpty(UbUiManager.getInstance().getLoginResult().getEmail())){
                startActivity(new Intent(getActivity(), UbeejoyWebActivity.class));
            }else {

                String msg = BTResourceUtil.findStringByName("ub_dialog_del_title");
                // GUEST users get their own title; every other platform uses the del-title string,
                // with an empty message.
                String title = "GUEST".equalsIgnoreCase(platform) ?
                        BTResourceUtil.findStringByName("ub_dialog_guest_del_title") : msg;
                UbDialogView ubDialogView = new UbDialogView(mContext);
                ubDialogView.setsTitle(title).
                        setHiddenCancle().
                        setsMessage("").
                        setsConfirm(BTResourceUtil.findStringByName("ub_tips_account_confirm"),
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // The confirm button only closes the dialog.
                                        ubDialogView.dismiss();
                                    }
                                }).show();
            }
        }
    }
}
