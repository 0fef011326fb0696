/*
 * Starts AppsFlyer attribution when the Android application is created. It also offers static
 * helpers that send tracked events and read the AppsFlyer user id, all through the library's
 * shared instance. onCreate registers a listener that only logs conversion and attribution
 * results, and the static tracking helpers pass the static mContext field as their context. The
 * class also holds standalone string helpers: one lists the distinct substrings of a string, one
 * prints a character derived from fixed arithmetic, and one reports whether the parentheses in a
 * string pair up.
 */
package app.auth.google;

import android.app.Application;
import android.util.Log;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.appsflyer.AppsFlyerTrackingRequestListener;
import com.spring.daoyongjiu.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import app.bridge.GameActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class AnalyticsApplication extends Application {

    /**
     * Static activity passed as the context by the tracking and uid helpers; no code in this class
     * assigns it, so it has to be set before those helpers run.
     */
    public static GameActivity mContext;

    @Override
    public void onCreate() {
        super.onCreate();

        // Every callback only writes to the debug log, so conversion and attribution data are not
        // handed to any other part of the program here.
        AppsFlyerConversionListener conversionListener = new AppsFlyerConversionListener(){
            @Override
            public void onConversionDataSuccess(Map<String, Object> conversionData) {
                for (String attrName : conversionData.keySet())
                    Log.d("LOG_TAG", "attribute: " + attrName + " = " + conversionData.get(attrName));
            }

            @Override
            public void onConversionDataFail(String errorMessage) {
                Log.d("LOG_TAG", "error getting conversion data: " + errorMessage);
            }

            @Override
            public void onAppOpenAttribution(Map<String, String> conversionData) {
                for (String attrName : conversionData.keySet())
                    Log.d("LOG_TAG", "attribute: " + attrName + " = " + conversionData.get(attrName));
            }

            @Override
            public void onAttributionFailure(String errorMessage) {
                Log.d("LOG_TAG", "error onAttributionFailure : " + errorMessage);
            }
        };

        // Call this to configure the SDK.
        String afDevKey = getString(R.string.appsflyer_key);
        // The dev key comes from string resources; init runs before startTracking so the library
        // is configured when tracking begins.
        AppsFlyerLib.getInstance().init(afDevKey, conversionListener, getApplicationContext());
        AppsFlyerLib.getInstance().startTracking(this);
    }

    /**
     * Parses eventParameter as a JSON object and copies each top-level key and value into the
     * event map. Malformed JSON prints the stack trace and returns without tracking anything,
     * while a JSONException raised while reading a value propagates to the caller.
     */
    public static void trackEventWithJson(String eventName, String eventParameter) throws JSONException {


        Map<String, Object> eventValue = new HashMap<String, Object>();
        JSONObject eventParameter_json = null;
        try {
            eventParameter_json = new JSONObject(eventParameter);
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        for (Iterator iter = eventParameter_json.keys(); iter.hasNext(); ) {
            String key = String.valueOf(iter.next());
            Object value = eventParameter_json.get(key);
            eventValue.put(key, value);
        }
        // The listener only logs whether the request succeeded; the caller gets no result back.
        AppsFlyerLib.getInstance().trackEvent(mContext, eventName, eventValue, new AppsFlyerTrackingRequestListener() {
            @Override
            public void onTrackingRequestSuccess() {
                Log.d("AppsFlyer_5.4.6", "onTrackingRequestSuccess");
            }

            @Override
            public void onTrackingRequestFailure(String errorMessage) {
                Log.d("AppsFlyer_5.4.6", "onTrackingRequestFailure: " + errorMessage);
            }
        });
    }

    public static String getAppsFlyerUid() {
        return AppsFlyerLib.getInstance().getAppsFlyerUID(mContext);
    }

    /**
     * Sends an "af_login" event whose single "mid" entry holds value boxed as a Float.
     */
    public static void trackLoginEvent(float value) {
        Map<String, Object> eventValue = new HashMap<String, Object>();
        eventValue.put("mid", value);
        AppsFlyerLib.getInstance().trackEvent(mContext, "af_login", eventValue, new AppsFlyerTrackingRequestListener() {
            @Override
            public void onTrackingRequestSuccess() {
                Log.d("AppsFlyer_5.4.6", "onTrackingRequestSuccess");
            }

            @Override
            public void onTrackingRequestFailure(String errorMessage) {
                Log.d("AppsFlyer_5.4.6", "onTrackingRequestFailure: " + errorMessage);
            }
        });
    }

    /**
     * Collects substrings of lengths 1 to length-1 in a TreeSet, which drops duplicates and sorts
     * them. The whole string is not included, so strings of zero or one character give an empty
     * list; for "abc" the result is [a, ab, b, bc, c].
     */
    static List<String> getSubstrings(String string) {
        Set<String> substrings = new TreeSet<String>();
        for (int setLength = 1; setLength < string.length(); setLength++) {
            for (int characterPos = 0; characterPos < string.length(); characterPos++) {

                int lastCharacterPos = characterPos + setLength;

                // Start positions whose end would pass the string's length are skipped, so
                // substring never goes out of range.
                if (lastCharacterPos <= string.length()) {
                    substrings.add(string.substring(characterPos, lastCharacterPos));
                }
            }
        }
        List<String> ret = new ArrayList<String>();
        ret.addAll(substrings);
        return ret;
    }


    // Prints one character computed from a fixed offset.
    static void printChar(String[] args) {
        char c = 'z';
        int a = 5;
        int d = c + a;
        // 'z' (122) plus 5 gives 127, which is above 'Z' (90), so the offset becomes 127 + 97 -
        // 122 - 1 = 101 and 'e' is printed.
        int offset = d > 'Z' ? d + 97 - 122 - 1 : d;
        System.out.println((char) Character.toLowerCase(offset));

    }


    // 得到平衡的括号
    static Boolean isBalancedParentheses(String inputString) {
        String[] list_str;
        // Splitting on the empty pattern yields one-character strings; the filter below drops
        // every non-parenthesis entry, including any empty element.
        list_str = inputString.split("");

        List<String> new_list = new ArrayList();
        // 塞进去
        for (int i = 0; i < list_str.length; i++) {
            new_list.add(list_str[i]);
        }

        // 遍历没有括号的剔除
        for (int i = 0; i < new_list.size(); i++) {
            if (!new_list.get(i).equals("(") && !new_list.get(i).equals(")")) {
                new_list.remove(i);
                // Stepping i back after a removal keeps the element that shifted into slot i from
                // being skipped.
                i--;
            }
        }

        // 看第1个,以此推
        String first_k = new_list.isEmpty() ? "" : new_list.get(0);
        // Whenever the first element is "(", the first ")" found is removed together with it and
        // the scan restarts; a leading ")" is never removed, so the list then stays non-empty. For
        // "(())" pairs go at i=2 and then i=1, leaving an empty list and true; for ")(" or "(()"
        // something remains and the result is false.
        for (int i = 0; i < new_list.size(); i++) {

            if (first_k.equals("(") && new_list.get(i).equals(")")) {
                new_list.remove(i);
                new_list.remove(0);
                // Setting i to 0 and letting the loop increment it resumes the scan at index 1,
                // since index 0 holds the "(" being matched.
                i = 0;
                first_k = new_list.isEmpty() ? "" : new_list.get(0);
            }
        }
        if (new_list.size() == 0) {
            return true;
        } else {
            return false;
        }

    }
}
