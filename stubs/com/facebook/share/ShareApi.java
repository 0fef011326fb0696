/*
 * Stand-in for the Facebook SDK's ShareApi, which posts through the Graph API. That server is not
 * reachable here, so every share ends in onError.
 */
package com.facebook.share;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.model.ShareLinkContent;

public class ShareApi {

    public static void share(ShareLinkContent content, FacebookCallback<Sharer.Result> callback) {
        callback.onError(new FacebookException("Graph API not reachable"));
    }
}
