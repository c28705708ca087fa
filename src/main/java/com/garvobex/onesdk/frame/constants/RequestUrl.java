/*
 * Collects request endpoint paths as public static string constants covering token time update,
 * order creation, session lookup, server time and app channel definition.
 */
package com.garvobex.onesdk.frame.constants;

/**
 * 所有的请求接口
 * @ClassName: RequestUrl
 */
public class RequestUrl {

	
	public static final String REFRESH_TOKEN="/login/updateTokenTime";
	public static final String PAYINFO="";

	public static final String ORDERINFO="/pay/v3/addOrder";
	//获取session;
	public static final String SESSION = "/login/getSession";
    //获取服务器校对时间;
    public static final String GETSERVERTIME = "/common/getServerTime";
	//获取服务器渠道定义
	public static final String APPCHANNELDEFINE="/common/getAppChannelDefine";
}
