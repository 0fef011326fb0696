/*
 * Stand-in for AppsFlyer 5.x's AppsFlyerLib (an ad attribution service, not reachable here).
 * Events are written to android.util.Log under the tag "AppsFlyerLib": "trackEvent <name> <values>".
 * With no attribution server, startTracking tells the conversion listener that no conversion data came.
 */
package com.appsflyer;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

public class AppsFlyerLib {

    private static final String TAG = "AppsFlyerLib";
    private static AppsFlyerLib instance;

    private String devKey;
    private AppsFlyerConversionListener conversionListener;
    private boolean tracking;

    public static AppsFlyerLib getInstance() {
        if (instance == null) {
            instance = new AppsFlyerLib();
        }
        return instance;
    }

    public AppsFlyerLib init(String devKey, AppsFlyerConversionListener conversionListener, Context context) {
        this.devKey = devKey;
        this.conversionListener = conversionListener;
        return this;
    }

    public void startTracking(Application application) {
        tracking = !TextUtils.isEmpty(devKey);
        Log.i(TAG, "startTracking " + devKey);
        if (conversionListener != null) {
            // The listener is called at once, inside startTracking and even when the dev key is
            // empty, unlike AppsFlyer, which answers only later, after its request to its server
            // comes back.
            conversionListener.onConversionDataFail("no attribution server");
        }
    }

    public void trackEvent(Context context, String eventName, Map<String, Object> eventValues,
                           AppsFlyerTrackingRequestListener listener) {
        if (!tracking) {
            listener.onTrackingRequestFailure("tracking not started with a dev key");
            return;
        }
        Log.i(TAG, "trackEvent " + eventName + " " + new TreeMap<>(eventValues));
        listener.onTrackingRequestSuccess();
    }

    public String getAppsFlyerUID(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("appsflyer-data", Context.MODE_PRIVATE);
        String uid = prefs.getString("uid", null);
        if (uid == null) {
            uid = System.currentTimeMillis() + "-" + Math.abs(UUID.randomUUID().getLeastSignificantBits());
            prefs.edit().putString("uid", uid).apply();
        }
        return uid;
    }
}
