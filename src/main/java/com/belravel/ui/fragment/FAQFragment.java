/*
 * Shows a help page in a web view, loading the URL from the faq_url string resource when data is
 * set up; the page has no form.
 */
package com.belravel.ui.fragment;

import android.content.Context;
import android.view.View;

import com.garvobex.seasdk.btcore.common.util.BTResourceUtil;
import com.belravel.ui.view.BasePageView;
import com.belravel.ui.view.FAQView;

public class FAQFragment extends BaseFragment {
    private FAQView faqView;

    @Override
    protected BasePageView initViews(Context context) {
        faqView = new FAQView(context, this);

        return faqView;
    }

    @Override
    protected void initDatas() {
        faqView.getBtWebView().loadUrl(BTResourceUtil.findStringByName("faq_url"));
    }

    @Override
    protected boolean validateFormData(String[] data) {
        // Always false, because the page has no form fields to check.
        return false;
    }

    @Override
    protected void onShow() {
        super.onShow();
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
    }
}
