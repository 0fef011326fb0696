/*
 * Stand-in for the Facebook SDK's LoginManager (the Facebook sign-in service is not reachable here).
 * logInWithReadPermissions starts the login screen, action ACTION_LOGIN, for the request code
 * REQUEST_CODE. Its result goes through the CallbackManager (error, cancel); a RESULT_OK result carries
 * the extras "token", "userId" (and optionally "expires", epoch millis): onSuccess, and the token
 * becomes the current AccessToken, with the permissions asked for.
 */
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.Profile;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;

public class LoginManager {

    public static final String ACTION_LOGIN = "com.facebook.LOGIN";
    public static final int REQUEST_CODE = 64206;
    public static final String EXTRA_TOKEN = "token";
    public static final String EXTRA_USER_ID = "userId";
    public static final String EXTRA_EXPIRES = "expires";
    public static final String EXTRA_PERMISSIONS = "permissions";

    private static LoginManager instance;

    private Collection<String> permissions = new ArrayList<>();

    public static LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        ((CallbackManager.Impl) callbackManager).registerCallback(REQUEST_CODE, callback, new CallbackManager.Success<LoginResult>() {
            @Override
            public LoginResult from(Intent data) {
                String userId = data.getStringExtra(EXTRA_USER_ID);
                AccessToken token = new AccessToken(data.getStringExtra(EXTRA_TOKEN), userId,
                        new HashSet<>(permissions), data.getLongExtra(EXTRA_EXPIRES, Long.MAX_VALUE));
                AccessToken.setCurrentAccessToken(token);
                Profile.setCurrentProfile(new Profile(userId));
                return new LoginResult(token);
            }
        });
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        this.permissions = permissions;
        Intent intent = new Intent(ACTION_LOGIN);
        intent.putExtra(EXTRA_PERMISSIONS, new ArrayList<>(permissions));
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
        Profile.setCurrentProfile(null);
    }
}
