/*
 * Drives the account screens. Account requests from the game open UbUiActivity through openUi, and
 * the pages call back into this singleton to post requests on the SDK bus. The answers arrive as
 * bus events that update pages, show messages and post login, logout and bind results to the game.
 * loginResult holds the current session and uiActivity the open account screen; nearly every
 * method shares both. A private preferences store keeps the last account, identity, platform and
 * auto-login flag for the next LOGIN, and start must run before any event can arrive.
 */
package com.belravel.ui;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.belravel.listener.OnBindListener;
import com.belravel.ui.activity.UbUiActivity;
import com.belravel.ui.constant.UIConfig;
import com.belravel.ui.dialog.GuestNoticeDialog;
import com.belravel.ui.dialog.GuestRiskDialog;
import com.belravel.ui.dialog.ReloginDialog;
import com.belravel.ui.dialog.SelectorDialog;
import com.belravel.ui.fragment.AutoLoginFragment;
import com.belravel.ui.fragment.BindMailFragment;
import com.belravel.ui.fragment.ChangePwdByEmailFragment;
import com.belravel.ui.view.UbDialogView;
import com.garvobex.onesdk.frame.ui.customer.WebViewActivity;
import com.garvobex.seasdk.btcore.common.constant.EventType;
import com.garvobex.seasdk.btcore.common.constant.LifecycleEventType;
import com.garvobex.seasdk.btcore.common.constant.StatusCode;
import com.garvobex.seasdk.btcore.common.event.CommonResultEvent;
import com.garvobex.seasdk.btcore.common.event.LifecycleEvent;
import com.garvobex.seasdk.btcore.common.event.SdkEventManager;
import com.garvobex.seasdk.btcore.common.event.login.SdkAccountEvent;
import com.garvobex.seasdk.btcore.common.event.login.SdkAccountResultEvent;
import com.garvobex.seasdk.btcore.common.event.login.ThirdAccountEvent;
import com.garvobex.seasdk.btcore.common.event.login.ThirdAccountResultEvent;
import com.garvobex.seasdk.btcore.common.event.pay.SdkPayResultEvent;
import com.garvobex.seasdk.btcore.common.util.BTResourceUtil;
import com.garvobex.seasdk.btcore.common.util.BuglyHelper;
import com.garvobex.seasdk.btcore.common.util.ContextUtil;
import com.garvobex.seasdk.btcore.widget.BtToast;
import com.garvobex.seasdk.btcore.widget.LoadingDialog;
import com.garvobex.seasdk.task.entity.request.AutoLoginData;
import com.garvobex.seasdk.task.entity.request.BasePostData;
import com.garvobex.seasdk.task.entity.request.CancleLogoutAccountData;
import com.garvobex.seasdk.task.entity.request.ObtainBindEmailData;
import com.garvobex.seasdk.task.entity.request.ObtainBoundAccountData;
import com.garvobex.seasdk.task.entity.request.RegisterData;
import com.garvobex.seasdk.task.entity.request.UpgradeAccountData;
import com.garvobex.seasdk.task.entity.response.LoginResult;
import com.garvobex.seasdk.task.entity.response.OpResult;
import com.garvobex.seasdk.task.entity.response.ReqInitResult;
import com.garvobex.seasdk.task.entity.response.UpgradeAccountResult;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * The account screens: opens UbUiActivity for the game's account requests, sends the pages'
 * requests to the task layer, and turns the answers into pages, messages and results for the game.
 * It keeps the current login and the account remembered on this device.
 */
public class UbUiManager {
    /**
     * All remembered login data lives in this private preferences file; completeLogin,
     * onUpgradeAccountResultEvent and doLogout write the keys below.
     */
    private static final String SP_NAME = "UB_ACCOUNT";
    private static final String SP_ACCOUNT = "account";
    private static final String SP_IDENTITY = "identity";
    private static final String SP_PLATFORM = "platform";
    private static final String SP_AUTO_LOGIN = "autoLogin";
    /**
     * 24 × 60 × 60 × 1000 = 86,400,000 ms, one day: a guest who chose not to be reminded is asked
     * to bind again only after this much time.
     */
    private static final long NOT_REMIND_MILLIS = 24L * 60 * 60 * 1000;
    private static final UbUiManager INSTANCE = new UbUiManager();

