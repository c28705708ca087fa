package com.belravel.ui.fragment;

import android.content.Context;
import android.view.View;

import com.belravel.ui.UbUiManager;
import com.belravel.ui.dialog.GuestRegisterDialog;
import com.belravel.ui.view.BasePageView;
import com.belravel.ui.view.LoginHomeView;

/**
 * The login ways: the account login page (opened by its page tag), guest login after the player
 * agrees to the terms, and third-party logins (tags TAG_THIRDLOGIN_<platform>).
 */
public class LoginHomeFragment extends BaseFragment {

    @Override
    protected BasePageView initViews(Context context) {
        return new LoginHomeView(context, this);
    }

    @Override
    protected void initDatas() {
    }

    @Override
    protected boolean validateFormData(String[] data) {
        return true;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        String tag = "" + v.getTag();
        if (tag.equals("TAG_GUEST")) {
            GuestRegisterDialog.show(getActivity(), new Runnable() {
                @Override
                public void run() {
                    UbUiManager.getInstance().thirdLogin(getActivity(), "GUEST");
                }
            });
        } else if (tag.startsWith("TAG_THIRDLOGIN_")) {
            UbUiManager.getInstance().thirdLogin(getActivity(), tag.substring("TAG_THIRDLOGIN_".length()));
        }
    }
}
