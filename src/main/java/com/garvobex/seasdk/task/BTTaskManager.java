/*
 * A singleton, started once with the application context, that turns SDK bus events into POST
 * requests to the server named by meta-data plus a path, then posts the parsed answers back on the
 * bus. Every request goes through send, which runs requests one after another on a single worker
 * thread and turns any HTTP or parse failure into a CODE_NETWORK answer, so each callback runs on
 * that worker thread whatever happens. Login, upgrade and account operations share fill for the
 * common fields. Payment keeps the order being bought in fields shared with the Google Play
 * billing listener, and init remembers a failure so it can retry on the next game resume.
 */
package com.garvobex.seasdk.task;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.android.billingclient.api.Purchase;
import com.garvobex.googlepay.google.GoogleBillingManager;
import com.garvobex.googlepay.google.GooglePayListener;
import com.garvobex.onesdk.frame.constants.RequestUrl;
import com.garvobex.onesdk.frame.eneity.sdk.PaySignModel;
import com.garvobex.onesdk.frame.utils.PaySignUtil;
import com.garvobex.sdk.base.util.ManifestBaseUtil;
import com.garvobex.seasdk.btcore.common.constant.LifecycleEventType;
import com.garvobex.seasdk.btcore.common.constant.StatusCode;
import com.garvobex.seasdk.btcore.common.entity.DeviceProperties;
import com.garvobex.seasdk.btcore.common.entity.PaymentInfo;
import com.garvobex.seasdk.btcore.common.event.CommonRequestEvent;
import com.garvobex.seasdk.btcore.common.event.CommonResultEvent;
import com.garvobex.seasdk.btcore.common.event.LifecycleEvent;
import com.garvobex.seasdk.btcore.common.event.SdkEventManager;
import com.garvobex.seasdk.btcore.common.event.init.ReqInitEvent;
import com.garvobex.seasdk.btcore.common.event.init.ReqInitResultEvent;
import com.garvobex.seasdk.btcore.common.event.login.ThirdAccountEvent;
import com.garvobex.seasdk.btcore.common.event.login.ThirdAccountResultEvent;
import com.garvobex.seasdk.btcore.common.event.pay.CreateOrderEvent;
import com.garvobex.seasdk.btcore.common.event.pay.NotifyServerEvent;
import com.garvobex.seasdk.btcore.common.event.pay.QueryOrderEvent;
import com.garvobex.seasdk.btcore.common.event.pay.SdkPayResultEvent;
import com.garvobex.seasdk.btcore.common.util.BTResourceUtil;
import com.garvobex.seasdk.btcore.common.util.BtsdkLog;
import com.garvobex.seasdk.btcore.common.util.DeviceCodeUtil;
import com.garvobex.seasdk.btcore.common.util.RunnableHandler;
import com.garvobex.seasdk.task.entity.OpType;
import com.garvobex.seasdk.task.entity.request.AccountLoginData;
import com.garvobex.seasdk.task.entity.request.AutoLoginData;
import com.garvobex.seasdk.task.entity.request.BasePostData;
import com.garvobex.seasdk.task.entity.request.BindMailData;
import com.garvobex.seasdk.task.entity.request.CancleLogoutAccountData;
import com.garvobex.seasdk.task.entity.request.ChangePwdByEmailData;
import com.garvobex.seasdk.task.entity.request.ChangePwdData;
import com.garvobex.seasdk.task.entity.request.GetEmailCodeByAccountData;
import com.garvobex.seasdk.task.entity.request.GetMailCodeData;
import com.garvobex.seasdk.task.entity.request.GuestLoginData;
import com.garvobex.seasdk.task.entity.request.ObtainBindEmailData;
import com.garvobex.seasdk.task.entity.request.ObtainBoundAccountData;
import com.garvobex.seasdk.task.entity.request.PayNotifyData;
import com.garvobex.seasdk.task.entity.request.QueryOrderData;
import com.garvobex.seasdk.task.entity.request.RegisterData;
import com.garvobex.seasdk.task.entity.request.ReqInitData;
import com.garvobex.seasdk.task.entity.request.RetrievePwdData;
import com.garvobex.seasdk.task.entity.request.UpgradeAccountData;
import com.garvobex.seasdk.task.entity.response.BaseResult;
import com.garvobex.seasdk.task.entity.response.LoginResult;
import com.garvobex.seasdk.task.entity.response.OpResult;
import com.garvobex.seasdk.task.entity.response.ReqInitResult;
import com.garvobex.seasdk.task.entity.response.UpgradeAccountResult;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.standin.signin.SignInService;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The task layer: sends the SDK's requests to its server (meta-data btSdkServerUrl) off the main
 * thread, and posts each answer on the SDK bus. Every request body is the request object as JSON,
 * with the app id, the device and, where the page had none, the device's identity filled in.
 */
