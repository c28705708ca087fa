/*
 * Holds the key names that serve both as Firebase user property names and as event bundle keys, so
 * the two stay identical.
 */
package com.belravel.sdk.firebase.constant;

public class UserProperties {
    public static final  String USERID="userId";
    public static final  String SERVERID="serverId";
    public static final  String ROLEID="roleId";
    public static final  String ROLECREATETIME="roleCreateTime";

    public static final  String OSVERSION="osVersion";
    public static final  String PHONEMODEL="phoneModel";
    public static final  String CHANNELID="channelId";
    public static final  String PACKAGENAME="packageName";
}
