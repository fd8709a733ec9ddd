/*
 * Plain holder for user data after login, filled through setters with no checks or derived values.
 * Fields that are never set keep Java defaults: null strings, 0 ints and false flags.
 */
package com.renvanex.passport;

/**
 * 登录后获得的用户信息
 */
public class UserInfo {
    /**
     * 帐户名称
     */
    private String displayAccount;

    /**
     * 用户的id
     */
    private String sndaId;

    /**
     * 用户输入的值
     */
    private String inputUserId;

    /**
     * 输入的userid的类型
     */
    private int userIdType;

    /**
     * No constants for its values appear in this file; it reads 0 until setLoginType runs.
     */
    private int loginType;

    /**
     * 是否已绑定了手机
     */
    private boolean bindedMobile;

    /**
     * 是否已绑定了邮箱
     */
    private boolean bindedEmail;

    /**
     * 是否已绑定了ekey
     */
    private boolean bindedEkey;

    /**
     * 是否已绑定了ecard
     */
    private boolean bindedEcard;

    public String getDisplayAccount() {
        return displayAccount;
    }

    public String getInputUserId() {
        return inputUserId;
    }

    public int getLoginType() {
        return loginType;
    }

    public String getSndaId() {
        return sndaId;
    }

    /**
     * Same rule as loginType: a bare int, 0 until set.
     */
    public int getUserIdType() {
        return userIdType;
    }

    /**
     * The four bound flags are independent of each other, and an object that was never filled
     * reports nothing bound.
     */
    public boolean isBindedEcard() {
        return bindedEcard;
    }

    public boolean isBindedEkey() {
        return bindedEkey;
    }

    public boolean isBindedEmail() {
        return bindedEmail;
    }

    public boolean isBindedMobile() {
        return bindedMobile;
    }

    public void setBindedEcard(boolean bindedEcard) {
        this.bindedEcard = bindedEcard;
    }

    public void setBindedEkey(boolean bindedEkey) {
        this.bindedEkey = bindedEkey;
    }

    public void setBindedEmail(boolean bindedEmail) {
        this.bindedEmail = bindedEmail;
    }

    public void setBindedMobile(boolean bindedMobile) {
        this.bindedMobile = bindedMobile;
    }

    public void setDisplayAccount(String displayAccount) {
        this.displayAccount = displayAccount;
    }

    public void setInputUserId(String inputUserId) {
        this.inputUserId = inputUserId;
    }

    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }

    public void setSndaId(String sndaId) {
        this.sndaId = sndaId;
    }

    public void setUserIdType(int userIdType) {
        this.userIdType = userIdType;
    }
}