public class BTTaskManager {
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static final BTTaskManager INSTANCE = new BTTaskManager();

    /**
     * A single worker means requests go out in the order send is called, never two at once.
     */
    private final ExecutorService worker = Executors.newSingleThreadExecutor();
    /**
     * A connect waits at most 10 s and each read 15 s; a timeout becomes the network-error answer
     * in send.
     */
    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS).readTimeout(15, TimeUnit.SECONDS).build();
    private final Gson gson = new Gson();
    /**
     * The application context, set by start; every handler uses it, so start must run before any
     * event arrives.
     */
    private Context context;
    /**
     * True while the latest init answer was not a success; onLifecycleEvent reads it to retry.
     */
    private boolean initFailed;

    public static BTTaskManager getInstance() {
        return INSTANCE;
    }

    /** Registers on the SDK bus; called once at application start. */
    public void start(Context context) {
        // The application context is kept rather than the passed one, so this long-lived singleton
        // holds no activity.
        this.context = context.getApplicationContext();
        SdkEventManager.register(this);
    }

    // ---- sending ----

    private interface Answer {
        void onAnswer(JsonObject response);
    }

    private void send(final String path, final Object body, final Answer answer) {
        // The URL and JSON are built on the calling thread before the task is queued, so later
        // changes to body do not reach this request.
        final String url = ManifestBaseUtil.getStringMetaData(context, "btSdkServerUrl") + path;
        final String json = gson.toJson(body);
        worker.execute(new Runnable() {
            @Override
            public void run() {
                JsonObject response;
                Request request = new Request.Builder().url(url).post(RequestBody.create(JSON, json)).build();
                try (Response r = client.newCall(request).execute()) {
                    // A non-2xx status or a missing body is thrown into the same catch as network
                    // and parse errors.
                    if (!r.isSuccessful() || r.body() == null) {
                        throw new IOException("HTTP " + r.code());
                    }
                    // The body must be a JSON object; an array or a plain value fails here and
                    // also becomes the network-error answer.
                    response = JsonParser.parseString(r.body().string()).getAsJsonObject();
                } catch (Exception e) {
                    BtsdkLog.e(path + " failed: " + e.getMessage());
                    response = new JsonObject();
                    // The made-up failure answer has code and msg but no data, so result() gives
                    // an empty result of the requested type.
                    response.addProperty("code", BaseResult.CODE_NETWORK);
                    response.addProperty("msg", BTResourceUtil.findStringByName(context, "tips_network_error"));
                }
                // Runs on the worker thread; callbacks that touch views or activities must switch
                // threads, as the order callback does.
                answer.onAnswer(response);
            }
        });
    }

    /** The answer's data as type, with the answer's code and message. */
    private <T extends BaseResult> T result(JsonObject response, Class<T> type) {
        JsonElement data = response.get("data");
        // A missing or JSON-null data becomes an empty object, so a result always exists, with its
        // fields at Gson defaults.
        T result = gson.fromJson(data == null || data.isJsonNull() ? new JsonObject() : data, type);
        // Every answer must carry code; msg defaults to empty text.
        result.setResult(response.get("code").getAsInt(), response.has("msg") ? response.get("msg").getAsString() : "");
        return result;
    }

    private void fill(BasePostData data) {
        data.setAppId(BTResourceUtil.findIntegerByName(context, "btAppId"));
        data.setDevice(new DeviceProperties(context));
        // An identity already set on the request, such as a third party's, is kept; only an empty
        // one is replaced by the device code.
        if (TextUtils.isEmpty(data.getIdentity())) {
            data.setIdentity(DeviceCodeUtil.getDeviceCode(context));
        }
    }

    private void login(String path, BasePostData data) {
        fill(data);
        send(path, data, new Answer() {
            @Override
            public void onAnswer(JsonObject response) {
                SdkEventManager.postEvent(result(response, LoginResult.class));
            }
        });
    }

    private void operate(String path, final BasePostData data) {
        fill(data);
        send(path, data, new Answer() {
            @Override
            public void onAnswer(JsonObject response) {
                // The whole answer, not its data, is parsed into OpResult, and the request's
                // opType is copied on so listeners can tell which operation it answers.
                OpResult result = gson.fromJson(response, OpResult.class);
                result.setOpType(data.getOpType());
                SdkEventManager.postEvent(result);
            }
        });
    }

    // ---- init ----

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onInitEvent(ReqInitEvent event) {
        ReqInitData data = new ReqInitData.Builder()
                .packageId(BTResourceUtil.findIntegerByName(context, "pay_packageid"))
                .build();
        fill(data);
        send("/init", data, new Answer() {
            @Override
            public void onAnswer(JsonObject response) {
                ReqInitResult result = result(response, ReqInitResult.class);
                // A later success clears this again, so only the latest init counts.
                initFailed = !result.isSuccess();
                // Only a successful ReqInitResult goes on the bus; the status event below is sent
                // either way.
                if (result.isSuccess()) {
                    SdkEventManager.postEvent(result);
                }
                SdkEventManager.postEvent(new ReqInitResultEvent(
                        result.isSuccess() ? StatusCode.INIT_SUCCESS : StatusCode.INIT_FAIL, result.getMsg()));
            }
        });
    }

    /** A game that comes back to the front tries a failed init again. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLifecycleEvent(LifecycleEvent event) {
        // The flag is cleared before resending, so further resumes do not queue more init requests
        // while this one runs.
        if (initFailed && event.getLifecycleEventType() == LifecycleEventType.onGameActivityResume) {
            initFailed = false;
            onInitEvent(new ReqInitEvent(event.getActivity()));
        }
    }

    // ---- login ----

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(AccountLoginData data) {
        login("/login", data);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAutoLoginEvent(AutoLoginData data) {
        login("/login/auto", data);
    }

    /** GUEST logs in with the device's identity; a third party signs the player in first. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGuestLoginEvent(ThirdAccountEvent event) {
        // GuestLoginData is built with no arguments; fill gives it the device code as identity if
        // it has none.
        if ("GUEST".equals(event.getPlatform())) {
            login("/login/guest", new GuestLoginData.Builder().build());
            return;
        }
        final String platform = event.getPlatform();
        // Other platforms first sign in through SignInService; its result comes back on the bus as
        // a ThirdAccountResultEvent, which onThirdLoginResultEvent picks up.
        SignInService.signIn(event.getActivity(), platform, new SignInService.Callback() {
            @Override
            public void onSignedIn(String identity) {
                SdkEventManager.postEvent(new ThirdAccountResultEvent(platform, true, identity, null));
            }

            @Override
            public void onFailed(String message) {
                SdkEventManager.postEvent(new ThirdAccountResultEvent(platform, false, null, message));
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onThirdLoginResultEvent(ThirdAccountResultEvent event) {
        // A failed sign-in ends here; the event stays on the bus for any other subscriber.
        if (!event.isSuccess()) {
            return;
        }
        ThirdLogin data = new ThirdLogin(event.getPlatform());
        // Setting the identity before login keeps fill from replacing it with the device code,
        // unless the third party returned an empty one.
        data.setIdentity(event.getIdentity());
        login("/login/third", data);
    }

    /** A third party's identity, for the server to log in with. */
    private static class ThirdLogin extends BasePostData {
        private final String platform;

        ThirdLogin(String platform) {
            this.platform = platform;
            opType = OpType.OP_LOGIN_THIRD;
        }
    }

    /** Register and log in, or (opType) make the guest an account of the game. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRegisterEvent(final RegisterData data) {
        // OP_LOGIN_BT registers a new account and answers with a LoginResult; any other opType
        // takes the guest upgrade path and answers with an UpgradeAccountResult.
        if (data.getOpType() == OpType.OP_LOGIN_BT) {
            login("/register", data);
        } else {
            upgrade("/upgrade/guest", data);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpgradeAccountEvent(UpgradeAccountData data) {
        upgrade("/upgrade", data);
    }

    private void upgrade(String path, final BasePostData data) {
        fill(data);
        send(path, data, new Answer() {
            @Override
            public void onAnswer(JsonObject response) {
                UpgradeAccountResult result = new UpgradeAccountResult();
                // code and msg come from the top level of the answer; the LoginResult built from
                // data is attached only on success.
                result.setResult(response.get("code").getAsInt(), response.has("msg") ? response.get("msg").getAsString() : "");
                result.setOpType(data.getOpType());
                if (result.isSuccess()) {
                    result.setLogin(result(response, LoginResult.class));
                }
                SdkEventManager.postEvent(result);
            }
        });
    }

    // ---- account operations ----

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChangePwdEvent(ChangePwdData data) {
        operate("/password/change", data);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRetrievePwdEvent(RetrievePwdData data) {
        operate("/mail/code/account", data);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onObtainBindEmailEvent(ObtainBindEmailData data) {
        operate("/email/bound", data);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChangePwdByEmailEvent(ChangePwdByEmailData data) {
        operate("/password/email", data);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMailCodeEvent(GetEmailCodeByAccountData data) {
        operate("/mail/code/account", data);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMailCodeEvent(GetMailCodeData data) {
        operate("/mail/code", data);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBindMailEvent(BindMailData data) {
        operate("/email/bind", data);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onObtainBoundAccountEvent(ObtainBoundAccountData data) {
        operate("/account/bound", data);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCancleDelAccountEvent(CancleLogoutAccountData data) {
        operate("/account/restore", data);
    }

    // ---- payment: the order on the server, the purchase on Google Play, the notice to the server ----

    private PaymentInfo paying;
    /**
     * The server's id for the order being bought; a purchase is paired with paying only when its
     * profile id equals this.
     */
    private String payingOrderId;
    /**
     * Set once the billing client has been initialized; startBilling never initializes it a second
     * time.
     */
    private boolean billingStarted;

    private final GooglePayListener payListener = new GooglePayListener() {
        @Override
        public void onCancel() {
            // Cancel and fail both report paying and payingOrderId, which belong to the most
            // recently created order.
            payResult(StatusCode.PAY_CANCEL, paying, null, payingOrderId, null);
        }

        @Override
        public void onFail(String msg) {
            BtsdkLog.e("pay: " + msg);
            payResult(StatusCode.PAY_FAIL, paying, null, payingOrderId, null);
        }

        @Override
        public void onPurchaseSuccess(Purchase purchase) {
            String orderId = purchase.getAccountIdentifiers().getObfuscatedProfileId();
            // Purchases of other orders, such as ones replayed when billing connects, get null
            // info, so roleId and payMoneyNum are sent as null.
            PaymentInfo info = orderId != null && orderId.equals(payingOrderId) ? paying : null;
            PayNotifyData data = new PayNotifyData.Builder()
                    .appId(BTResourceUtil.findIntegerByName(context, "btAppId"))
                    .packageId(BTResourceUtil.findIntegerByName(context, "pay_packageid"))
                    .packageName(context.getPackageName())
                    .device(new DeviceProperties(context))
                    .userId(purchase.getAccountIdentifiers().getObfuscatedAccountId())
                    .type("GOOGLE")
                    .roleId(info == null ? null : info.getRoleId())
                    .orderId(orderId)
                    .orderData(purchase.getPurchaseToken())
                    .orderStatus(purchase.getPurchaseState())
                    .purchaseId(purchase.getOrderId())
                    .payMoneyNum(info == null ? null : String.valueOf(info.getMoney()))
                    .build();
            // The notice travels over the bus to onPayResultEvent, which sends it to the server.
            SdkEventManager.postEvent(new NotifyServerEvent(data, info));
        }

        @Override
        public void onPurchaseFail(Purchase purchase) {
            // Only logged; no pay result is posted for this case.
            BtsdkLog.e("pay: not consumed yet " + purchase.getOrderId());
        }
    };

    private void payResult(StatusCode status, PaymentInfo info, String userId, String orderId, String orderData) {
        SdkEventManager.postEvent(new SdkPayResultEvent.Builder().platform("GOOGLE").statusCode(status).userId(userId)
                .paymentInfo(info).btOrderId(orderId).orderData(orderData).build());
    }

    /** Connects the billing client once; connecting replays purchases that were bought and not consumed. */
    private void startBilling(Activity activity) {
        if (!billingStarted) {
            // The flag is set before initialize, so a repeated call returns without initializing
            // again.
            billingStarted = true;
            GoogleBillingManager.getInstance().initialize(activity, payListener);
        }
    }

    /** Creates the order (signed with PaySignUtil and meta-data btPayKey), then buys its product. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCreateOrderEvent(final CreateOrderEvent event) {
        final PaymentInfo info = event.getPaymentInfo();
        // The order body is PaymentInfo's fields as JSON, plus appId, packageId and userId.
        JsonObject order = gson.toJsonTree(info).getAsJsonObject();
        order.addProperty("appId", BTResourceUtil.findIntegerByName(context, "btAppId"));
        order.addProperty("packageId", BTResourceUtil.findIntegerByName(context, "pay_packageid"));
        order.addProperty("userId", event.getUserId());
        PaySignModel model = new PaySignModel();
        model.roleId = info.getRoleId();
        model.userId = event.getUserId();
        model.outOrderNo = info.getOutOrderNo();
        model.goodsId = info.getGoodsId();
        model.money = String.valueOf(info.getMoney());
        model.callBackInfo = info.getCallBackStr();
        model.platformGoodsId = info.getPlatformGoodsId();
        model.key = ManifestBaseUtil.getStringMetaData(context, "btPayKey");
        try {
            order.addProperty("sdkSign", PaySignUtil.createPaySign(model));
        } catch (Exception e) {
            // A signing failure reports PAY_FAIL without sending any request.
            payResult(StatusCode.PAY_FAIL, info, event.getUserId(), null, null);
            return;
        }
        send(RequestUrl.ORDERINFO, order, new Answer() {
            @Override
            public void onAnswer(final JsonObject response) {
                // The answer arrives on the worker thread; the rest touches the activity and the
                // shared payment fields, so it runs on the main thread.
                RunnableHandler.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A network failure also lands here, because send turns it into a non-OK
                        // code.
                        if (response.get("code").getAsInt() != BaseResult.CODE_OK) {
                            BtsdkLog.e("pay: order refused: " + response.get("msg"));
                            payResult(StatusCode.PAY_FAIL, info, event.getUserId(), null, null);
                            return;
                        }
                        // A success answer must carry data with orderId and sku.
                        JsonObject data = response.getAsJsonObject("data");
                        // Set before pay, so the billing listener can pair the purchase with this
                        // order.
                        paying = info;
                        payingOrderId = data.get("orderId").getAsString();
                        // Connects billing first when it is not yet connected; both calls run in
                        // this order on the main thread.
                        startBilling(event.getActivity());
                        GoogleBillingManager.getInstance().pay(event.getActivity(), data.get("sku").getAsString(),
                                payingOrderId, event.getUserId());
                    }
                });
            }
        });
    }

    /** At login: the server lists the player's unpaid orders, and Google Play replays undelivered purchases. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onQueryOrderEvent(QueryOrderEvent event) {
        QueryOrderData data = QueryOrderData.newBuilder()
                .appId(String.valueOf(BTResourceUtil.findIntegerByName(context, "btAppId")))
                .packageId(String.valueOf(BTResourceUtil.findIntegerByName(context, "pay_packageid")))
                .userId(event.getUserId())
                .device(new DeviceProperties(context))
                .build();
        send("/pay/queryOrder", data, new Answer() {
            @Override
            public void onAnswer(JsonObject response) {
                // The server's list of open orders is only logged.
                BtsdkLog.d("open orders: " + response.get("data"));
            }
        });
        // With billing already connected, purchases are queried again; otherwise connecting
        // replays them, as startBilling notes.
        if (billingStarted) {
            GoogleBillingManager.getInstance().queryPurchases();
        } else {
            startBilling(event.getActivity());
        }
    }

    /** Tells the server of a bought item; the answer is the payment's result for the game. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPayResultEvent(final NotifyServerEvent event) {
        final PayNotifyData data = event.getPayNotifyData();
        send("/pay/notify", data, new Answer() {
            @Override
            public void onAnswer(JsonObject response) {
                // PAY_SUCCESS only when the server accepts the notice; orderId and orderData come
                // from the purchase.
                boolean ok = response.get("code").getAsInt() == BaseResult.CODE_OK;
                payResult(ok ? StatusCode.PAY_SUCCESS : StatusCode.PAY_FAIL, event.getPaymentInfo(),
                        data.getUserId(), data.getOrderId(), data.getOrderData());
            }
        });
    }

    // ---- other requests ----

    /** A named request of another part (eventName is its path under /common/), answered by name. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCommonRequestEvent(final CommonRequestEvent event) {
        // eventName becomes the path; for example, eventName "notice" posts to /common/notice.
        send("/common/" + event.getEventName(), event.getRequestData(), new Answer() {
            @Override
            public void onAnswer(JsonObject response) {
                boolean ok = response.get("code").getAsInt() == BaseResult.CODE_OK;
                @SuppressWarnings("unchecked")
                Map<String, Object> data = ok && response.has("data")
                        ? gson.fromJson(response.get("data"), Map.class) : null;
                SdkEventManager.postEvent(CommonResultEvent.newBuilder().eventName(event.getEventName())
                        .deal(ok).resultData(data).context(event.getContext()).build());
            }
        });
    }
}
