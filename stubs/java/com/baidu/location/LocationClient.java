// Stand-in for the Baidu Location SDK (not served; native SDK): the location client. It keeps its listeners and
// option; positioning needs Baidu's native engine and servers, so the fix comes from one setting: the system
// property baidu.location = "lat,lng[,city]", handed to the listeners on the main thread at each start().
// Without the setting no fix is delivered.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

    private final Context context;
    private final List<Object> listeners = new ArrayList<>();
    private LocationClientOption option;
    private boolean started;

    public LocationClient(Context context) {
        this.context = context;
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        listeners.add(listener);
    }

    /**
     * The option is stored but never read, so a scan span set in it brings no repeated fixes,
     * unlike Baidu's client.
     */
    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void start() {
        started = true;
        final String setting = System.getProperty("baidu.location");
        if (setting != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    String[] parts = setting.split(",");
                    BDLocation fix = new BDLocation(Double.parseDouble(parts[0]), Double.parseDouble(parts[1]),
                            parts.length > 2 ? parts[2] : null);
                    for (Object listener : new ArrayList<>(listeners)) {
                        if (started && listener instanceof BDAbstractLocationListener) {
                            ((BDAbstractLocationListener) listener).onReceiveLocation(fix);
                        } else if (started) {
                            ((BDLocationListener) listener).onReceiveLocation(fix);
                        }
                    }
                }
            });
        }
    }

    public void stop() {
        started = false;
    }
}
