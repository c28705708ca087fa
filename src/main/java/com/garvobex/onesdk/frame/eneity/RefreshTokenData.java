/*
 * Carries an SDK token and a DeviceProperties object for the token refresh call, through plain
 * getters and setters that store values as given, without checks.
 */
package com.garvobex.onesdk.frame.eneity;

/**
 * 刷新Token 接口
 */
public class RefreshTokenData {

	private String sdkToken;

	public String getSdkToken() {
		return sdkToken;
	}

	public void setSdkToken(String sdkToken) {
		this.sdkToken = sdkToken;
	}

	public DeviceProperties getDeviceProperties() {
		return deviceProperties;
	}

	public void setDeviceProperties(DeviceProperties deviceProperties) {
		this.deviceProperties = deviceProperties;
	}

	private DeviceProperties deviceProperties;


}
