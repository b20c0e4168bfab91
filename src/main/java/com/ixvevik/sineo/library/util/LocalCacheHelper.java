/*
 * Passes the fixed name "LOCAL_CACHE" together with the context to BasePreferences, so every
 * instance uses that same name.
 */
package com.ixvevik.sineo.library.util;

import android.content.Context;

import com.ixvevik.sineo.library.base.BasePreferences;

public class LocalCacheHelper extends BasePreferences {

    public LocalCacheHelper(Context context) {
        super(context, "LOCAL_CACHE");
    }

}
