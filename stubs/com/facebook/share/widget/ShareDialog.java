/*
 * Stand-in for the Facebook SDK's ShareDialog (the Facebook service is not reachable here).
 * show(content) starts the share screen, action ACTION_SHARE with the extras "quote" and "link", for
 * the request code REQUEST_CODE. Its result goes through the CallbackManager (error, cancel); a
 * RESULT_OK result carries the extra "postId": onSuccess.
 * A link can always be shared through the dialog, so canShow answers true for link content.
 */
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;

public class ShareDialog {

    public static final String ACTION_SHARE = "com.facebook.SHARE";
    public static final int REQUEST_CODE = 64207;
    public static final String EXTRA_QUOTE = "quote";
    public static final String EXTRA_LINK = "link";
    public static final String EXTRA_POST_ID = "postId";

    private final Activity activity;

    public ShareDialog(Activity activity) {
        this.activity = activity;
    }

    public static boolean canShow(Class<?> contentType) {
        return ShareLinkContent.class.isAssignableFrom(contentType);
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<Sharer.Result> callback) {
        ((CallbackManager.Impl) callbackManager).registerCallback(REQUEST_CODE, callback, new CallbackManager.Success<Sharer.Result>() {
            @Override
            public Sharer.Result from(Intent data) {
                return new Sharer.Result(data.getStringExtra(EXTRA_POST_ID));
            }
        });
    }

    public void show(ShareLinkContent content) {
        Intent intent = new Intent(ACTION_SHARE);
        intent.putExtra(EXTRA_QUOTE, content.getQuote());
        if (content.getContentUrl() != null) {
            intent.putExtra(EXTRA_LINK, content.getContentUrl().toString());
        }
        activity.startActivityForResult(intent, REQUEST_CODE);
    }
}
