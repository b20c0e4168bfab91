// Stand-in for ShareSDK (not served; vendor SDK): the QQ platform name.
package cn.sharesdk.tencent.qq;

public class QQ {

    public static final String NAME = "QQ";
}
