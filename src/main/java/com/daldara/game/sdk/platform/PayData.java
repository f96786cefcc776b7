/*
 * One payment's data. SdkManager.pay stores it in the static SdkManager.payData, and the platform
 * reads it from there, so a later pay replaces it. Unset text fields are null and numbers are 0.
 * Apart from productCount and exchangeRate, which are whole numbers, the amounts are floats.
 */
package com.daldara.game.sdk.platform;

/**
 * One payment: the game's order and role, and the SDK server's order number (boRanOrderNum).
 */
public class PayData {
    /**
     * A float, so an amount of 6 reads back as 6.0, and decimal amounts such as 0.1 are stored
     * only approximately.
     */
    private float money;
    private String productName;
    private String productDec;
    private String productId;
    /**
     * An int that stays 0 unless set; nothing here checks for a positive count.
     */
    private int productCount;
    private String currencyName;
    /**
     * A whole number; any rate with a fraction cannot be held.
     */
    private int exchangeRate;
    /**
     * Free text passed through unchanged.
     */
    private String extInfo;
    private String serverId;
    private String serverName;
    private String roleId;
    private String roleName;
    private String roleLevel;
    /**
     * The role's balance as a float, separate from money, which is the amount being paid.
     */
    private float balance;
    private String roleVip;
    private String partyName;
    /**
     * Null until set; nothing in this class fills it in.
     */
    private String boRanOrderNum;

    public float getMoney() {
        return money;
    }

    public void setMoney(float money) {
        this.money = money;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductDec() {
        return productDec;
    }

    public void setProductDec(String productDec) {
        this.productDec = productDec;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public int getProductCount() {
        return productCount;
    }

    public void setProductCount(int productCount) {
        this.productCount = productCount;
    }

    public String getCurrencyName() {
        return currencyName;
    }

    public void setCurrencyName(String currencyName) {
        this.currencyName = currencyName;
    }

    public int getExchangeRate() {
        return exchangeRate;
    }

    public void setExchangeRate(int exchangeRate) {
        this.exchangeRate = exchangeRate;
    }

    public String getExtInfo() {
        return extInfo;
    }

    public void setExtInfo(String extInfo) {
        this.extInfo = extInfo;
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

    public String getBoRanOrderNum() {
        return boRanOrderNum;
    }

    public void setBoRanOrderNum(String boRanOrderNum) {
        this.boRanOrderNum = boRanOrderNum;
    }
}
