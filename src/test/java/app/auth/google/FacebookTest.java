/*
 * Drives the Facebook login and share flows. Each call starts a screen for a result, and the test
 * feeds a result back through the activity, then reads what Lua received. The current AccessToken
 * is static state: it decides whether login opens a screen or answers Lua at once. So each test
 * calls logOut2 first, and later calls depend on what earlier ones left behind.
 */
package app.auth.google;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.login.LoginManager;
import com.facebook.share.widget.ShareDialog;

import org.junit.Test;

import java.util.Collections;

import app.GameTest;
import app.bridge.GameActivity;

public class FacebookTest extends GameTest {

    @Test
    public void loginAnswersLuaAndIsKeptUntilLogOut() {
        GameActivity game = launch();
        // Clears any current token, so the first login has to open the login screen.
        FacebookManager.logOut2();

        FacebookManager.login(7);
        // A RESULT_OK carrying a token and user id gives result 0 with both values.
        shadowOf(game).receiveResult(nextForResult(game, LoginManager.ACTION_LOGIN, LoginManager.REQUEST_CODE), Activity.RESULT_OK,
                new Intent().putExtra(LoginManager.EXTRA_TOKEN, "tok").putExtra(LoginManager.EXTRA_USER_ID, "u1"));
        assertEquals("{\"result\":0,\"token\":\"tok\",\"userId\":\"u1\"}", lua(7));

        // The token from the previous login is still current, so login answers Lua at once and
        // starts no screen.
        FacebookManager.login(8);
        assertNull(shadowOf(game).getNextStartedActivityForResult());
        assertEquals("{\"result\":0,\"token\":\"tok\",\"userId\":\"u1\"}", lua(8));

        FacebookManager.logOut2();
        FacebookManager.login(9);
        // A cancelled login gives result 1 and no token.
        shadowOf(game).receiveResult(nextForResult(game, LoginManager.ACTION_LOGIN, LoginManager.REQUEST_CODE), Activity.RESULT_CANCELED, null);
        assertEquals("{\"result\":1}", lua(9));

        FacebookManager.login(10);
        // In the CallbackManager stub the error extra is checked before the result code, so this
        // RESULT_OK still gives result 2 with the message.
        shadowOf(game).receiveResult(nextForResult(game, LoginManager.ACTION_LOGIN, LoginManager.REQUEST_CODE), Activity.RESULT_OK,
                new Intent().putExtra(CallbackManager.EXTRA_ERROR, "network down"));
        assertEquals("{\"result\":2,\"error\":\"network down\"}", lua(10));

        // An expiry of 0 is already past, so the token is not active and login opens the screen
        // again. Lua gets nothing until that screen returns.
        AccessToken.setCurrentAccessToken(new AccessToken("old", "u1", Collections.<String>emptySet(), 0));
        FacebookManager.login(11);
        nextForResult(game, LoginManager.ACTION_LOGIN, LoginManager.REQUEST_CODE);
        assertNull(lua(11));
    }

    @Test
    public void shareLinkAndTheJsShareShowTheShareDialog() {
        GameActivity game = launch();

        // The quote and link go to the share dialog as its quote and link extras, and a posted
        // result answers Lua with result 0.
        FacebookManager.shareLink(5, "come play", "https://example.com/invite");
        Intent dialog = nextForResult(game, ShareDialog.ACTION_SHARE, ShareDialog.REQUEST_CODE);
        assertEquals("come play", dialog.getStringExtra(ShareDialog.EXTRA_QUOTE));
        assertEquals("https://example.com/invite", dialog.getStringExtra(ShareDialog.EXTRA_LINK));
        shadowOf(game).receiveResult(dialog, Activity.RESULT_OK, new Intent().putExtra(ShareDialog.EXTRA_POST_ID, "p1"));
        assertEquals("{\"result\":0}", lua(5));

        new NativeUtils.JSInterface().facebookShare("https://example.com/page", "hello");
        dialog = nextForResult(game, ShareDialog.ACTION_SHARE, ShareDialog.REQUEST_CODE);
        assertEquals("https://example.com/page", dialog.getStringExtra(ShareDialog.EXTRA_LINK));
        assertEquals("hello", dialog.getStringExtra(ShareDialog.EXTRA_QUOTE));
    }

    @Test
    public void appEventsReachTheLogger() {
        launch();

        // An empty parameter string is logged as an empty map.
        FacebookManager.logEvent("level_up", "");
        assertEquals("level_up - {}", lastLog("AppEventsLogger", "logEvent "));
        new NativeUtils.JSInterface().FBlogEvent("tap", "{\"button\":\"play\"}");
        assertEquals("tap - {button=play}", lastLog("AppEventsLogger", "logEvent "));
        // The purchase is logged with INR after the amount.
        FacebookManager.logPurchase(4.5f);
        assertEquals("4.5 INR", lastLog("AppEventsLogger", "logPurchase "));
    }
}
