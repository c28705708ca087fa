/*
 * Gathers device and app properties into public string fields in one constructor pass, reading
 * manifest metadata, build info, device codes, display metrics, package version and network type.
 * Numbers are turned into text by concatenation or String.valueOf. Screen fields stay null when no
 * window manager is returned, and the version code stays null when the package lookup throws; the
 * network type instead falls back to unknown.
 */
package com.garvobex.onesdk.frame.eneity;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import com.garvobex.seasdk.btcore.common.util.NetworkUtils;
import com.garvobex.sdk.util.BtUtils;
import com.garvobex.sdk.util.DeviceCodeUtil;

/**
 * 上传的运维设备参数
 */
public class DevicePropertiesServer {


	public String dataAppId;//游戏ID
	public String phoneSysVersion;//操作系统版本
	public String phoneModel;//手机型号
	public String imei;//IMEI
	public String imsi;//IMSI
	public String terminal;//终端类型
	public String displayScreenWidth;//屏幕宽度/像素值
	public String displayScreenHeight;//屏幕高度/像素值
	public String densityDpi;//密度
	public String gameVersionCode;//游戏版本号
	public String networkInfo;//网络类型;
	public String platformId;
	public String platformIdSecond;

	/**
	 * All filling happens in this constructor; the class has no other methods, so the values
	 * reflect the device state at construction time.
	 */
	public DevicePropertiesServer(Context mContext) {
		Context mcontext = mContext;
		Log.d("BtOneSDK", "orientation----->" + mcontext.getResources().getConfiguration().orientation);
		WindowManager windowManager;
		// Concatenation with an empty string turns the integer metadata value into its decimal
		// text.
		dataAppId=""+BtUtils.getIntMetaData(mContext, "garvobexId");

		// Stores the API level number, such as 30, not the release name.
		phoneSysVersion= String.valueOf(Build.VERSION.SDK_INT);
		phoneModel = Build.MODEL;
        imei = DeviceCodeUtil.getDeviceCode(mcontext);
		imsi = DeviceCodeUtil.getImsi();
		terminal = "0";
		windowManager = (WindowManager) mcontext.getSystemService(Context.WINDOW_SERVICE);
		if (windowManager != null) {
			Display display = windowManager.getDefaultDisplay();
			DisplayMetrics displayMetrics = new DisplayMetrics();
			display.getMetrics(displayMetrics);
			densityDpi = displayMetrics.densityDpi + "";
			// 宽度始终取较短边
			if (displayMetrics.widthPixels > displayMetrics.heightPixels) {
				// Example: landscape metrics 1920 wide by 1080 high give width 1080 and height
				// 1920, the same result as in portrait.
				displayScreenWidth = displayMetrics.heightPixels + "";
				displayScreenHeight = displayMetrics.widthPixels + "";
			} else {
				displayScreenWidth = displayMetrics.widthPixels + "";
				displayScreenHeight = displayMetrics.heightPixels + "";
			}
		}
		// 获取手机包信息
		PackageManager pckMan = mcontext.getPackageManager();
		PackageInfo packageInfo;
		try {
			packageInfo = pckMan.getPackageInfo(mcontext.getPackageName(), 0);
			// If the lookup throws, the stack trace is printed and gameVersionCode stays null.
			gameVersionCode = String.valueOf(packageInfo.versionCode);
		} catch (Exception e) {
			e.printStackTrace();
		}
		networkInfo = NetworkUtils.getNetworkTypeName(mContext);
		if(networkInfo==null){
			networkInfo="unknown";
		}
		platformId=""+BtUtils.getIntMetaData(mContext, "btplatformId");
		platformIdSecond=""+BtUtils.getBtChannelId(mContext);
	}
	
	
}
