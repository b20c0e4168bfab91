// Stand-in for ShareSDK (not served; vendor SDK): the WeChat friends platform name.
package cn.sharesdk.wechat.friends;

public class Wechat {

    public static final String NAME = "Wechat";
}
