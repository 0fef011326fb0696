/*
 * Checks deep links. A link that reaches the running game is handed to the Lua global
 * onLaunchSchemeParam as JSON. A link that cold-starts the game stores part of its query in the
 * static GameActivity.backInfo.
 */
package app.bridge;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.net.Uri;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import app.GameTest;

public class DeepLinkTest extends GameTest {

    /**
     * Builds a VIEW intent for the link, the kind the system sends when a link is opened.
     */
    private static Intent link(String uri) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
    }

    @Test
    public void linkReachingTheRunningAppGoesToLuaWithEachParameter() {
        Intent intent = link("examplegame://app.example/room?roomid=5&clubID=9");
        // The manifest must send this link to GameActivity, so the test covers the intent filter
        // too.
        assertEquals(GameActivity.class.getName(),
                app().getPackageManager().resolveActivity(intent, 0).activityInfo.name);
        // The activity is built without the link, and newIntent then delivers it as it would reach
        // an app that is already running.
        ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class).setup();

        controller.newIntent(intent);

        // The JSON carries the whole link as _orgString, each query parameter under its own name,
        // the host as _auth and the path as _path.
        JsonObject json = JsonParser.parseString(lastLog("Cocos2dxLuaJavaBridge",
                "callLuaGlobalFunctionWithString onLaunchSchemeParam ")).getAsJsonObject();
        assertEquals("examplegame://app.example/room?roomid=5&clubID=9", json.get("_orgString").getAsString());
        assertEquals("5", json.get("roomid").getAsString());
        assertEquals("9", json.get("clubID").getAsString());
        assertEquals("app.example", json.get("_auth").getAsString());
        assertEquals("/room", json.get("_path").getAsString());
    }

    @Test
    public void coldStartFromALinkSetsBackInfo() {
        // backInfo is static, so it is reset here in case an earlier test left a value in it.
        GameActivity.backInfo = "";
        launch(link("examplegame://app.example/x?type=1&roomid=12&clubID=7"));
        // type=1 is dropped, and the roomid and clubID parameters after it are kept.
        assertEquals("roomid=12&clubID=7", GameActivity.backInfo);

        launch(link("examplegame://app.example/joinRoom?roomid=3&code=ab"));
        // On the joinRoom path the whole query is kept, code parameter included.
        assertEquals("roomid=3&code=ab", GameActivity.backInfo);

        launch(link("examplegame://other.host/x?type=1&roomid=99"));
        // A link to another host is ignored, so backInfo keeps the previous value.
        assertEquals("roomid=3&code=ab", GameActivity.backInfo);
    }
}
