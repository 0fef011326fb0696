/*
 * Bridges Facebook login, link sharing and app-event logging to Lua scripts running in a Cocos2d-x
 * game activity. A lazily created singleton holds the activity, a CallbackManager, a ShareDialog
 * and the share callback, all built by setActivity, so that call has to come before login or
 * shareLink. Login and share each keep one pending Lua function handle in a static field. Results
 * go back through NativeUtils.callbackLuaFunc as JSON with "result" 0 for success, 1 for cancel
 * and 2 for error or a missing post id, after which the handle is cleared to 0. The logging
 * methods create a new AppEventsLogger for the stored activity on every call.
 */
package app.auth.google;

import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.Profile;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.ShareApi;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Currency;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TreeSet;

import app.bridge.GameActivity;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

public class FacebookManager {
    private static final String LOG_TAG = "FacebookManager";
    /**
     * Lua function handle waiting for the share result; 0 means none is pending.
     */
    private static int shareCallbackId;
    /**
     * Lua function handle waiting for the login result; 0 means none is pending.
     */
    private static int loginCallbackId;

    static int spareValue;

    /**
     * Created lazily by getInstance and reused for every later call.
     */
    private static FacebookManager instance;

    private GameActivity activity = null;
    private ShareDialog shareDialog = null;
    /**
     * Shared by the login and share callbacks registered in setupCallbacks; it is created only
     * once even if setActivity is called again.
     */
    public CallbackManager callbackManager = null;
    private boolean canShowShareDialog = false;

    private FacebookCallback<Sharer.Result> shareCallback = null;

    public static FacebookManager getInstance() {
        if (instance == null) {
            instance = new FacebookManager();
        }
        return instance;
    }

    /**
     * Stores the activity and then builds the callbacks; any exception from that setup is printed
     * and swallowed, leaving whatever setup had completed before it.
     */
    public void setActivity(GameActivity activity) {
        this.activity = activity;

        try {
            this.setupCallbacks();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setupCallbacks() {
        if (callbackManager == null)
            callbackManager = CallbackManager.Factory.create();

        // Checked once here; shareLink reads this cached flag instead of asking again.
        canShowShareDialog = ShareDialog.canShow(ShareLinkContent.class);

        // 注册监听
        LoginManager.getInstance().registerCallback(callbackManager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        AccessToken token = loginResult.getAccessToken();
                        // A null or expired token produces no callback, so loginCallbackId keeps
                        // its handle until the next login call releases it.
                        if (token != null && !token.isExpired()) {
                            String tokenId = token.getToken();
                            String userId = token.getUserId();
                            Log.i(LOG_TAG, "UserID:" + userId);

                            JsonObject params = new JsonObject();
                            params.addProperty("result", 0);
                            params.addProperty("token", tokenId);
                            params.addProperty("userId", userId);
                            NativeUtils.callbackLuaFunc(loginCallbackId, params);
                            loginCallbackId = 0;
                        }
                    }

                    @Override
                    public void onCancel() {
                        Log.i(LOG_TAG, "Request canCel");
                        JsonObject params = new JsonObject();
                        params.addProperty("result", 1);
                        NativeUtils.callbackLuaFunc(loginCallbackId, params);
                        loginCallbackId = 0;
                    }

                    @Override
                    public void onError(FacebookException e) {
                        String error = e.getMessage();
                        Log.i(LOG_TAG, "Request error" + error);
                        JsonObject params = new JsonObject();
                        params.addProperty("result", 2);
                        params.addProperty("error", error);
                        NativeUtils.callbackLuaFunc(loginCallbackId, params);
                        loginCallbackId = 0;
                    }
                });

        // The dialog is bound to the activity just stored, so a later setActivity call replaces it
        // with one for the new activity.
        shareDialog = new ShareDialog(activity);
        shareCallback = new FacebookCallback<Sharer.Result>() {
            @Override
            public void onSuccess(Sharer.Result result) {
                JsonObject params = new JsonObject();
                // A share without a post id is reported with result 2 but no "error" field.
                if (result.getPostId() != null) {
                    params.addProperty("result", 0);
                } else {
                    params.addProperty("result", 2);
                }
                NativeUtils.callbackLuaFunc(shareCallbackId, params);
                shareCallbackId = 0;
            }

            @Override
            public void onCancel() {
                JsonObject params = new JsonObject();
                params.addProperty("result", 1);
                NativeUtils.callbackLuaFunc(shareCallbackId, params);
                shareCallbackId = 0;
            }

            @Override
            public void onError(FacebookException e) {
                String error = e.getMessage();
                JsonObject params = new JsonObject();
                params.addProperty("result", 2);
                params.addProperty("error", error);
                NativeUtils.callbackLuaFunc(shareCallbackId, params);
                shareCallbackId = 0;
            }
        };
        shareDialog.registerCallback(callbackManager, shareCallback);
    }

