/*
 * Single-method callback that receives an AddIntentionRequest built by its caller.
 */
package com.valsatro.zijiayou.travel.request;

import com.ixvevik.sineo.library.bean.AddIntentionRequest;

/**
 * Hands the travel needs filled in on CustomNeedFragment (date, days, people, extras) to the
 * custom-made flow.
 */
public interface CustomNeedCallback {
    void onResult(AddIntentionRequest request);
}
