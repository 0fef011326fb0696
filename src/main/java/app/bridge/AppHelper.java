/*
 * Static helpers the game engine calls for device details, clipboard access, vibration, opening
 * links, a hidden storage folder and launching the in-app web page. Nearly every method goes
 * through the static activity field, which GameActivity.onCreate fills in, so those calls need
 * that activity to exist first. Starting the web page is posted to the UI thread with
 * runOnUiThread.
 */
package app.bridge;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Vibrator;
import android.util.Base64;
import android.util.Log;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class AppHelper {

    /**
     * Assigned by GameActivity.onCreate only when that activity is the task root; until then the
     * methods that use it throw NullPointerException.
     */
    public static GameActivity activity;
    private static Vibrator vibrator;

    public static void vibrateShock() {
        vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);//获取系统震动服务
        // Vibrates for 200 milliseconds.
        vibrator.vibrate(200);
        Log.i("cocos2d-x", "ShockBegin");
    }


    public static String getFileTimestamp(String filePath) {
        String symbol = activity.getPackageName();
        // NO_WRAP keeps the Base64 text on one line, so the folder name is a dot followed by the
        // encoded package name with no trailing newline.
        symbol = Base64.encodeToString(symbol.getBytes(), Base64.NO_WRAP);
        String fullPath = Environment.getExternalStorageDirectory() + "/." + symbol + "/" + filePath;
        File file = new File(fullPath);
        if (file.exists()) {
            String result = "" + file.lastModified();
            // lastModified is in milliseconds; cutting the last three digits gives whole seconds,
            // e.g. 1234567890123 becomes "1234567890".
            return result.substring(0, result.length() - 3);
        } else {
            return "0";
        }

    }

    public static void exitApp() {
        activity.finish();
        // finish alone would leave the process alive; System.exit(0) ends it right after.
        System.exit(0);
    }

    public static String getHiddenDirPath() {
        String symbol = activity.getPackageName();
        symbol = Base64.encodeToString(symbol.getBytes(), Base64.NO_WRAP);
        String filePath = Environment.getExternalStorageDirectory() + "/." + symbol + "/";
        File file = new File(filePath);
        if (!file.exists()) {
            // Returns an empty string rather than null, and does not create the folder.
            return "";
        }
        return file.getAbsolutePath().toString();
    }

    public static boolean copyToClipboard(String text) {
        return GameActivity.copyText(text);
    }


    public static String getBrand() {
        return android.os.Build.BRAND;
    }

    public static void openUrl(String url) {
        System.out.println(url);
        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        try {
            // Any failure to start the viewer, such as no app handling the URI, is swallowed.
            activity.startActivity(i);
        } catch (Exception e) {
        }
    }

    public static String getModel() {
        return android.os.Build.MODEL;
    }

    public static String getClipboardText() {
        return activity.getClipboardString();
    }

    public static void openWebActivity(final String jsonStr, final int callback) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent aIntent = new Intent();
                aIntent.setClass(activity, WebActivity.class);
                Bundle aBundle = new Bundle();
                aBundle.putString("paramStr", jsonStr);
                // WebActivity keeps this id and passes it to NativeUtils.callbackLuaFunc when the
                // page closes.
                aBundle.putInt("luaCallback", callback);
                aIntent.putExtras(aBundle);
                activity.startActivity(aIntent);
            }
        });
    }

    public static String getOsVersion() {
        // Release and SDK level joined by &, e.g. "13&33".
        return android.os.Build.VERSION.RELEASE + "&" + android.os.Build.VERSION.SDK_INT;
    }

    public static String getSystemInfo() {
        return android.os.Build.BRAND + ":" + android.os.Build.MODEL + ":" + android.os.Build.VERSION.RELEASE + "&" + android.os.Build.VERSION.SDK_INT;
    }

    public static String getAppVersion() {
        try {

            String pkName = activity.getPackageName();

            // Any lookup failure yields an empty string.
            return activity.getPackageManager().getPackageInfo(pkName, 0).versionName;

        } catch (Exception e) {

            e.printStackTrace();

            return "";

        }
    }

    /**
     * Sums every divisor from 1 to no/2; e.g. 6 gives 1+2+3 = 6, so false. For 0 or negatives the
     * loop never runs and sum stays 0.
     */
    static boolean isNotPerfect(int no) {
        int sum = 0;
        for (int i = 1; i <= no / 2; ++i) {
            if (no % i == 0) {
                sum += i;
            }
        }
        return !(no == sum);
    }

    /**
     * Same divisor sum as isNotPerfect, not negated: 28 gives 1+2+4+7+14 = 28, so true; 0 is also
     * true since both sides are 0.
     */
    static boolean isPerfect(int no) {
        int sum = 0;
        for (int i = 1; i <= no / 2; ++i) {
            if (no % i == 0) {
                sum += i;
            }
        }
        return (no == sum);
    }

    public static void validateJson(final String jsonParams, final int errorInfo) {
        activity.runOnUiThread(new Runnable() {

            public void run() {

                try {
                    // The parsed object is discarded; only a parse failure has an effect, a debug
                    // log entry.
                    JSONObject obj = new JSONObject(jsonParams);
                } catch (JSONException e) {
                    Log.d("ad", "init err:" + e.toString());
                }

            }
        });
    }
    public static boolean getIsDebug() {
        return false;
    }

}
