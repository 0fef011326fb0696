/*
 * Checks the in-app web page. AppHelper.openWebActivity turns a JSON request into an intent for
 * WebActivity. The page's title is shown and kept, the back button and back key go back through
 * history, and closing the page answers the waiting Lua function with the last title or with the
 * text the page's JS passes. A closeTips value makes the close button ask first.
 */
package app.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.view.KeyEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.spring.daoyongjiu.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import app.GameTest;
import app.auth.google.NativeUtils;

public class WebActivityTest extends GameTest {

    /**
     * Launches the game, asks for the web page, and builds WebActivity from the intent the game
     * started.
     */
    private static WebActivity open(String json, int luaFunction) {
        GameActivity game = launch();
        AppHelper.openWebActivity(json, luaFunction);
        return Robolectric.buildActivity(WebActivity.class, shadowOf(game).getNextStartedActivity()).setup().get();
    }

    @Test
    public void pageLoadsShowsItsTitleGoesBackAndClosesWithTheTitle() {
        WebActivity web = open("{\"url\":\"https://example.com/help\"}", 31);
        WebView view = web.findViewById(R.id.webview);
        assertEquals("https://example.com/help", shadowOf(view).getLastLoadedUrl());
        // The page gets the same JS interface class the game uses, under the name JSInterface.
        assertTrue(shadowOf(view).getJavascriptInterface("JSInterface") instanceof NativeUtils.JSInterface);
        // With no orientation in the JSON the page is portrait. Compare orientation 0, which gives
        // landscape below.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, web.getRequestedOrientation());
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, view.getSettings().getMixedContentMode());

        TextView title = web.findViewById(R.id.textView);
        shadowOf(view).getWebChromeClient().onReceivedTitle(view, "https://example.com/help");
        // A title equal to the URL is not shown.
        assertEquals("", title.getText().toString());
        shadowOf(view).getWebChromeClient().onReceivedTitle(view, "Help");
        assertEquals("Help", title.getText().toString());

        // Two history entries let the back button go back once.
        shadowOf(view).pushEntryToHistory("https://example.com/help");
        shadowOf(view).pushEntryToHistory("https://example.com/help/more");
        web.findViewById(R.id.imageButton).performClick();
        assertEquals(1, shadowOf(view).getGoBackInvocations());
        // The test pushes the entry again so there is history, and the back key then goes back
        // instead of closing.
        shadowOf(view).pushEntryToHistory("https://example.com/help/more");
        assertTrue(web.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(2, shadowOf(view).getGoBackInvocations());

        web.findViewById(R.id.imageButton2).performClick();
        assertTrue(web.isFinishing());
        // Closing answers Lua with the last shown title.
        assertEquals("{\"leavePageTitle\":\"Help\"}", lua(31));
    }

    @Test
    public void closeTipsAsksFirstAndOnlyYesCloses() {
        WebActivity web = open("{\"url\":\"https://example.com\",\"orientation\":0,\"closeTips\":\"Leave?\"}", 32);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, web.getRequestedOrientation());
        WebView view = web.findViewById(R.id.webview);
        shadowOf(view).getWebChromeClient().onReceivedTitle(view, "Shop");

        web.findViewById(R.id.imageButton2).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // The dialog's click handlers run from the main looper, so it is idled before the test
        // checks the result.
        shadowOf(Looper.getMainLooper()).idle();
        // No keeps the page open and sends nothing to Lua.
        assertFalse(web.isFinishing());
        assertNull(lua(32));

        web.findViewById(R.id.imageButton2).performClick();
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(web.isFinishing());
        assertEquals("{\"leavePageTitle\":\"Shop\"}", lua(32));
    }

    @Test
    public void backKeyWithNoHistoryClosesAsTheCloseButtonDoes() {
        WebActivity web = open("{\"url\":\"https://example.com\"}", 34);
        WebView view = web.findViewById(R.id.webview);
        shadowOf(view).getWebChromeClient().onReceivedTitle(view, "Home");

        // With no history, the back key closes the page as the close button does.
        assertTrue(web.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertTrue(web.isFinishing());
        assertEquals("{\"leavePageTitle\":\"Home\"}", lua(34));

        web = open("{\"url\":\"https://example.com/shop\"}", 35);
        web.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // With no title received, Lua gets an empty title.
        assertEquals("{\"leavePageTitle\":\"\"}", lua(35));
    }

    @Test
    public void jsCloseWebViewClosesAndAnswersLuaWithItsText() {
        WebActivity web = open("{\"url\":\"https://example.com\"}", 33);

        // closeWebView closes the open page and hands its text to Lua unchanged.
        new NativeUtils.JSInterface().closeWebView("{\"ok\":1}");
        assertTrue(web.isFinishing());
        assertEquals("{\"ok\":1}", lua(33));
    }
}
