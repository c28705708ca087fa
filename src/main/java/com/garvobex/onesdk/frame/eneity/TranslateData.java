/*
 * Holds the input parameters of a translation request as six private strings: app id, provider id,
 * source word, auth method, target type and SDK token. Each has a getter and setter that store and
 * return the value unchanged, with no validation or defaults.
 */
package com.garvobex.onesdk.frame.eneity;

// 输入参数
public class TranslateData {

    /**
     * The accessors use the name AppId, while this backing field is spelled appid.
     */
    private String appid;
    private String providerId;
    private String sourceWord;
    private String authMethod;
    private String targetType;
    private String sdkToken;

    public String getAppId() {
        return appid;
    }

    public void setAppId(String appId) {
        this.appid = appId;
    }

    public String getProviderId() {
        return providerId;
    }

    public void setProviderId(String providerId) {
        this.providerId = providerId;
    }

    public String getSourceWord() {
        return sourceWord;
    }

    public void setSourceWord(String sourceWord) {
        this.sourceWord = sourceWord;
    }

    public String getAuthMethod() {
        return authMethod;
    }

    public void setAuthMethod(String authMethod) {
        this.authMethod = authMethod;
    }

    public String getTargetType() {
        return targetType;
    }

    public void setTargetType(String targetType) {
        this.targetType = targetType;
    }

	public String getSdkToken() {
		return sdkToken;
	}

	public void setSdkToken(String sdkToken) {
		this.sdkToken = sdkToken;
	}

}
