/*
 * Stand-in for the Facebook SDK's CallbackManager: hands the result of a screen started for a result
 * (login.LoginManager, share.widget.ShareDialog) to the callback registered for its request code:
 * a result carrying the extra EXTRA_ERROR (a message) to onError, RESULT_OK to onSuccess, any other to onCancel.
 */
package com.facebook;

import android.app.Activity;
import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

public interface CallbackManager {

    String EXTRA_ERROR = "error";

    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    /** Makes the success result of a screen from its RESULT_OK intent. */
    interface Success<RESULT> {
        RESULT from(Intent data);
    }

    class Factory {
        public static CallbackManager create() {
            return new Impl();
        }
    }

    class Impl implements CallbackManager {
        private final Map<Integer, Registration<?>> registrations = new HashMap<>();

        public <RESULT> void registerCallback(int requestCode, FacebookCallback<RESULT> callback, Success<RESULT> success) {
            registrations.put(requestCode, new Registration<>(callback, success));
        }

        @Override
        public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
            Registration<?> registration = registrations.get(requestCode);
            if (registration == null) {
                return false;
            }
            registration.dispatch(resultCode, data == null ? new Intent() : data);
            return true;
        }
    }

    class Registration<RESULT> {
        private final FacebookCallback<RESULT> callback;
        private final Success<RESULT> success;

        Registration(FacebookCallback<RESULT> callback, Success<RESULT> success) {
            this.callback = callback;
            this.success = success;
        }

        void dispatch(int resultCode, Intent data) {
            String error = data.getStringExtra(EXTRA_ERROR);
            if (error != null) {
                callback.onError(new FacebookException(error));
            } else if (resultCode == Activity.RESULT_OK) {
                callback.onSuccess(success.from(data));
            } else {
                callback.onCancel();
            }
        }
    }
}
