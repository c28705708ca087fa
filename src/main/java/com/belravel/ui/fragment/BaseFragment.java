package com.belravel.ui.fragment;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.belravel.ui.UbUiManager;
import com.belravel.ui.activity.UbUiActivity;
import com.belravel.ui.view.BasePageView;
import com.garvobex.seasdk.btcore.common.util.BTScreenUtil;

/**
 * A page of the account screen. Its view is built in code by initViews; the host activity is told
 * whenever the page is shown or hidden. A tap on a control tagged with a page (TAG_PAGE_...) opens
 * that page, and BTN_SUPPORT opens the support choices.
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener {

    public interface OnHiddenChangedListener {
        void onHiddenChanged(BaseFragment fragment, boolean hidden);
    }

    protected BasePageView pageView;

    protected abstract BasePageView initViews(android.content.Context context);

    protected abstract void initDatas();

    protected abstract boolean validateFormData(String[] data);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        pageView = initViews(getActivity());
        return pageView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initDatas();
        if (!isHidden()) {
            shown(false);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        shown(hidden);
    }

    private void shown(boolean hidden) {
        if (getActivity() instanceof OnHiddenChangedListener) {
            ((OnHiddenChangedListener) getActivity()).onHiddenChanged(this, hidden);
        }
        if (!hidden) {
            onShow();
        }
    }

    /** The page became visible. */
    protected void onShow() {
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        onOrientationChanged();
    }

    protected void onOrientationChanged() {
        if (pageView != null) {
            pageView.onOrientationChanged(BTScreenUtil.getInstance(getActivity()).isLandscape(getActivity()));
        }
    }

    /** Back to the page before, or out of the screen when there is none. */
    public void onBackPressed() {
        FragmentManager manager = getParentFragmentManager();
        if (manager.getBackStackEntryCount() > 0) {
            manager.popBackStack();
        } else if (getActivity() != null) {
            getActivity().finish();
        }
    }

    @Override
    public void onClick(View v) {
        String tag = "" + v.getTag();
        if (tag.startsWith("TAG_PAGE_") && getActivity() instanceof UbUiActivity) {
            ((UbUiActivity) getActivity()).addFragment(tag, getArguments(), true, true);
        } else if (tag.equals("BTN_SUPPORT")) {
            UbUiManager.getInstance().showSupport(getActivity());
        }
    }
}
