/*
 * A Fragment subclass whose initViews returns null, whose initDatas does nothing and whose
 * validateFormData always returns false.
 */
package com.belravel.ui.fragment;

import android.content.Context;

import com.belravel.ui.view.BasePageView;

public class UbDelAccountTipFragment extends BaseFragment {

    @Override
    protected BasePageView initViews(Context context) {
        return null;
    }

    @Override
    protected void initDatas() {

    }

    @Override
    protected boolean validateFormData(String[] strs) {
        return false;
    }
}
