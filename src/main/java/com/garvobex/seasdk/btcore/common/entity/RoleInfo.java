/*
 * Holds one role's fields as a plain mutable bean. Every field starts as null or 0 until its
 * setter runs, and no setter checks, converts or trims what it is given. Getters return the stored
 * values unchanged.
 */
package com.garvobex.seasdk.btcore.common.entity;

/**
 * The game's role as it reports it to the SDK, and the user it belongs to.
 */
public class RoleInfo {
    /**
     * The account the role belongs to is kept beside the role's own ids, so one object can travel
     * alone in an UpdateRoleInfoEvent.
     */
    private String userId;
    private String roleId;
    private String roleName;
    /**
     * Role and VIP levels are plain ints, with no range enforced, so a negative or zero level is
     * stored as given.
     */
    private int roleLevel;
    private String serverId;
    private String serverName;
    /**
     * Times are split by type. roleCTime, registerTime and roleLevelMTime are longs, while
     * loginTime, lastLogoutTime, logoutTime and onlineTime are Strings. The class fixes no unit or
     * format for either kind, so both sides must agree on one.
     */
    private long roleCTime;
    private String loginTime;
    private String lastLogoutTime;
    private long registerTime;
    private int vipLevel;
    private String logoutTime;
    private String onlineTime;
    /**
     * Experience totals and gains are longs, so large values fit without overflowing an int.
     */
    private long roleExp;
    private long expGain;
    private String scene;
    private String lastOperation;
    private long roleLevelMTime;
    private long power;
    /**
     * The balance is a String, so whatever number format the game sends is kept unparsed.
     */
    private String gameRoleBalance;
    /**
     * The guild fields stay null and 0 unless their setters are called.
     */
    private String guildId;
    private String guildName;
    private int guildLevel;
    private String guildLeader;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public int getRoleLevel() {
        return roleLevel;
    }

    /**
     * Like every setter here, it overwrites the field with no validation.
     */
    public void setRoleLevel(int roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public long getRoleCTime() {
        return roleCTime;
    }

    public void setRoleCTime(long roleCTime) {
        this.roleCTime = roleCTime;
    }

    public String getLoginTime() {
        return loginTime;
    }

    public void setLoginTime(String loginTime) {
        this.loginTime = loginTime;
    }

    public void setLastLogoutTime(String lastLogoutTime) {
        this.lastLogoutTime = lastLogoutTime;
    }

    public void setRegisterTime(long registerTime) {
        this.registerTime = registerTime;
    }

    public int getVipLevel() {
        return vipLevel;
    }

    public void setVipLevel(int vipLevel) {
        this.vipLevel = vipLevel;
    }

    public void setLogoutTime(String logoutTime) {
        this.logoutTime = logoutTime;
    }

    public void setOnlineTime(String onlineTime) {
        this.onlineTime = onlineTime;
    }

    public void setRoleExp(long roleExp) {
        this.roleExp = roleExp;
    }

    public void setExpGain(long expGain) {
        this.expGain = expGain;
    }

    public void setScene(String scene) {
        this.scene = scene;
    }

    public void setLastOperation(String lastOperation) {
        this.lastOperation = lastOperation;
    }

    public void setRoleLevelMTime(long roleLevelMTime) {
        this.roleLevelMTime = roleLevelMTime;
    }

    public void setPower(long power) {
        this.power = power;
    }

    public void setGameRoleBalance(String gameRoleBalance) {
        this.gameRoleBalance = gameRoleBalance;
    }

    public void setGuildId(String guildId) {
        this.guildId = guildId;
    }

    public void setGuildName(String guildName) {
        this.guildName = guildName;
    }

    public void setGuildLevel(int guildLevel) {
        this.guildLevel = guildLevel;
    }

    public void setGuildLeader(String guildLeader) {
        this.guildLeader = guildLeader;
    }
}
