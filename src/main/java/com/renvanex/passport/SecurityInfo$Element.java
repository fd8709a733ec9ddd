package com.renvanex.passport;

/**
 * 验证对象。目标可能是手机号、邮箱等
 */
public class SecurityInfo$Element {
    /**
     * The field is fromId, but its accessors are spelled getFromID and setFromID.
     */
    private String fromId;

    /**
     * 验证目标。手机号/邮箱等
     */
    String target;

    /**
     * 使绑定生效的方式
     */
    private String effectTime;

    /**
     * 最后一次修改该ID的IP，以字符串形式表达。
     */
    private String lastUpdateIp;

    /**
     * 最后一次验证时间
     */
    private String validateTime;

    /**
     * No values are checked here; whatever string is set gets stored.
     */
    private String verifyType;


    public String getEffectTime() {
        return effectTime;
    }

    public String getFromID() {
        return fromId;
    }

    /**
     * The accessors use the IP spelling while the field is lastUpdateIp. The value is kept as a
     * raw string and is not parsed.
     */
    public String getLastUpdateIP() {
        return lastUpdateIp;
    }

    public String getTarget() {
        return target;
    }

    public String getValidateTime() {
        return validateTime;
    }

    public String getVerifyType() {
        return verifyType;
    }

    public void setEffectTime(String effectTime) {
        this.effectTime = effectTime;
    }

    public void setFromID(String fromID) {
        this.fromId = fromID;
    }

    public void setLastUpdateIP(String lastUpdateIP) {
        this.lastUpdateIp = lastUpdateIP;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public void setValidateTime(String validateTime) {
        this.validateTime = validateTime;
    }

    public void setVerifyType(String verifyType) {
        this.verifyType = verifyType;
    }
}
