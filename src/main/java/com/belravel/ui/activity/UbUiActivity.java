/*
 * Hosts the account pages (login, registration, binding, password change, FAQ, user center) as
 * fragments inside one ContainerView, and picks the first page from activityType. addFragment
 * switches pages by tag: it hides the visible page, then shows the existing fragment with that tag
 * or creates a new one. Each page reports when it becomes visible through onHiddenChanged, which
 * updates curFragment, the window size and the back button. Back presses are handled in order: the
 * risk flow, the loading dialog, the top dialog, the top page, and finally the activity. Most
 * lifecycle callbacks are also posted to SdkEventManager as LifecycleEvents.
 */
package com.belravel.ui.activity;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.garvobex.seasdk.btcore.common.constant.LifecycleEventType;
import com.garvobex.seasdk.btcore.common.event.LifecycleEvent;
import com.garvobex.seasdk.btcore.common.event.SdkEventManager;
import com.garvobex.seasdk.btcore.common.util.AssetsUtil;
import com.garvobex.seasdk.btcore.common.util.BTResourceUtil;
import com.garvobex.seasdk.btcore.common.util.BTScreenUtil;
import com.garvobex.seasdk.btcore.common.util.BtsdkLog;
import com.garvobex.seasdk.btcore.widget.LoadingDialog;
import com.garvobex.seasdk.btcore.widget.UbDialog;
import com.belravel.listener.OnBindListener;
import com.belravel.ui.UbUiManager;
import com.belravel.ui.fragment.AccountLoginFragment;
import com.belravel.ui.fragment.AutoLoginFragment;
import com.belravel.ui.fragment.BaseFragment;
import com.belravel.ui.fragment.BindAccountFragment;
import com.belravel.ui.fragment.BindMailFragment;
import com.belravel.ui.fragment.ChangePwdByEmailFragment;
import com.belravel.ui.fragment.ChangePwdFragment;
import com.belravel.ui.fragment.FAQFragment;
import com.belravel.ui.fragment.LoginHomeFragment;
import com.belravel.ui.fragment.ObtainBindEmailFragment;
import com.belravel.ui.fragment.UbDelAccountTipFragment;
import com.belravel.ui.fragment.RegisterFragment;
import com.belravel.ui.fragment.UserCenterFragment;
import com.belravel.ui.view.ContainerView;

public class UbUiActivity extends FragmentActivity implements View.OnClickListener, BaseFragment.OnHiddenChangedListener {
    /**
     * Picks the starting page in onCreate. It is written to the saved state so a recreated
     * activity keeps the same flow.
     */
    public String activityType;
    private ContainerView containerView;
    /**
     * True only while the page tagged TAG_PAGE_PROTOCOL is visible, as set in onHiddenChanged;
     * setWindowSize stretches to MATCH_PARENT while it holds.
     */
    private boolean fullScreen;
    private FragmentManager manager;
    /**
     * Arguments for the first page, kept across recreation together with activityType.
     */
    private Bundle bundle;
    /**
     * Its bitmap is released through AssetsUtil in onDestroy, and then the reference is cleared.
     */
    private ImageView bgImageView;
    /**
     * The page currently shown. addFragment uses it to skip a request for the same tag and to hide
     * the old page, and onHiddenChanged updates it when a page becomes visible.
     */
    private BaseFragment curFragment;
    /**
     * Set for UI_TYPE_BIND_ACCOUNT. The back button and back key then finish the activity and call
     * onUnBind instead of going back through the pages.
     */
    private boolean isFromRisk = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate and before addRootFrameLayout sets any content view.
        BTScreenUtil.getInstance(this).requestFullScreen(this);
        super.onCreate(savedInstanceState);
        //设置屏幕方向
        try {
            // The orientation is forced to match the launcher's and is only reset when it differs.
            // A failure is just logged, so the activity still opens.
            int launcherOrientation = BTScreenUtil.getInstance(this).getLauncherOrientation(this);
            if (getRequestedOrientation() != launcherOrientation) {
                setRequestedOrientation(launcherOrientation);
            }
        } catch (Exception e) {
            BtsdkLog.e("设置屏幕方向失败： " + e.getMessage());
        }

        // containerView must exist before setWindowSize, which sizes it when the window is not
        // floating.
        addRootFrameLayout();
        setWindowSize();
        manager = getSupportFragmentManager();

