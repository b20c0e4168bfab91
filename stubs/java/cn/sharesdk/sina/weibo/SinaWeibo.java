// Stand-in for ShareSDK (not served; vendor SDK): the Sina Weibo platform name.
package cn.sharesdk.sina.weibo;

public class SinaWeibo {

    public static final String NAME = "SinaWeibo";
}
