/*
 * Read-only set of three function names parsed from JSON. Each name is null when the page did not
 * send it, so callers check it before invoking.
 */
package com.ixvevik.sineo.library.city;

import com.ixvevik.sineo.library.base.BaseBean;

/**
 * Names of the page's JavaScript functions an H5 call wants invoked afterwards (parsed from the
 * "params" of a wktrip: link).
 */
public class JsCallbacks extends BaseBean {
    private String success;
    private String failed;
    /**
     * Function name for the login-return case, kept separate from success and failure.
     */
    private String login_return;

    public String getSuccess() {
        return success;
    }

    public String getFailed() {
        return failed;
    }

    public String getLogin_return() {
        return login_return;
    }

    @Override
    public String toString() {
        return "JsCallbacks{" +
                "success='" + success + '\'' +
                ", failed='" + failed + '\'' +
                ", login_return='" + login_return + '\'' +
                '}';
    }
}