        // After recreation the type and bundle come from what onSaveInstanceState wrote; on first
        // launch they come from the intent extras under the same keys.
        if (savedInstanceState != null) {
            activityType = savedInstanceState.getString("KEY_ACTIVITY_TYPE");
            bundle = savedInstanceState.getBundle("KEY_BUNDLE_UIACTIVITY");
        } else {
            activityType = getIntent().getStringExtra("KEY_ACTIVITY_TYPE");
            bundle = getIntent().getBundleExtra("KEY_BUNDLE_UIACTIVITY");
        }
        /*-----登录、用户中心都是从manager拿出之前的实例，有则重用，无则新建----*/
        if ("UI_TYPE_BIND_ACCOUNT".equals(activityType)) {
            isFromRisk = true;
        } else if ("UI_TYPE_USERCENTER".equals(activityType)) {
            addFragment("TAG_PAGE_USERCENTER", bundle, false, false);
        } else {
            if (manager.findFragmentByTag("TAG_PAGE_LOGIN_HOME") == null) {
                addFragment("TAG_PAGE_LOGIN_HOME", bundle, false, false);
            }
        }

        // send create event
        SdkEventManager.postEvent(new LifecycleEvent.Builder()
                .lifecycleEventType(LifecycleEventType.onSdkActivityCreate)
                .activity(this)
                .savedInstanceState(savedInstanceState)
                .build());
    }

    /**
     * 设置窗口或内容区域的尺寸，全屏时铺满
     */
    private void setWindowSize() {
        // Called from onCreate, onConfigurationChanged and onHiddenChanged. Outside full screen,
        // the 750 height and the 1272 (landscape) or 960 (portrait) width are design units
        // converted by getHorizontalPX. A floating window is resized through its attributes;
        // otherwise only the content area of containerView is resized.
        Window window = getWindow();
        int width, height;
        if (fullScreen) {
            width = height = ViewGroup.LayoutParams.MATCH_PARENT;
        } else {
            height = BTScreenUtil.getInstance(this).getHorizontalPX(750.0);//传入750尺寸，此处转化为不同分辨率的的像素
            width = BTScreenUtil.getInstance(this).isLandscape(this) ? BTScreenUtil.getInstance(this).getHorizontalPX(1272.0) : BTScreenUtil.getInstance(this).getHorizontalPX(960.0);
        }
        if (window.isFloating()) {
            WindowManager.LayoutParams attrs = getWindow().getAttributes();
            attrs.width = width;
            attrs.height = height;
            window.setAttributes(attrs);
        } else {
            containerView.setContentSize(width, height);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Recomputed on each configuration change so a rotation switches between the 1272 and 960
        // widths.
        setWindowSize();
        super.onConfigurationChanged(newConfig);

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // send window focus changed event
        SdkEventManager.postEvent(new LifecycleEvent.Builder()
                .lifecycleEventType(LifecycleEventType.onSdkWindowFocusChanged)
                .activity(this)
                .hasFocus(hasFocus)
                .build());
    }

    /**
     * Activity布局添加整体布局
     */
    private void addRootFrameLayout() {
        // The activity is passed as the click listener, and onClick compares the clicked view with
        // the container's back button.
        containerView = new ContainerView(this, this);
        setContentView(containerView);
    }

    /**
     * fragment跳转
     *
     * @param tag 跳转目标，fragment唯一id
     */
    public void addFragment(String tag, Bundle bundle, boolean addToBackStack, boolean withAnim) {
        // Asking for the page already shown does nothing, so no duplicate transaction is built. On
        // the first call curFragment is null and this check passes.
        if (curFragment != null && TextUtils.equals(tag, curFragment.getTag())) {
            return;
        }
        // A fragment already known under this tag is reused: it is only shown, and its arguments
        // are not replaced.
        BaseFragment fragment = (BaseFragment) manager.findFragmentByTag(tag);
        FragmentTransaction transaction = manager.beginTransaction();
        // The four animations are enter, exit, pop-enter and pop-exit, so popping the back stack
        // slides the other way.
        if (withAnim) {
            transaction.setCustomAnimations(
                    BTResourceUtil.findAnimIdByName("fragment_slide_left_in"),
                    BTResourceUtil.findAnimIdByName("fragment_slide_left_out"),
                    BTResourceUtil.findAnimIdByName("fragment_slide_right_in"),
                    BTResourceUtil.findAnimIdByName("fragment_slide_right_out"));
        }
        if (addToBackStack) {
            // Popping this entry reverses the transaction, hiding the new page and showing the
            // previous one again.
            transaction.addToBackStack(tag);
        }
        if (curFragment != null) {
            // The old page is hidden rather than removed, so its views and state survive until it
            // is shown again.
            transaction.hide(curFragment);
        }
        // Maps each known tag to its page class. An unknown tag returns before commit, so the hide
        // and the back-stack entry are dropped and curFragment stays the same.
        if (fragment == null) {
            if (TextUtils.equals(tag, "TAG_PAGE_LOGIN_HOME")) {
                fragment = new LoginHomeFragment();
            } else if (TextUtils.equals(tag, "TAG_PAGE_USERCENTER")) {
                fragment = new UserCenterFragment();
            } else if (TextUtils.equals(tag, "TAG_PAGE_FAQ")) {
                fragment = new FAQFragment();
            } else if (TextUtils.equals(tag, "TAG_PAGE_LOGIN_BT")) {
                fragment = new AccountLoginFragment();
            } else if (TextUtils.equals(tag, "TAG_PAGE_REGISTER")) {
                fragment = new RegisterFragment();
            } else if (TextUtils.equals(tag, "TAG_PAGE_BINDACCOUNT")) {
                fragment = new BindAccountFragment();
            } else if (TextUtils.equals(tag, "TAG_PAGE_BINDEMAIL")) {
                fragment = new BindMailFragment();
            } else if (TextUtils.equals(tag, "TAG_PAGE_CHANGEPWD")) {
                fragment = new ChangePwdFragment();
            } else if (TextUtils.equals(tag, "TAG_PAGE_OBTAINBINDEMAIL")) {
                fragment = new ObtainBindEmailFragment();
            } else if (TextUtils.equals(tag, "TAG_PAGE_CHANGEPWDBYEMAIL")) {
                fragment = new ChangePwdByEmailFragment();
            } else if (TextUtils.equals(tag, "TAG_PAGE_AUTOLOGIN")) {
                fragment = new AutoLoginFragment();
            } else if (TextUtils.equals(tag, "BTN_DEL_ACCOUNT_TIP")) {
                fragment = new UbDelAccountTipFragment();
            }
            // 没有对应页面
            if (fragment == null) {
                return;
            }
            fragment.setArguments(bundle);
            // Added under its tag so later findFragmentByTag calls and the onCreate checks find it
            // again.
            transaction.add(11000, fragment, tag);
        }
        curFragment = fragment;
        transaction.show(fragment);
        // Allowing state loss lets navigation run even after the state has been saved; such a
        // commit may be missing if the activity is later restored.
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void onClick(View v) {
        // Only the container's back button is handled. It behaves like the back key, except in the
        // risk flow.
        if (v == containerView.getBtnBack()) {
            if (isFromRisk) {
                finish();
                OnBindListener onBindListener = UbUiManager.getInstance().getOnBindListener();
                if (null != onBindListener) {
                    onBindListener.onUnBind();
                }
            } else {
                onBackPressed();
            }
        }
    }

    @Override
    public void onHiddenChanged(BaseFragment fragment, boolean hidden) {
        // Runs only when a page becomes visible. For example, showing TAG_PAGE_PROTOCOL flips
        // fullScreen to true and resizes after the delay; leaving it flips fullScreen to false and
        // resizes at once. The window is only resized when the flag actually changes.
        if (!hidden) {
            curFragment = fragment;

            boolean isFullScreen = "TAG_PAGE_PROTOCOL".equals(fragment.getTag());
            if (isFullScreen != fullScreen) {
                fullScreen = isFullScreen;
                if (fullScreen) {//延迟 250 毫秒再设置 Window
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            setWindowSize();
                        }
                    }, 250);
                } else {
                    setWindowSize();
                }
            }
            // The FAQ page forces the container's small size; every other page clears it.
            if (curFragment != null && "TAG_PAGE_FAQ".equals(curFragment.getTag())) {
                containerView.setForceSmallSize(true);
            } else {
                containerView.setForceSmallSize(false);
            }
            containerView.setBackBtnSize();
            // The back button is hidden on the root pages (login home, user center, auto login)
            // and when no page is known.
            containerView.getBtnBack().setVisibility(curFragment == null
                    || "TAG_PAGE_LOGIN_HOME".equals(curFragment.getTag())
                    || "TAG_PAGE_USERCENTER".equals(curFragment.getTag())
                    || "TAG_PAGE_AUTOLOGIN".equals(curFragment.getTag())
                    ? View.GONE : View.VISIBLE);
        }
        // The navigation bar is hidden again on every hide or show change, not only when a page
        // appears.
        BTScreenUtil.getInstance(this).hideNavigationBar(getWindow());
    }

    @Override
    public void onBackPressed() {
        // Each step that handles the press returns, so one press closes at most one layer.
        try {
            if (isFromRisk) {
                finish();
                OnBindListener onBindListener = UbUiManager.getInstance().getOnBindListener();
                if (null != onBindListener) {
                    onBindListener.onUnBind();
                }
                return;
            }

            //检测是否有进度条，有的话，取消，无则关闭当前fragment
            if (LoadingDialog.isShowing()) {
                LoadingDialog.hiddenDialog();
                return;
            }
            //顶层的dialog
            Fragment dialogFragment = UbUiManager.getInstance().getTopDialogFragment();
            // A UbDialog gets its own back handling. Any other dialog is popped from the platform
            // FragmentManager, which is separate from the support manager used for pages.
            if (dialogFragment != null) {
                if (dialogFragment instanceof UbDialog) {
                    ((UbDialog) dialogFragment).onBackPressed();
                } else {
                    getFragmentManager().popBackStack();
                }
                return;
            }

            androidx.fragment.app.Fragment topFragment = UbUiManager.getInstance().getTopFragment();
            // Root pages and an empty stack fall through to the default activity handling. Other
            // BaseFragment pages decide for themselves, and any remaining page pops the support
            // back stack.
            if (topFragment != null && !(topFragment instanceof LoginHomeFragment) && !(topFragment instanceof UserCenterFragment)) {
                if (topFragment instanceof BaseFragment){
                    BaseFragment fragment = (BaseFragment) topFragment;
                    fragment.onBackPressed();
                }else{
                    getSupportFragmentManager().popBackStack();
                }

            } else {
                super.onBackPressed();
                // send activity back press event
                SdkEventManager.postEvent(new LifecycleEvent.Builder()
                        .lifecycleEventType(LifecycleEventType.onSdkActivityBackPressed)
                        .activity(this)
                        .build());
            }
        } catch (Exception e) {
            // Any exception during back handling is printed and swallowed, so a back press never
            // crashes the activity.
            e.printStackTrace();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // While a view has focus, a touch that reaches the activity only hides the keyboard and
        // returns whether it was hidden. Otherwise the navigation bar is hidden and default
        // handling applies.
        if (getCurrentFocus() != null) {
            InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            return manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        } else {
            BTScreenUtil.getInstance(this).hideNavigationBar(getWindow());
            return super.onTouchEvent(event);
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // The base context is replaced with one in the chosen locale, so every resource lookup in
        // this activity uses that language.
        super.attachBaseContext(BTResourceUtil.changeLocale(newBase, null));
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The keys match those read back in onCreate.
        outState.putString("KEY_ACTIVITY_TYPE", activityType);
        outState.putBundle("KEY_BUNDLE_UIACTIVITY", bundle);
    }

    @Override
    public void onStart() {
        super.onStart();

        // send start event
        SdkEventManager.postEvent(new LifecycleEvent.Builder()
                .lifecycleEventType(LifecycleEventType.onSdkActivityStart)
                .activity(this)
                .build());
    }

    @Override
    public void onRestart() {
        super.onRestart();

        // send restart event
        SdkEventManager.postEvent(new LifecycleEvent.Builder()
                .lifecycleEventType(LifecycleEventType.onSdkActivityRestart)
                .activity(this)
                .build());
    }

    @Override
    public void onResume() {
        super.onResume();

        // send resume event
        SdkEventManager.postEvent(new LifecycleEvent.Builder()
                .lifecycleEventType(LifecycleEventType.onSdkActivityResume)
                .activity(this)
                .build());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        SdkEventManager.postEvent(new LifecycleEvent.Builder()
                .lifecycleEventType(LifecycleEventType.onSdkActivityResult)
                .activity(this)
                .requestCode(requestCode)
                .resultCode(resultCode)
                .data(data)
                .build());
    }

    @Override
    public void onPause() {
        super.onPause();

        // send pause event
        SdkEventManager.postEvent(new LifecycleEvent.Builder()
                .lifecycleEventType(LifecycleEventType.onSdkActivityPause)
                .activity(this)
                .build());
    }

    @Override
    public void onStop() {
        super.onStop();

        // send stop event
        SdkEventManager.postEvent(new LifecycleEvent.Builder()
                .lifecycleEventType(LifecycleEventType.onSdkActivityStop)
                .activity(this)
                .build());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // send destroy event
        SdkEventManager.postEvent(new LifecycleEvent.Builder()
                .lifecycleEventType(LifecycleEventType.onSdkActivityDestroy)
                .activity(this)
                .build());

        // Released after the destroy event has been posted.
        AssetsUtil.getInstance().recycleBitmap(bgImageView);
        bgImageView = null;
    }

    @Override
    public void finish() {
        // The background is cleared before finishing. containerView is null only if finish runs
        // before onCreate has built the layout.
        if (containerView != null) {
            containerView.setBackgroundColor(Color.TRANSPARENT);
        }
        super.finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // send request permissions result event
        SdkEventManager.postEvent(new LifecycleEvent.Builder()
                .lifecycleEventType(LifecycleEventType.onRequestPermissionsResult)
                .activity(this)
                .requestCode(requestCode)
                .permissions(permissions)
                .grantResults(grantResults)
                .build());
    }
}
