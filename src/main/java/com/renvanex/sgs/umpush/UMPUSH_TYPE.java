/*
 * Groups type names as public string constants; each value spells out exactly its own field name,
 * so a constant and its text can be matched one to one.
 */
package com.renvanex.sgs.umpush;

public class UMPUSH_TYPE
{
    public static final  String BAIDU = "BAIDU";
    public static final  String RENVANEX = "RENVANEX";
    public static final  String KAIXIN = "KAIXIN";
    public static final  String QH360 = "QH360";
    public static final  String QQ = "QQ";
    public static final  String RENREN = "RENREN";
    public static final  String SINA_WEIBO = "SINA_WEIBO";
    public static final  String TENCENT_WEIBO = "TENCENT_WEIBO";
    public static final  String UUID = "UUID";
    public static final  String WEIXIN = "WEIXIN";

}
