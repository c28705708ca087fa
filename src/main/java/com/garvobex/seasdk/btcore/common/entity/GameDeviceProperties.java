/*
 * Extends the base device properties with app, platform and channel identifiers, read as integer
 * resources when the object is built, and adds them to the text form.
 */
package com.garvobex.seasdk.btcore.common.entity;

import android.content.Context;

import com.garvobex.seasdk.btcore.common.util.BTResourceUtil;

public class GameDeviceProperties extends DeviceProperties {
	private String dataAppId = "";
	public String terminal = "";
	public String platformId = "";
	public String platformIdSecond = "";
	public String channelId = "";
	
	public GameDeviceProperties(Context context) {
		super(context);
		// Appending to the empty initial value turns the resource integer into decimal text, so
		// 1005 becomes "1005".
		dataAppId += BTResourceUtil.findIntegerByName(context, "garvobexId");
		terminal += "0";
		platformId += BTResourceUtil.findIntegerByName(context, "btplatformId");
		// The chained assignment gives channelId and platformIdSecond the same string, so the two
		// match after construction.
		platformIdSecond = channelId = "" + BTResourceUtil.findIntegerByName(context, "btchannelId");
	}
	
	@Override
	public String toString() {
		// Lists the inherited fields first, then the five fields added here.
		return "DeviceProperties ["
				+ "sdkVersion=" + sdkVersion
				+ ", phoneModel=" + phoneModel
				+ ", imei=" + imei
				+ ", gameVersionName " + gameVersionName
				+ ", gameVersionNo=" + gameVersionCode
				+ ", density=" + density
				+ ", displayScreenWidth=" + displayScreenWidth
				+ ", displayScreenHeight=" + displayScreenHeight
				+ ", networkInfo=" + networkInfo
				+ ", gamepackageName=" + gamepackageName
				+ ", sdkType=" + sdkType
				+ ", sysVersion=" + sysVersion
				+ "mac="+mac
				+ ", dataAppId=" + dataAppId
				+ ", terminal=" + terminal
				+ ", platformId=" + platformId
				+ ", platformIdSecond=" + platformIdSecond
				+ ", channelId=" + channelId
				+ "]";
	}
}