    /**
     * True only for an active current token that was granted "publish_actions".
     */
    private static boolean hasPublishPermission() {
        return AccessToken.isCurrentAccessTokenActive() &&
                AccessToken.getCurrentAccessToken().getPermissions().contains("publish_actions");
    }

    /**
     * Logs eventName with valueToSum added to the event's value sum, using the activity stored by
     * setActivity.
     */
    public static void logEvent(String eventName, double valueToSum) {
        AppEventsLogger logger = AppEventsLogger.newLogger(getInstance().activity);
        logger.logEvent(eventName, valueToSum);
    }

    /**
     * Signs the current user out through the LoginManager.
     */
    static void logOut2() {
        LoginManager.getInstance().logOut();
    }

    // 调用第三方SDK显示登录面板
    static void login(int luaFunHandle) {
        // A positive handle means an earlier request is still waiting, so its Lua function is
        // released before the new handle replaces it.
        if (loginCallbackId > 0) {
            Cocos2dxLuaJavaBridge.releaseLuaFunction(loginCallbackId);
        }
        loginCallbackId = luaFunHandle;
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        // A valid cached token is reported at once without showing the login panel. Otherwise the
        // panel asks for the "email" read permission and the result arrives through the callback
        // registered in setupCallbacks.
        if (accessToken != null && !accessToken.isExpired()) {
            String tokenId = accessToken.getToken();
            String userId = accessToken.getUserId();
            Log.i(LOG_TAG, "UserID:" + userId);
            JsonObject params = new JsonObject();
            params.addProperty("result", 0);
            params.addProperty("token", tokenId);
            params.addProperty("userId", userId);
            NativeUtils.callbackLuaFunc(loginCallbackId, params);
            loginCallbackId = 0;
        } else {
            LoginManager.getInstance().logInWithReadPermissions(getInstance().activity, Arrays.asList("email"));
        }
    }

    /**
     * Fills the link content with quote and link only when they are non-empty, then tries the
     * share dialog first. It falls back to direct sharing through ShareApi when a profile exists
     * and publishing is allowed, and otherwise reports result 2 with error "noPermission" at once;
     * both share paths report through shareCallback.
     */
    public static void shareLink(int luaFunHandle, String quote, String link) {
        if (shareCallbackId > 0) {
            Cocos2dxLuaJavaBridge.releaseLuaFunction(shareCallbackId);
        }
        shareCallbackId = luaFunHandle;
        Profile profile = Profile.getCurrentProfile();
        ShareLinkContent.Builder builder = new ShareLinkContent.Builder();
        if (quote.length() > 0) builder.setQuote(quote);
        if (link.length() > 0) builder.setContentUrl(Uri.parse(link));
        ShareLinkContent linkContent = builder.build();

        if (getInstance().canShowShareDialog) {
            getInstance().shareDialog.show(linkContent);
        } else if (profile != null && hasPublishPermission()) {
            ShareApi.share(linkContent, getInstance().shareCallback);
        } else {
            JsonObject params = new JsonObject();
            params.addProperty("result", 2);
            params.addProperty("error", "noPermission");
            NativeUtils.callbackLuaFunc(shareCallbackId, params);
            shareCallbackId = 0;
        }
    }

