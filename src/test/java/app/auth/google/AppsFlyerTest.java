/*
 * Checks that analytics events reach the AppsFlyer log with their values, whether they come from
 * the Java side or the web page's JS interface, and that the AppsFlyer install id stays the same
 * between calls.
 */
package app.auth.google;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

import app.GameTest;

public class AppsFlyerTest extends GameTest {

    @Test
    public void eventsReachAppsFlyerWithTheirValues() throws Exception {
        launch();

        AnalyticsApplication.trackEventWithJson("purchase", "{\"price\":3,\"sku\":\"gold\"}");
        assertEquals("purchase {price=3, sku=gold}", lastLog("AppsFlyerLib", "trackEvent "));
        // Text that is not JSON adds no new trackEvent line, so the last one is still the
        // purchase.
        AnalyticsApplication.trackEventWithJson("refund", "{not json");
        assertEquals("purchase {price=3, sku=gold}", lastLog("AppsFlyerLib", "trackEvent "));
        new NativeUtils.JSInterface().appsFlyer_Report("open", "{\"from\":\"web\"}");
        assertEquals("open {from=web}", lastLog("AppsFlyerLib", "trackEvent "));
        // The login value arrives as a float, so 42f is logged as 42.0 under the key mid.
        AnalyticsApplication.trackLoginEvent(42f);
        assertEquals("af_login {mid=42.0}", lastLog("AppsFlyerLib", "trackEvent "));
        // An empty prefix makes lastLog return the whole last message under that tag.
        assertEquals("onTrackingRequestSuccess", lastLog("AppsFlyer_5.4.6", ""));
    }

    @Test
    public void theInstallIdIsTheSameOnEveryCall() {
        launch();

        String uid = AnalyticsApplication.getAppsFlyerUid();
        assertFalse(uid.isEmpty());
        assertEquals(uid, AnalyticsApplication.getAppsFlyerUid());
    }
}
