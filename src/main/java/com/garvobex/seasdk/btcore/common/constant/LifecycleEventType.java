package com.garvobex.seasdk.btcore.common.constant;

/**
 * Lifecycle calls posted on the SDK bus: onSdk* come from the SDK's own activities, onGame* from the
 * game activity through BtOneSDKManager, and onRequestPermissionsResult from either.
 */
public enum LifecycleEventType {
    onSdkActivityCreate,
    onSdkActivityStart,
    onSdkActivityRestart,
    onSdkActivityResume,
    onSdkActivityPause,
    onSdkActivityStop,
    onSdkActivityDestroy,
    onSdkActivityResult,
    onSdkActivityBackPressed,
    onSdkWindowFocusChanged,
    onRequestPermissionsResult,
    onGameActivityCreate,
    onGameActivityStart,
    onGameActivityRestart,
    onGameActivityResume,
    onGameActivityPause,
    onGameActivityStop,
    onGameActivityDestroy,
    onGameActivityNewIntent,
    onGameActivityResult,
    onGameActivityBackPressed,
    onGameWindowFocusChanged
}
