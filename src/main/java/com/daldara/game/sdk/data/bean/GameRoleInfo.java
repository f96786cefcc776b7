/*
 * Holds plain values with no checks: setters store exactly what they get. Text fields return null
 * until set. roleCTime and balance start at 0, and so does uploadType, which is none of its
 * documented values 2, 3 or 4.
 */
package com.daldara.game.sdk.data.bean;

/**
 * The role that the game reports to the channel.
 */
public class GameRoleInfo {
    private String serverId;
    private String serverName;
    /**
     * Level, VIP, reincarnation and fighting capacity are kept as text, so numbers pass through as
     * strings such as "10".
     */
    private String roleId;
    private String roleName;
    private String roleLevel;
    /**
     * A long, set as a number rather than text, unlike the other role fields.
     */
    private long roleCTime;
    /**
     * A float, so amounts that are not binary fractions, such as 0.1, are stored only
     * approximately.
     */
    private float balance;
    private String roleVip;
    private String partyName;
    private String reincarnation;
    private String fightingCapacity;
    /**
     * 2 entering the game, 3 a created role, 4 an update.
     */
    private int uploadType;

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

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public long getRoleCTime() {
        return roleCTime;
    }

    public void setRoleCTime(long roleCTime) {
        this.roleCTime = roleCTime;
    }

    public float getBalance() {
        return balance;
    }

    public void setBalance(float balance) {
        this.balance = balance;
    }

    public String getRoleVip() {
        return roleVip;
    }

    public void setRoleVip(String roleVip) {
        this.roleVip = roleVip;
    }

    public String getPartyName() {
        return partyName;
    }

    public void setPartyName(String partyName) {
        this.partyName = partyName;
    }

    public String getReincarnation() {
        return reincarnation;
    }

    public void setReincarnation(String reincarnation) {
        this.reincarnation = reincarnation;
    }

    public String getFightingCapacity() {
        return fightingCapacity;
    }

    public void setFightingCapacity(String fightingCapacity) {
        this.fightingCapacity = fightingCapacity;
    }

    public int getUploadType() {
        return uploadType;
    }

    public void setUploadType(int uploadType) {
        this.uploadType = uploadType;
    }
}
