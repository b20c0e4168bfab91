/*
 * Lists four platforms, each paired with a type string. WEIXIN's string is ZJY_WEIXIN, which
 * differs from its constant name.
 */
package com.ixvevik.sineo.library.bean;

public enum ThirdPartyPlatform {
    QQ("QQ"),
    WEIXIN("ZJY_WEIXIN"),
    WEIBO("WEIBO"),
    ALIPAY("ALIPAY");
    String typeName;

    ThirdPartyPlatform(String typeName) {
        this.typeName = typeName;
    }

    public String getTypeName() {
        return typeName;
    }
}