    /**
     * Logs the standard complete-registration event with the method as its only parameter.
     */
    public static void logCompleteRegistration(String registration_method) {
        AppEventsLogger logger = AppEventsLogger.newLogger(getInstance().activity);
        Bundle parameters = new Bundle();
        parameters.putString("fb_registration_method", registration_method);
        logger.logEvent("fb_mobile_complete_registration", parameters);

    }

    public static void logTutorialCompletion(String content, String content_id, boolean success) {
        AppEventsLogger logger = AppEventsLogger.newLogger(getInstance().activity);
        Bundle parameters = new Bundle();
        parameters.putString("fb_content", content);
        parameters.putString("fb_content_id", content_id);
        // The boolean is sent as 1 or 0.
        parameters.putInt("fb_success", success ? 1 : 0);
        logger.logEvent("fb_mobile_tutorial_completion", parameters);
    }

    /**
     * parameter must be a JSON object whose values can each be read as a string, otherwise Gson
     * throws. Every value is stored as a string in the Bundle, so {"a":1} sends "1".
     */
    public static void logEvent(String eventName, double valueToSum, String parameter) {
        JsonObject jsonObj = JsonParser.parseString(parameter).getAsJsonObject();

        Bundle parameters = new Bundle();

        for (String key : jsonObj.keySet()) {
            parameters.putString(key, jsonObj.get(key).getAsString());
        }

        AppEventsLogger logger = AppEventsLogger.newLogger(getInstance().activity);

        logger.logEvent(eventName, valueToSum, parameters);

    }

    public static void logPurchase(float amount) {
        AppEventsLogger logger = AppEventsLogger.newLogger(getInstance().activity);

        // The locale's country IN selects the Indian rupee, so every purchase is logged in that
        // currency.
        Currency currency = Currency.getInstance(new Locale("hi", "IN"));
        // The float is widened to double, so the BigDecimal holds its exact binary value; 0.1f
        // becomes 0.100000001490116119384765625.
        logger.logPurchase(
                new BigDecimal(amount),
                currency
        );
    }

    public static void logLevelAchieved(String level) {
        AppEventsLogger logger = AppEventsLogger.newLogger(getInstance().activity);
        Bundle parameters = new Bundle();
        parameters.putString("fb_level", level);
        logger.logEvent("fb_mobile_level_achieved", parameters);
    }

    public static void logEvent(String eventName) {
        AppEventsLogger logger = AppEventsLogger.newLogger(getInstance().activity);
        logger.logEvent(eventName);
    }

    /**
     * An empty parameter logs the bare event; otherwise the string is parsed the same way as in
     * the three-argument logEvent.
     */
    public static void logEvent(String eventName, String parameter) {
        if (parameter.length() == 0) {
            logEvent(eventName);
            return;
        }

        JsonObject jsonObj = JsonParser.parseString(parameter).getAsJsonObject();

        Bundle parameters = new Bundle();

        for (String key : jsonObj.keySet()) {
            parameters.putString(key, jsonObj.get(key).getAsString());
        }

        AppEventsLogger logger = AppEventsLogger.newLogger(getInstance().activity);

        logger.logEvent(eventName, parameters);
    }

    /**
     * Gathers every substring of lengths 1 to the full length into a sorted TreeSet, so duplicates
     * collapse. For "abc" the list is [a, ab, abc, b, bc, c], and an empty string gives an empty
     * list.
     */
    static List<String> getSubstrings(String string) {
        Set<String> substrings = new TreeSet<String>();
        for (int setLength = 1; setLength < string.length() + 1; setLength++) {
            // Start positions run three past the end, but the bound check below skips every start
            // whose end would exceed the length.
            for (int characterPos = 0; characterPos < string.length() + 3; characterPos++) {

                int lastCharacterPos = characterPos + setLength;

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
        char c = 'd';
        int a = 5;
        int d = c + a;
        // 'd' (100) plus 5 is 105, above 86, so the offset becomes 105 + 68 - 87 - 1 = 85, which
        // is 'U', printed in lower case as 'u'.
        int offset = d > 86 ? d + 68 - 87 - 1 : d;
        System.out.println((char) Character.toLowerCase(offset));

    }
}