    /**
     * Null while nobody is logged in; completeLogin and onUpgradeAccountResultEvent set it,
     * doLogout clears it.
     */
    private LoginResult loginResult;
    /**
     * Holds a login whose account waits to be deleted, until the player answers the restore dialog
     * and the cancel-deletion answer arrives.
     */
    private LoginResult pendingDeletion;
    /**
     * Kept between openBindAccount and a successful upgrade answer, then answered once and
     * cleared.
     */
    private OnBindListener onBindListener;
    /**
     * Set when UbUiActivity is created and cleared only when that same activity is destroyed. Many
     * answer handlers use it without a null check, so they expect the account screen to be open.
     */
    private UbUiActivity uiActivity;
    /**
     * The page tag and arguments that openUi stores, for onLifecycleEvent to add once the new
     * activity exists.
     */
    private String firstPage;
    private Bundle firstPageBundle;
    /**
     * Copied into the auto-login flag by completeLogin and reset to true after each login.
     */
    private boolean rememberMe = true;
    /**
     * Tells onBoundEmail whether an email lookup came from forgot password (true) or from the user
     * center (false).
     */
    private boolean obtainEmailForReset;

    private UbUiManager() {
    }

    public static UbUiManager getInstance() {
        return INSTANCE;
    }

    /** Registers on the SDK bus; called once at application start. */
    public void start() {
        SdkEventManager.register(this);
    }

