package com.dalrevex.platform.core.plugin.purchase;

/**
 * Stand-in for the game's union platform (which can't be had here): a purchase. The game fills
 * the product, price (in fen) and role; the platform fills the order code, notify URL and the
 * channel's product code and price.
 */
public class UnionPurchaseParams {
    private String gameProductId;
    private String gameProductName;
    private int price;
    private String roleId;
    private String roleLevel;
    private String roleName;
    private String serverId;
    private String serverName;

    private String channelResOrderCode;
    private String cResNotifyUrl;
    private String cResChannelProductCode;
    private String cResChannelProductPrice;

    public String getGameProductId() {
        return gameProductId;
    }

    public void setGameProductId(String gameProductId) {
        this.gameProductId = gameProductId;
    }

    public String getGameProductName() {
        return gameProductName;
    }

    public void setGameProductName(String gameProductName) {
        this.gameProductName = gameProductName;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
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

    public String getChannelResOrderCode() {
        return channelResOrderCode;
    }

    public void setChannelResOrderCode(String channelResOrderCode) {
        this.channelResOrderCode = channelResOrderCode;
    }

    public String getcResNotifyUrl() {
        return cResNotifyUrl;
    }

    public void setcResNotifyUrl(String cResNotifyUrl) {
        this.cResNotifyUrl = cResNotifyUrl;
    }

    public String getCResChannelProductCode() {
        return cResChannelProductCode;
    }

    public void setCResChannelProductCode(String cResChannelProductCode) {
        this.cResChannelProductCode = cResChannelProductCode;
    }

    public String getcResChannelProductPrice() {
        return cResChannelProductPrice;
    }

    public void setcResChannelProductPrice(String cResChannelProductPrice) {
        this.cResChannelProductPrice = cResChannelProductPrice;
    }
}
