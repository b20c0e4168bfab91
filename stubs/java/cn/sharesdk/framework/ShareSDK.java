// Stand-in for ShareSDK (not served; vendor SDK): looks up a platform by name. No share client app
// is installed unless a test installs one here, and says how that client answers a share.
package cn.sharesdk.framework;

import java.util.HashSet;
import java.util.Set;

public class ShareSDK {

    /** Platform names whose client app is installed: none unless a test adds some. */
    public static final Set<String> installedClients = new HashSet<>();

    /** How an installed client answers a share: 1 done, 2 failed, 3 cancelled. */
    public static int clientAnswer = 1;

    public static Platform getPlatform(String name) {
        return new Platform(name);
    }
}
