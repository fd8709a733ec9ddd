package com.renvanex.passport;

import android.text.TextUtils;

/**
 * 安全信息
 */
public class SecurityInfo {

    /**
     * 绑定的Element
     */
    private SecurityInfo$Element bindedElement;

    /**
     * 绑定中的Element
     */
    private SecurityInfo$Element bingingElement;

    private String sndaId;

    public SecurityInfo$Element getBindedElement() {
        return bindedElement;
    }

    public SecurityInfo$Element getBingingElement() {
        return bingingElement;
    }

    public String getSndaId() {
        return sndaId;
    }

    /**
     * 当前是否已绑定
     */
    public boolean isBinded() {
        // Bound means an element exists and its target is neither null nor empty. A blank target
        // counts as not bound.
        return bindedElement != null && !TextUtils.isEmpty(bindedElement.target);
    }

    /**
     * 当前是否正在绑定中
     */
    public boolean isBinding() {
        // The same rule applies to the in-progress element. Both states can be true at once,
        // because nothing here makes them exclusive.
        return bingingElement != null && !TextUtils.isEmpty(bingingElement.target);
    }

    public void setBindedElement(SecurityInfo$Element bindedElement) {
        this.bindedElement = bindedElement;
    }

    public void setBingingElement(SecurityInfo$Element bingingElement) {
        this.bingingElement = bingingElement;
    }

    public void setSndaId(String sndaId) {
        this.sndaId = sndaId;
    }
}
