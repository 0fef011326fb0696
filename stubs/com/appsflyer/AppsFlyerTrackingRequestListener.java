/* Stand-in for AppsFlyer 5.x's AppsFlyerTrackingRequestListener. */
package com.appsflyer;

public interface AppsFlyerTrackingRequestListener {
    void onTrackingRequestSuccess();

    void onTrackingRequestFailure(String errorMessage);
}
