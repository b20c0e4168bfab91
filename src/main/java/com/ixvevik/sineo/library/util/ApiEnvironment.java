/*
 * Keeps the selected environment in static state and builds every base URL from one root. A change
 * made through setEnvironment therefore applies to all later URL calls.
 */
package com.ixvevik.sineo.library.util;

/**
 * 接口环境: the roots of the API, the H5 site and the car-rental H5 pages for each build
 * environment (index: debug 0, prerelease 1, release 2, dev 3), and the UnionPay mode.
 * <p>
 * The hosts are placeholders. The system property {@code zijiayou.server} (a root URL ending in
 * "/") replaces all of them, so that a run on this machine talks to the stub server.
 */
public class ApiEnvironment {
    private static final String[] API_HOSTS = {
            "https://debug.zijiayou.example/", "https://pre.zijiayou.example/",
            "https://www.zijiayou.example/", "https://dev.zijiayou.example/"};

    /**
     * Starts on release (index 2) until setEnvironment is called.
     */
    private static int environment = 2;

    /**
     * UnionPay mode: "00" production, "01" test.
     */
    public static String platformCode = "00";

    public static void setEnvironment(int index) {
        // An index outside the table falls back to dev. For example, setEnvironment(7) gives 3 and
        // platformCode "01". Only index 2 uses the production mode.
        environment = index >= 0 && index < API_HOSTS.length ? index : 3;
        platformCode = environment == 2 ? "00" : "01";
    }

    public static boolean isStaging() {
        return environment == 1;
    }

    private static String root() {
        String server = System.getProperty("zijiayou.server");
        // An empty property counts as unset. The root is read on each call, so a later change to
        // the property takes effect at once.
        return server != null && !server.isEmpty() ? server : API_HOSTS[environment];
    }

    public static String getApiBaseUrl() {
        return root() + "api/";
    }

    public static String getWebBaseUrl() {
        return root() + "web/";
    }

    public static String getH5BaseUrl() {
        return root() + "h5/";
    }
}
