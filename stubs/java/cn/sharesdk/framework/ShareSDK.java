// Stand-in for ShareSDK (not served; vendor SDK): looks up a platform by name.
package cn.sharesdk.framework;

public class ShareSDK {

    public static Platform getPlatform(String name) {
        return new Platform(name);
    }
}
