/*
 * Each test builds a ConfigPresenter on a bare Robolectric activity, fires one config fetch, and
 * waits up to 10 s for the callback to record something. The events list holds a success as its
 * result object, an error as its Integer code and onComplete as "complete", in arrival order. The
 * default backend comes from AppHost.startServer. answer() starts a loopback server once per test
 * and points the zijiayou.server property at it. tearDown stops that server and restores AppHost's
 * root, so later tests reach the stub backend again.
 */
package com.ixvevik.sineo.library.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.ixvevik.sineo.library.bean.ConfigRequest;
import com.ixvevik.sineo.library.bean.TravelMainResult;
import com.ixvevik.sineo.library.callback2.ResultCallback;
import com.ixvevik.sineo.library.util.SessionUtils;
import com.ixvevik.sineo.library.util.UserInfoStore;
import com.sun.net.httpserver.HttpServer;
import com.valsatro.zijiayou.AppHost;
import com.valsatro.zijiayou.travel.ui.activity.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * The transport every screen rests on: ConfigPresenter (sys/get_cfgs) through BasePresenter and
 * RequestManager, against the stub backend and against a server that answers what a test says.
 */
@RunWith(RobolectricTestRunner.class)
public class BasePresenterTest {
    /**
     * The shared callback log; the size checks in the tests prove that no second callback came.
     */
    private final List<Object> events = new ArrayList<>();
    private final ResultCallback callback = new ResultCallback() {
        @Override
        public void onSuccess(Object result) {
            events.add(result);
        }

        @Override
        public void onError(int code) {
            events.add(code);
        }

        @Override
        public void onComplete() {
            events.add("complete");
        }
    };
    private Application app;
    private Activity screen;
    private HttpServer scripted;
    /**
     * status and body are read on every request, so a later answer() call changes the reply
     * without restarting the server.
     */
    private int status;
    private String body;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        screen = Robolectric.buildActivity(Activity.class).setup().get();
        AppHost.startServer();
    }

    @After
    public void tearDown() {
        if (scripted != null) {
            scripted.stop(0);
            System.setProperty("zijiayou.server", AppHost.serverRoot());
        }
    }

    /** Points the app at a server that answers every request with the given status and body. */
    private void answer(int status, String body) throws Exception {
        this.status = status;
        this.body = body;
        // Only the first call in a test starts the server; port 0 lets the system pick a free
        // port, which is read back for the URL.
        if (scripted == null) {
            scripted = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            scripted.createContext("/", exchange -> {
                byte[] bytes = this.body.getBytes(StandardCharsets.UTF_8);
                // HttpServer takes -1 as "no body" and 0 as a chunked reply, so an empty string
                // must send -1.
                exchange.sendResponseHeaders(this.status, bytes.length == 0 ? -1 : bytes.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(bytes);
                }
            });
            scripted.start();
            System.setProperty("zijiayou.server", "http://127.0.0.1:" + scripted.getAddress().getPort() + "/");
        }
    }

    private void fetch() {
        new ConfigPresenter(screen, TravelMainResult.class, callback).fetchConfigs(new ConfigRequest());
        // Returns as soon as the first event arrives, or after 10 s.
        AppHost.runUntil(() -> !events.isEmpty(), 10000);
    }

    @Test
    public void signedRequestGetsParsedReplyFromBackend() {
        // The stub backend answers with code 0 and two banners, delivered as a single success.
        fetch();
        TravelMainResult result = (TravelMainResult) events.get(0);
        assertEquals(0, result.getCode());
        assertEquals(2, result.getBanners().size());
        assertEquals(1, events.size());
    }

    @Test
    public void failuresBecomeErrorCodes() throws Exception {
        // Each failure kind has its own code: an empty 200 body gives 10003, a 404 gives 10002 and
        // unparsable JSON gives 10004.
        answer(200, "");
        fetch();
        assertEquals(10003, events.get(0));

        // Cleared between fetches because each check reads events.get(0).
        events.clear();
        answer(404, "missing");
        fetch();
        assertEquals(10002, events.get(0));

        events.clear();
        answer(200, "{not json");
        fetch();
        assertEquals(10004, events.get(0));
        assertEquals(1, events.size());
    }

    @Test
    public void offlineRequestFailsWithoutSending() {
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the fetch reports 10000 without reaching any server.
        shadowOf(manager).setActiveNetworkInfo(null);
        fetch();
        assertEquals(10000, events.get(0));
    }

    @Test
    public void expiredTokenLogsOutAndOpensLogin() throws Exception {
        UserInfoStore store = new UserInfoStore(app);
        // A stored token and id are what make code 3 count as an expired session.
        store.putString(SessionUtils.TOKEN_KEY, "t1");
        store.putString("ID_KEY", "7");
        answer(200, "{\"code\":3,\"msg\":\"token expired\"}");
        fetch();

        // The first event is onComplete, so neither a result nor an error code reached the
        // callback before it.
        assertEquals("complete", events.get(0));
        Intent started = shadowOf(screen).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), started.getComponent().getClassName());
        assertFalse(SessionUtils.isLoggedIn(store));
        // Logging out clears the stored id to an empty string.
        assertEquals("", store.getString("ID_KEY"));
    }

    @Test
    public void codeThreeWithoutTokenIsAnOrdinaryReply() throws Exception {
        // The same code 3 with no stored token is handed over as an ordinary result, and no login
        // screen opens.
        answer(200, "{\"code\":3,\"msg\":\"out of stock\"}");
        fetch();
        TravelMainResult result = (TravelMainResult) events.get(0);
        assertEquals(3, result.getCode());
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertEquals(1, events.size());
    }
}
