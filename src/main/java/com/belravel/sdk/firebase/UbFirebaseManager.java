/*
 * Bridges SDK bus events to Firebase Analytics: a single instance registers on the event bus when
 * it is created and turns lifecycle, init, login, role update and app event messages into Firebase
 * user properties and logged events. The FirebaseAnalytics handle is created lazily on first use,
 * and that same first use starts a request for the instance token. Every event logged here goes
 * through sendFirebaseEvent, which adds device properties to the user properties and to the event
 * bundle. The token goes to a listener if one is set; otherwise it is held until
 * setOnGetTokenListener is called.
 */
package com.belravel.sdk.firebase;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.garvobex.seasdk.btcore.common.constant.LifecycleEventType;
import com.garvobex.seasdk.btcore.common.constant.StatusCode;
import com.garvobex.seasdk.btcore.common.entity.GameDeviceProperties;
import com.garvobex.seasdk.btcore.common.entity.RoleInfo;
import com.garvobex.seasdk.btcore.common.event.AppEventsEvent;
import com.garvobex.seasdk.btcore.common.event.LifecycleEvent;
import com.garvobex.seasdk.btcore.common.event.SdkEvent;
import com.garvobex.seasdk.btcore.common.event.SdkEventManager;
import com.garvobex.seasdk.btcore.common.event.UpdateRoleInfoEvent;
import com.garvobex.seasdk.btcore.common.event.init.ReqInitResultEvent;
import com.garvobex.seasdk.btcore.common.event.login.SdkAccountResultEvent;
import com.garvobex.seasdk.btcore.common.util.ContextUtil;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.belravel.sdk.firebase.constant.UserProperties;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UbFirebaseManager {
    /**
     * Created once, on first use, by getFirebaseAnalytics, and every method here reads it through
     * that method rather than directly.
     */
    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Receives the instance token; the messaging service also reads it to pass on refreshed
     * tokens.
     */
    OnGetTokenListener mListener;
    /**
     * Holds a token that arrived before any listener was set; setOnGetTokenListener clears it once
     * it has been delivered.
     */
    String mToken;
    /**
     * Built from the application context the first time device properties are needed, then reused.
     */
    private GameDeviceProperties gameDeviceProperties;
    /**
     * Holds the last role reported, which the next update is compared against to tell a level
     * change from a new login.
     */
    private RoleInfo mRoleInfo;

    /**
     * Returns the shared analytics handle, creating it on the first call under a lock so that
     * creation and the token request happen only once. The activity argument matters only on that
     * first call; later calls ignore it.
     */
    private FirebaseAnalytics getFirebaseAnalytics(Activity mActivity){

        if(mFirebaseAnalytics==null){
            synchronized (this){
                if (mFirebaseAnalytics==null) {
                    mFirebaseAnalytics = FirebaseAnalytics.getInstance(mActivity);
                    // The token request is asynchronous; on failure it is only logged, and no
                    // token is stored or delivered.
                    FirebaseInstanceId.getInstance().getInstanceId().addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
                        @Override
                        public void onComplete(Task<InstanceIdResult> task) {
                            if(!task.isSuccessful()){
                                Log.w( "BtsdkLog", "getInstanceId failed", task.getException());
                                return;
                            }
                            String token = task.getResult().getToken();
                            Log.d("BtsdkLog","Firebase onComplete token:" + token);

                            // Hand the token over now, or keep it until a listener is set
                            if(mListener!=null){
                                mListener.onGetToken(token);
                            }else{
                                mToken=token;
                            }

                        }
                    });
                }
            }
        }
        return mFirebaseAnalytics;
    }

    /**
     * The holder class builds the singleton on the first getInstance call, and that construction
     * also registers it on the event bus.
     */
    private static class UbCafeSdkManagerHolder{
        private static final UbFirebaseManager UB_FIREBASE_MANAGER=new UbFirebaseManager();
    }

    /**
     * Registration lets the subscribed methods below receive bus events from construction onward.
     */
    private UbFirebaseManager(){
        SdkEventManager.register(this);
    }

    public static UbFirebaseManager getInstance(){
        return UbCafeSdkManagerHolder.UB_FIREBASE_MANAGER;
    }

    @Subscribe(threadMode= ThreadMode.MAIN)
    public void onLifecycleEvent(LifecycleEvent lifecycleEvent) {
        LifecycleEventType lifecycleEventType = lifecycleEvent.getLifecycleEventType();
        switch (lifecycleEventType) {
            case onGameActivityCreate:{
                // Creating the handle as soon as the game activity exists starts the token request
                // early.
                getFirebaseAnalytics(lifecycleEvent.getActivity());
            }
            break;

        }
    }

    @Subscribe(threadMode= ThreadMode.MAIN)
    public void onUpdateRoleInfoEvent(UpdateRoleInfoEvent updateRoleInfoEvent) {
        RoleInfo roleInfo = updateRoleInfoEvent.getRoleInfo();
        if(roleInfo == null){
            return;
        }
        // Same role with the same login time means the update is a level change
        String event="";
        // For example, role r1 logged in at time T followed by r1 at T gives level_up; r2, or r1
        // at a new time, gives login, as does the first update when no role is stored yet.
        if(mRoleInfo!=null && mRoleInfo.getRoleId().equals(roleInfo.getRoleId())
                && mRoleInfo.getLoginTime().equals(roleInfo.getLoginTime())){
            event="level_up";
        }else{
            event="login";
        }
        // The role is stored before logging so that the next update is compared against this one.
        mRoleInfo=roleInfo;
        FirebaseAnalytics mFirebaseAnalytics = getFirebaseAnalytics(ContextUtil.getCurrentActivity());
        mFirebaseAnalytics.setUserProperty(UserProperties.USERID,roleInfo.getUserId());
        mFirebaseAnalytics.setUserProperty(UserProperties.SERVERID,roleInfo.getServerId());
        mFirebaseAnalytics.setUserProperty(UserProperties.ROLEID,roleInfo.getRoleId());
        mFirebaseAnalytics.setUserProperty(UserProperties.ROLECREATETIME,roleInfo.getRoleCTime()+"");

        Bundle bundle=new Bundle();
        bundle.putString(UserProperties.USERID,roleInfo.getUserId());
        bundle.putString(UserProperties.SERVERID,roleInfo.getServerId());
        bundle.putString(UserProperties.ROLEID,roleInfo.getRoleId());
        bundle.putString(UserProperties.ROLECREATETIME,roleInfo.getRoleCTime()+"");
        // Uses the device clock at the time of the event, not the role's own login time.
        bundle.putString("roleLoginTime",System.currentTimeMillis()+"");
        bundle.putString("lv",roleInfo.getRoleLevel()+"");
        bundle.putString("vipLv",roleInfo.getVipLevel()+"");
        // The bundle repeats the user properties so that each event carries them directly.
        sendFirebaseEvent(event,bundle);
    }

    /**
     * Writes the four device fields to each target that is non-null, so either target may be
     * skipped by passing null.
     */
    private void setDeviceProperties(FirebaseAnalytics firebaseAnalytics,Bundle bundle){
        if(gameDeviceProperties==null){
            gameDeviceProperties=new GameDeviceProperties(ContextUtil.getApplicationContext());
        }

        if(firebaseAnalytics!=null){
            firebaseAnalytics.setUserProperty(UserProperties.OSVERSION,gameDeviceProperties.sysVersion);
            firebaseAnalytics.setUserProperty(UserProperties.PHONEMODEL,gameDeviceProperties.phoneModel);
            firebaseAnalytics.setUserProperty(UserProperties.CHANNELID,gameDeviceProperties.channelId);
            firebaseAnalytics.setUserProperty(UserProperties.PACKAGENAME,gameDeviceProperties.gamepackageName);
        }

        if(bundle!=null){
            bundle.putString(UserProperties.OSVERSION,gameDeviceProperties.sysVersion);
            bundle.putString(UserProperties.PHONEMODEL,gameDeviceProperties.phoneModel);
            bundle.putString(UserProperties.CHANNELID,gameDeviceProperties.channelId);
            bundle.putString(UserProperties.PACKAGENAME,gameDeviceProperties.gamepackageName);
        }

    }


    /**
     * Public entry for logging any event; a null bundle becomes an empty one so the device fields
     * can still be added. The handle is fetched with the current activity, so the first call from
     * anywhere creates it.
     */
    public void sendFirebaseEvent(String eventName,Bundle bundle){
        FirebaseAnalytics firebaseAnalytics = getFirebaseAnalytics(ContextUtil.getCurrentActivity());
        if(bundle==null){
            bundle =new Bundle();
        }
        setDeviceProperties(firebaseAnalytics,bundle);
        firebaseAnalytics.logEvent(eventName,bundle);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSdkEvent(SdkEvent event) {
        // Fetched up front because the login case sets the user id on it.
        FirebaseAnalytics mFirebaseAnalytics = getFirebaseAnalytics(ContextUtil.getCurrentActivity());
        switch (event.getEventType()) {
            case INIT_RES:  {
                ReqInitResultEvent initResultEvent= (ReqInitResultEvent) event;
                if(StatusCode.INIT_SUCCESS == initResultEvent.getStatusCode()){
                    // Init results send no bundle of their own, so the event carries only the
                    // device fields.
                    sendFirebaseEvent("sdkInitSuccess",null);
                }else{
                    sendFirebaseEvent("sdkInitFail",null);
                }
            }
            break;
            case LOGIN_RES: {
                SdkAccountResultEvent resultEvent = (SdkAccountResultEvent) event;
                // Sets the Firebase user id from the account result; no event is logged for login
                // here.
                mFirebaseAnalytics.setUserId(resultEvent.getUserId());
            }
            break;
        }
    }


    /**
     * A token held from an earlier completion is delivered at once and then dropped, so each
     * stored token reaches one listener only.
     */
    public void setOnGetTokenListener(OnGetTokenListener listener){
        mListener=listener;
        if(mToken!=null){
            mListener.onGetToken(mToken);
            mToken=null;
        }
    }

    public OnGetTokenListener getListener() {
        return mListener;
    }

    public interface OnGetTokenListener{
        public void onGetToken(String token);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAppEventsEvent(AppEventsEvent event) {
        // Only events addressed to the "Firebase" platform are logged, and they carry their name
        // plus the device fields only.
        if(!event.getPlatforms().contains("Firebase")){
            return;
        }
        sendFirebaseEvent(event.getEventName(),null);
    }


}
