/*
 * Stand-in for the Facebook SDK's AppEventsLogger (Facebook's event server is not reachable here).
 * Each event is written to android.util.Log under the tag "AppEventsLogger":
 * "logEvent <name> <valueToSum or -> <parameters>" and "logPurchase <amount> <currency>".
 */
package com.facebook.appevents;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.math.BigDecimal;
import java.util.Currency;
import java.util.TreeMap;

public class AppEventsLogger {

    private static final String TAG = "AppEventsLogger";

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    public void logEvent(String eventName) {
        write(eventName, null, null);
    }

    public void logEvent(String eventName, double valueToSum) {
        write(eventName, valueToSum, null);
    }

    public void logEvent(String eventName, Bundle parameters) {
        write(eventName, null, parameters);
    }

    public void logEvent(String eventName, double valueToSum, Bundle parameters) {
        write(eventName, valueToSum, parameters);
    }

    private void write(String eventName, Double valueToSum, Bundle parameters) {
        TreeMap<String, Object> values = new TreeMap<>();
        if (parameters != null) {
            for (String key : parameters.keySet()) {
                values.put(key, parameters.get(key));
            }
        }
        Log.i(TAG, "logEvent " + eventName + " " + (valueToSum == null ? "-" : valueToSum) + " " + values);
    }

    public void logPurchase(BigDecimal purchaseAmount, Currency currency) {
        Log.i(TAG, "logPurchase " + purchaseAmount.toPlainString() + " " + currency.getCurrencyCode());
    }
}
