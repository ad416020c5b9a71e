package com.dalrevex.platform.core.plugin.analytics;

/**
 * Stand-in for the game's union platform (which can't be had here): the role data the game
 * reports (type 1 to 5: select server, create role, enter game, level up, exit).
 */
public class UnionAnalyticsParams {
    private int type;
    private String serverId;
    private String serverName;
    private String roleId;
    private String roleName;
    private String roleLevel;
    private String roleFight;
    private String roleVipLevel;
    private int roleServerDay;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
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

    public String getRoleFight() {
        return roleFight;
    }

    public void setRoleFight(String roleFight) {
        this.roleFight = roleFight;
    }

    public String getRoleVipLevel() {
        return roleVipLevel;
    }

    public void setRoleVipLevel(String roleVipLevel) {
        this.roleVipLevel = roleVipLevel;
    }

    public int getRoleServerDay() {
        return roleServerDay;
    }

    public void setRoleServerDay(int roleServerDay) {
        this.roleServerDay = roleServerDay;
    }
}