    /**
     * Fetched on each call; values written with apply are visible to the next read in this
     * process.
     */
    private static SharedPreferences prefs() {
        return ContextUtil.getApplicationContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    // ---- what the pages read ----

    public LoginResult getLoginResult() {
        return loginResult;
    }

    public String getSaveAccount() {
        return prefs().getString(SP_ACCOUNT, "");
    }

    public OnBindListener getOnBindListener() {
        return onBindListener;
    }

    /** 0 existing user (old), 1 guest, 2 existing user (new); -1 while nobody is logged in. */
    public int getUserType() {
        // -1 tells the pages that nobody is logged in.
        if (loginResult == null) {
            return -1;
        }
        // The match ignores case, so "guest" and "GUEST" both give 1; isNewUser splits every other
        // platform.
        if ("GUEST".equalsIgnoreCase(loginResult.getPlatform())) {
            return 1;
        }
        return loginResult.isNewUser() ? 2 : 0;
    }

    /** Whether the device shows a navigation bar that the pages must keep clear of. */
    public boolean checkNavigationBarShow() {
        // With no current activity the bar is reported as hidden.
        Activity activity = ContextUtil.getCurrentActivity();
        if (activity == null) {
            return false;
        }
        int flags = activity.getWindow().getDecorView().getSystemUiVisibility();
        // The bar counts as shown while the hide-navigation flag is clear; for example, flags 0
        // give true.
        return (flags & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) == 0;
    }

    /** The dialog shown on top of the account screen, if any. */
    public Fragment getTopDialogFragment() {
        if (uiActivity == null) {
            return null;
        }
        android.app.FragmentManager manager = uiActivity.getFragmentManager();
        // The top back stack entry's name is used as the fragment tag; an empty stack means there
        // is no dialog.
        int count = manager.getBackStackEntryCount();
        return count == 0 ? null : manager.findFragmentByTag(manager.getBackStackEntryAt(count - 1).getName());
    }

    /** The page shown on the account screen, if any. */
    public androidx.fragment.app.Fragment getTopFragment() {
        if (uiActivity == null) {
            return null;
        }
        // Returns the first visible page in the manager's list order, or null when none is
        // visible.
        for (androidx.fragment.app.Fragment fragment : uiActivity.getSupportFragmentManager().getFragments()) {
            if (fragment.isVisible()) {
                return fragment;
            }
        }
        return null;
    }

    // ---- opening the screens ----

    private void openUi(String type, String page, Bundle pageBundle, Bundle activityBundle) {
        // Starts from the game's activity, not the account screen, because that screen may be
        // finished next.
        Activity from = ContextUtil.getGameActivity();
        // Only one account screen is kept: a screen already open is closed before the new one
        // starts.
        if (uiActivity != null) {
            uiActivity.finish();
        }
        // Stored here rather than put in the intent; onLifecycleEvent adds this page when the new
        // activity reports its creation. A null page adds nothing there.
        firstPage = page;
        firstPageBundle = pageBundle;
        Intent intent = new Intent(from, UbUiActivity.class);
        intent.putExtra(UIConfig.KEY_ACTIVITY_TYPE, type);
        intent.putExtra(UIConfig.KEY_BUNDLE_UIACTIVITY, activityBundle);
        from.startActivity(intent);
    }

    /**
     * Needs loginResult to be set; callers check it first or run after a login.
     */
    private Bundle userBundle() {
        Bundle bundle = new Bundle();
        bundle.putString(UIConfig.KEY_LOGIN_USER_PLATFORM, loginResult.getPlatform());
        bundle.putString(UIConfig.KEY_BUNDLE_USERINFO_ID, loginResult.getUserId());
        bundle.putString(UIConfig.KEY_BUNDLE_USERINFO_USERNAME, loginResult.getUserName());
        return bundle;
    }

    /**
     * fromUserCenter tells the bind page whether it came from the user center (true, via
     * OP_OBTAINBOUNDACCOUNT) or from the game or the guest reminder (false).
     */
    private Bundle bindBundle(boolean fromUserCenter) {
        Bundle bundle = new Bundle();
        bundle.putString(UIConfig.KEY_BUNDLE_BINDINFO_PLATFORM, loginResult.getPlatform());
        bundle.putString(UIConfig.KEY_BUNDLE_BINDINFO_IDENTITY, loginResult.getIdentity());
        bundle.putBoolean(UIConfig.KEY_BUNDLE_BINDINFO_ISUSERCENTER, fromUserCenter);
        return bundle;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSdkAccountEvent(SdkAccountEvent event) {
        switch (event.getAccountType()) {
            case LOGIN:
                SharedPreferences sp = prefs();
                // Auto login is offered only when the flag is on and an identity is stored;
                // otherwise the login screen opens with no first page added here.
                if (sp.getBoolean(SP_AUTO_LOGIN, false) && !TextUtils.isEmpty(sp.getString(SP_IDENTITY, null))) {
                    Bundle bundle = new Bundle();
                    bundle.putString(UIConfig.KEY_BUNDLE_USERINFO_USERNAME, sp.getString(SP_ACCOUNT, ""));
                    openUi(UIConfig.UI_TYPE_LOGIN, "TAG_PAGE_AUTOLOGIN", bundle, null);
                } else {
                    openUi(UIConfig.UI_TYPE_LOGIN, null, null, null);
                }
                break;
            case LOGOUT:
                // false: the screen is closed and no login screen opens.
                doLogout(false);
                break;
            case USER_CENTER:
                if (loginResult == null) {
                    BtToast.showShortTimeToast(ContextUtil.getApplicationContext(), BTResourceUtil.findStringByName("tips_login_first"));
                } else {
                    openUi(UIConfig.UI_TYPE_USERCENTER, null, null, userBundle());
                }
                break;
            case BIND_ACCOUNT:
                // Reads loginResult through bindBundle, so a login must exist; openBindAccount and
                // completeLogin make sure of this before they get here.
                openUi(UIConfig.UI_TYPE_BIND_ACCOUNT, "TAG_PAGE_BINDACCOUNT", bindBundle(false), null);
                break;
        }
    }

    /** The game asks to bind its guest or third-party player to an account of the game. */
    public void openBindAccount(OnBindListener listener) {
        // Stored first so the bind page can read it through getOnBindListener while the upgrade
        // runs.
        onBindListener = listener;
        // With nobody logged in, the game hears onUnBind at once.
        if (loginResult == null) {
            onBindListener = null;
            listener.onUnBind();
        } else if ("BT".equalsIgnoreCase(loginResult.getPlatform())) {
            onBindListener = null;
            listener.onBind(0);
        } else {
            // Guest and third-party logins open the bind page; onUpgradeAccountResultEvent answers
            // the listener.
            onSdkAccountEvent(new SdkAccountEvent(SdkAccountEvent.AccountType.BIND_ACCOUNT, ContextUtil.getGameActivity()));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLifecycleEvent(LifecycleEvent event) {
        LifecycleEventType type = event.getLifecycleEventType();
        // Events come for every SDK activity; only UbUiActivity instances are tracked.
        if (type == LifecycleEventType.onSdkActivityCreate && event.getActivity() instanceof UbUiActivity) {
            uiActivity = (UbUiActivity) event.getActivity();
            // With a saved state the activity is being recreated and its fragment manager restores
            // the pages itself, so adding the first page again would stack a second copy.
            if (firstPage != null && event.getSavedInstanceState() == null) {
                uiActivity.addFragment(firstPage, firstPageBundle, false, false);
            }
            // Cleared so the page is added only for the activity that openUi started.
            firstPage = null;
        } else if (type == LifecycleEventType.onSdkActivityDestroy && event.getActivity() == uiActivity) {
            // Reached only when the destroyed activity is the tracked one, because an old screen
            // finished by openUi may report its destruction after the new screen was created.
            uiActivity = null;
        } else if (type == LifecycleEventType.onSdkActivityBackPressed && event.getActivity() instanceof UbUiActivity
                && UIConfig.UI_TYPE_LOGIN.equals(((UbUiActivity) event.getActivity()).activityType) && loginResult == null) {
            // The player left the login screen without logging in.
            SdkEventManager.postEvent(new SdkAccountResultEvent(EventType.LOGIN_RES, StatusCode.LOGIN_CANCEL, null, null, null, null));
        }
    }

    // ---- sending the pages' requests ----

    private void showLoading() {
        // Falls back to the current activity when no account screen is open.
        Activity activity = uiActivity != null ? uiActivity : ContextUtil.getCurrentActivity();
        LoadingDialog.showDialog(activity, BTResourceUtil.findStringByName("tips_loading"), null);
    }

    /**
     * Page requests go through here so a loading dialog shows until an answer handler hides it.
     */
    public void postData(BasePostData data) {
        showLoading();
        SdkEventManager.postEvent(data);
    }

    /** Finds the email bound to an account: for the user center's bind email, or to reset a forgotten password. */
    public void postObtainBindEmailData(ObtainBindEmailData data) {
        // True unless the open screen is the user center: from the login screen's forgot password
        // page it is true, and it is also true when no screen is open.
        obtainEmailForReset = uiActivity == null || !UIConfig.UI_TYPE_USERCENTER.equals(uiActivity.activityType);
        postData(data);
    }

    public void postUpgradeGuestAccountData(RegisterData data) {
        postData(data);
    }

    public void postUpgradeAccountData(UpgradeAccountData data) {
        postData(data);
    }

    /** Whether the next account login is remembered for logging in automatically. */
    public void setRememberMe(boolean rememberMe) {
        this.rememberMe = rememberMe;
    }

    /** Logs in as a guest (GUEST) or through a third party. */
    public void thirdLogin(Activity activity, String platform) {
        // Resets the remember choice to true, so this login is stored with auto login on whatever
        // an earlier account login chose.
        rememberMe = true;
        showLoading();
        SdkEventManager.postEvent(new ThirdAccountEvent(platform, activity));
    }

    /** Logs the remembered player in again. */
    public void autoLogin() {
        SharedPreferences sp = prefs();
        // Without a stored platform, the account path is taken.
        String platform = sp.getString(SP_PLATFORM, "BT");
        if ("BT".equals(platform)) {
            // Sends the stored account and identity; each defaults to an empty string when
            // missing.
            AutoLoginData data = new AutoLoginData.Builder().account(sp.getString(SP_ACCOUNT, ""))
                    .identity(sp.getString(SP_IDENTITY, "")).build();
            SdkEventManager.postEvent(data);
        } else {
            // Other platforms log in again through the third party, from the account screen.
            SdkEventManager.postEvent(new ThirdAccountEvent(platform, uiActivity));
        }
    }

    // ---- answers ----

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReqInitResultEvent(ReqInitResult result) {
        // Hands the init answer to UIConfig for the pages to read.
        UIConfig.handlerInitConfig(result);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onThirdLoginResultEvent(ThirdAccountResultEvent event) {
        // Only a failure is handled here: the loading dialog closes, the message shows and the
        // game hears LOGIN_FAIL.
        if (!event.isSuccess()) {
            LoadingDialog.hiddenDialog();
            BtToast.showShortTimeToast(ContextUtil.getApplicationContext(), event.getMessage());
            SdkEventManager.postEvent(new SdkAccountResultEvent(EventType.LOGIN_RES, StatusCode.LOGIN_FAIL, null, null, null, null));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginResultEvent(final LoginResult result) {
        // Hidden first for every answer, success or not.
        LoadingDialog.hiddenDialog();
        if (!result.isSuccess()) {
            BtToast.showShortTimeToast(ContextUtil.getApplicationContext(), result.getMsg());
            SdkEventManager.postEvent(new SdkAccountResultEvent(EventType.LOGIN_RES, StatusCode.LOGIN_FAIL, null, null, null, null));
            // A failed auto login turns the flag off so the next LOGIN opens the plain login
            // screen, and the dialog leads to the login home page.
            if (getTopFragment() instanceof AutoLoginFragment) {
                prefs().edit().putBoolean(SP_AUTO_LOGIN, false).apply();
                ReloginDialog.show(uiActivity, new Runnable() {
                    @Override
                    public void run() {
                        uiActivity.addFragment("TAG_PAGE_LOGIN_HOME", null, false, false);
                    }
                });
            }
            return;
        }
        // An account waiting for deletion is not logged in unless the player restores it.
        if (result.isDeleting()) {
            askToRestore(result);
            return;
        }
        completeLogin(result);
    }

    /** The account waits to be deleted: the player may restore it and log in, or stay logged out. */
    private void askToRestore(final LoginResult result) {
        // Kept so that OP_CANCLEDELACCOUNT can finish this login once the server confirms.
        pendingDeletion = result;
        final UbDialogView dialog = new UbDialogView(uiActivity != null ? uiActivity : ContextUtil.getCurrentActivity());
        dialog.setsTitle(BTResourceUtil.findStringByName("ub_tips_del_pending_title"))
                .setsMessage(BTResourceUtil.findStringByName("ub_tips_del_pending_des"))
                .setsCancel(BTResourceUtil.findStringByName("btn_cancel"), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        // Cancel drops the pending login, leaving nobody logged in and posting no
                        // login result to the game.
                        pendingDeletion = null;
                    }
                })
                .setsConfirm(BTResourceUtil.findStringByName("ub_tips_del_restore"), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        // The request carries the package id and the account's identity; the
                        // answer comes to onOpResultEvent.
                        postData(new CancleLogoutAccountData.Builder()
                                .packageId(BTResourceUtil.findIntegerByName("pay_packageid"))
                                .identity(result.getIdentity()).build());
                    }
                }).show();
    }

    private void completeLogin(LoginResult result) {
        // Set before anything else, so pages that read getLoginResult see the new session.
        loginResult = result;
        BuglyHelper.setUserId(result.getUserId());
        SharedPreferences.Editor editor = prefs().edit();
        // An empty user name keeps the saved account, so the login page still shows the last named
        // account.
        if (!TextUtils.isEmpty(result.getUserName())) {
            editor.putString(SP_ACCOUNT, result.getUserName());
        }
        // The auto-login flag takes the page's remember choice; rememberMe then goes back to true
        // for the next login.
        editor.putString(SP_IDENTITY, result.getIdentity())
                .putString(SP_PLATFORM, result.getPlatform())
                .putBoolean(SP_AUTO_LOGIN, rememberMe)
                .apply();
        rememberMe = true;
        if (uiActivity != null) {
            // Finished before the result is posted; the destroy event clears uiActivity itself
            // later.
            uiActivity.finish();
        }
        // The platform id comes from the application meta-data and is sent as text.
        SdkEventManager.postEvent(new SdkAccountResultEvent(EventType.LOGIN_RES, StatusCode.LOGIN_SUCCESS,
                result.getUserId(), result.getSessionId(),
                String.valueOf(BTResourceUtil.getApplicationIntMetaData("btplatformId")), result.getPlatform()));
        // Example: with no stored time (0) the difference is the whole clock value, far above one
        // day, so a first guest login is reminded.
        if ("GUEST".equalsIgnoreCase(result.getPlatform())
                && System.currentTimeMillis() - prefs().getLong(UIConfig.BIND_NOTREMINDTIME, 0) > NOT_REMIND_MILLIS) {
            remindGuestToBind();
        }
    }

    /**
     * Shown on the game's activity, because the account screen was just finished.
     */
    private void remindGuestToBind() {
        GuestNoticeDialog.show(ContextUtil.getGameActivity(), new GuestNoticeDialog.OnGuestChoiceListener() {
            @Override
            public void onToBind(boolean notRemind) {
                rememberNotRemind(notRemind);
                // Opens the bind page the same way the game's BIND_ACCOUNT request does.
                onSdkAccountEvent(new SdkAccountEvent(SdkAccountEvent.AccountType.BIND_ACCOUNT, ContextUtil.getGameActivity()));
            }

            @Override
            public void onLater(boolean notRemind) {
                rememberNotRemind(notRemind);
            }
        });
    }

    private void rememberNotRemind(boolean notRemind) {
        // Storing 0 when the box is clear means the next guest login reminds again; storing the
        // current time silences the reminder for one day.
        prefs().edit().putLong(UIConfig.BIND_NOTREMINDTIME, notRemind ? System.currentTimeMillis() : 0).apply();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOpResultEvent(OpResult result) {
        // Hides the loading dialog that postData showed, before any branch runs.
        LoadingDialog.hiddenDialog();
        // These three types handle success and failure themselves and return; every other type
        // shares the failure message below.
        switch (result.getOpType()) {
            case OP_OBTAINBINDEMAIL:
                onBoundEmail(result);
                return;
            case OP_OBTAINBOUNDACCOUNT:
                // An empty account means the guest or third-party user has no account yet, so the
                // bind page opens as from the user center.
                if (result.isSuccess() && TextUtils.isEmpty(result.get("account"))) {
                    uiActivity.addFragment("TAG_PAGE_BINDACCOUNT", bindBundle(true), true, true);
                } else if (result.isSuccess()) {
                    BtToast.showShortTimeToast(uiActivity, String.format(BTResourceUtil.findStringByName("usercenter_tips_account_bound"), result.get("account")));
                } else {
                    BtToast.showShortTimeToast(uiActivity, result.getMsg());
                }
                return;
            case OP_CANCLEDELACCOUNT:
                // A success restores the stored login; otherwise the message is shown.
                if (result.isSuccess() && pendingDeletion != null) {
                    LoginResult restored = pendingDeletion;
                    // Cleared before completeLogin so the stored login is used only once.
                    pendingDeletion = null;
                    completeLogin(restored);
                } else {
                    BtToast.showShortTimeToast(ContextUtil.getApplicationContext(), result.getMsg());
                }
                return;
            default:
                break;
        }
        if (!result.isSuccess()) {
            BtToast.showShortTimeToast(ContextUtil.getApplicationContext(), result.getMsg());
            return;
        }
        // The answer goes to the page now visible; a timer resets only if that page is the one
        // that asked.
        androidx.fragment.app.Fragment page = getTopFragment();
        switch (result.getOpType()) {
            case OP_GETMAILCODE:
                if (page instanceof BindMailFragment) {
                    ((BindMailFragment) page).resetGetMailCodeTime();
                }
                break;
            case OP_GETMAILCODEBYACCOUNT:
            case OP_RETRIEVEPWD:
                if (page instanceof ChangePwdByEmailFragment) {
                    ((ChangePwdByEmailFragment) page).resetGetMailCodeTime();
                }
                break;
            case OP_BINDMAIL:
                // Keeps the session's email in step with the new binding; the page then returns to
                // the one before it.
                if (loginResult != null) {
                    loginResult.setEmail(result.get("email"));
                }
                BtToast.showShortTimeToast(uiActivity, result.getMsg());
                uiActivity.getSupportFragmentManager().popBackStack();
                break;
            case OP_CHANGEPWD:
                BtToast.showShortTimeToast(uiActivity, result.getMsg());
                uiActivity.getSupportFragmentManager().popBackStack();
                break;
            case OP_CHANGEPWDBYEMAIL:
                // Back to the account login page, past the forgot password pages.
                BtToast.showShortTimeToast(uiActivity, result.getMsg());
                // Pops up to and including the email lookup page, so the back stack returns to the
                // page below forgot password.
                uiActivity.getSupportFragmentManager().popBackStack("TAG_PAGE_OBTAINBINDEMAIL",
                        androidx.fragment.app.FragmentManager.POP_BACK_STACK_INCLUSIVE);
                break;
            default:
                break;
        }
    }

    /** Forgot password goes on to the reset page; the user center binds an email when none is bound. */
    private void onBoundEmail(OpResult result) {
        // The account goes into the bundle either way, for the reset page or the message branches.
        String email = result.get("email");
        String account = result.get("account");
        Bundle bundle = new Bundle();
        bundle.putString(UIConfig.KEY_BUNDLE_USERINFO_USERNAME, account);
        // Forgot password goes on only with a bound email; without one the player sees the message
        // and stays on the page.
        if (obtainEmailForReset) {
            if (result.isSuccess() && !TextUtils.isEmpty(email)) {
                bundle.putString(UIConfig.KEY_BUNDLE_USERINFO_BOUNDEMAIL, email);
                uiActivity.addFragment("TAG_PAGE_CHANGEPWDBYEMAIL", bundle, true, true);
            } else {
                BtToast.showShortTimeToast(uiActivity, result.getMsg());
            }
        } else if (result.isSuccess() && !TextUtils.isEmpty(email)) {
            // The user center shows the bound email in a long message.
            BtToast.showLongTimeToast(uiActivity, String.format(BTResourceUtil.findStringByName("usercenter_tips_email_bound"), email));
        } else if (result.isSuccess() || loginResult != null) {
            // Reached when the lookup succeeded without an email, or failed while someone is
            // logged in.
            bindEmail();
        }
    }

    /** Opens the bind email page for the logged-in account. */
    public void bindEmail() {
        Bundle bundle = new Bundle();
        // Requires a login and an open account screen; the identity goes under the password key.
        bundle.putString(UIConfig.KEY_BUNDLE_USERINFO_USERNAME, loginResult.getUserName());
        bundle.putString(UIConfig.KEY_BUNDLE_USERINFO_PWD, loginResult.getIdentity());
        uiActivity.addFragment("TAG_PAGE_BINDEMAIL", bundle, true, true);
    }

    /** Binding a guest or third-party account from the user center: only when it has no account yet. */
    public void checkAndBindAccount(String userId) {
        // The answer arrives as OP_OBTAINBOUNDACCOUNT in onOpResultEvent, which opens the bind
        // page only when no account is bound.
        postData(new ObtainBoundAccountData.Builder().userId(userId).build());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpgradeAccountResultEvent(UpgradeAccountResult result) {
        LoadingDialog.hiddenDialog();
        if (!result.isSuccess()) {
            BtToast.showShortTimeToast(ContextUtil.getApplicationContext(), result.getMsg());
            return;
        }
        // The upgrade's login replaces the session; the auto-login flag is not rewritten, so the
        // remembered choice stays.
        loginResult = result.getLogin();
        prefs().edit().putString(SP_ACCOUNT, loginResult.getUserName()).putString(SP_IDENTITY, loginResult.getIdentity())
                .putString(SP_PLATFORM, loginResult.getPlatform()).apply();
        BtToast.showShortTimeToast(ContextUtil.getApplicationContext(), result.getMsg());
        if (uiActivity != null) {
            uiActivity.finish();
        }
        // Answers the game's openBindAccount request once, then drops the listener.
        if (onBindListener != null) {
            onBindListener.onBind(0);
            onBindListener = null;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSdkPayEvent(SdkPayResultEvent event) {
        // Any payment answer closes a loading dialog left open.
        LoadingDialog.hiddenDialog();
    }

    /** Answers to other parts' named requests; the account screens send none of their own. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCommonResultEvent(CommonResultEvent event) {
    }

    // ---- user center actions ----

    /** A guest is warned first, since a guest's progress is lost without an account. */
    public void switchAccount() {
        // A guest only sees the risk dialog; choosing to bind checks for a bound account, and this
        // path never logs out.
        if (loginResult != null && "GUEST".equalsIgnoreCase(loginResult.getPlatform())) {
            GuestRiskDialog.show(uiActivity, new GuestRiskDialog.OnGuestChoiceListener() {
                @Override
                public void onToBind() {
                    checkAndBindAccount(loginResult.getUserId());
                }
            });
            return;
        }
        // Other players are logged out and the login screen opens again.
        doLogout(true);
    }

    public void closeUserCenter() {
        // Only a user center screen is closed; a login or bind screen stays open.
        if (uiActivity != null && UIConfig.UI_TYPE_USERCENTER.equals(uiActivity.activityType)) {
            uiActivity.finish();
        }
    }

    /** Ends the session and tells the game; with showLogin the login screen opens again. */
    public void doLogout(boolean showLogin) {
        // The session is dropped and auto login is turned off, so the next LOGIN opens the plain
        // login screen instead of logging the same player in.
        loginResult = null;
        prefs().edit().putBoolean(SP_AUTO_LOGIN, false).apply();
        SdkEventManager.postEvent(new SdkAccountResultEvent(EventType.LOGOUT_RES, StatusCode.LOGOUT_SUCCESS, null, null, null, null));
        if (showLogin) {
            // openUi closes the current screen itself before opening the login screen.
            openUi(UIConfig.UI_TYPE_LOGIN, null, null, null);
        } else if (uiActivity != null) {
            uiActivity.finish();
        }
    }

    /** The user center's support: the FAQ page or the customer service. */
    public void showSupport(final Activity activity) {
        // Two choices, each built from a string array resource, are handed to the selector dialog.
        List<String[]> choices = new ArrayList<>();
        choices.add(BTResourceUtil.findStringArrayByName("support_faq_config"));
        choices.add(BTResourceUtil.findStringArrayByName("support_service_config"));
        SelectorDialog.show(activity, BTResourceUtil.findStringByName("support_tv_title"), choices, new SelectorDialog.SelectorListener() {
            @Override
            public void onSelect(String type) {
                // A type that starts with TAG_PAGE_ is a page tag added on the account screen; any
                // other type opens the customer service web page.
                if (type.startsWith("TAG_PAGE_")) {
                    uiActivity.addFragment(type, null, true, true);
                } else {
                    activity.startActivity(new Intent(activity, WebViewActivity.class));
                }
            }

            @Override
            public void onCancel() {
            }
        });
    }
}
