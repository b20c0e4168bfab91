// Stand-in for the UnionPay payment plugin (not served; vendor jar): the payment plugin is not
// bundled here, so startPay starts nothing and returns PLUGIN_NOT_FOUND.
package com.unionpay;

import android.content.Context;

public class UPPayAssistEx {

    public static final int PLUGIN_VALID = 0;
    public static final int PLUGIN_NOT_FOUND = -1;

    public static int startPay(Context context, String spId, String sysProvider, String orderInfo, String mode) {
        return PLUGIN_NOT_FOUND;
    }
}
