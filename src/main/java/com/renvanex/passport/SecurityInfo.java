/*
 * Plain holder for an account's binding state: one element already bound, one still being bound,
 * and an id string. isBinded and isBinding count an element only when it exists and its target is
 * non-empty, reading the package-visible target field directly. The two elements are independent
 * fields, so both checks can be true at once.
 */
package com.renvanex.passport;

import android.text.TextUtils;

/**
 * 安全信息
 */
public class SecurityInfo {

    /**
     * 绑定的Element
     */
    private Element bindedElement;

    /**
     * 绑定中的Element
     */
    private Element bingingElement;

    private String sndaId;

    public Element getBindedElement() {
        return bindedElement;
    }

    /**
     * Returns the stored element even when isBinding is false, for example one whose target is
     * empty.
     */
    public Element getBingingElement() {
        return bingingElement;
    }

    public String getSndaId() {
        return sndaId;
    }

    /**
     * 当前是否已绑定
     */
    public boolean isBinded() {
        // TextUtils.isEmpty treats null and "" alike, so an Element with no target, or with target
        // "", gives false.
        return bindedElement != null && !TextUtils.isEmpty(bindedElement.target);
    }

    /**
     * 当前是否正在绑定中
     */
    public boolean isBinding() {
        return bingingElement != null && !TextUtils.isEmpty(bingingElement.target);
    }

    public void setBindedElement(Element bindedElement) {
        this.bindedElement = bindedElement;
    }

    public void setBingingElement(Element bingingElement) {
        this.bingingElement = bingingElement;
    }

    public void setSndaId(String sndaId) {
        this.sndaId = sndaId;
    }

    /**
     * 验证对象。目标可能是手机号、邮箱等
     */
    public static class Element {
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

        private String verifyType;


        public String getEffectTime() {
            return effectTime;
        }

        /**
         * The FromID and LastUpdateIP accessors differ in letter case from their fields fromId and
         * lastUpdateIp.
         */
        public String getFromID() {
            return fromId;
        }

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

        /**
         * target alone decides isBinded and isBinding; the other fields play no part in those
         * checks.
         */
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
}
