package app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import app.bridge.GameActivity;

/** Starts the game as Android does (the manifest's Application and launcher) and reads what reaches Lua. */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTest {

    protected static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Built from the manifest's launcher entry, so a test that starts with it also goes through
     * the manifest; getLaunchIntentForPackage gives null when no activity is declared as launcher.
     */
    protected static Intent launcher() {
        return app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
    }

    /** Launches the game as it runs once it has been given storage permission. */
    protected static GameActivity launch() {
        // Granted before the activity is created, so onCreate takes the path that asks for
        // nothing; launch(launcher()) leaves it ungranted, and the game then asks with request
        // code 4.
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return launch(launcher());
    }

    protected static GameActivity launch(Intent intent) {
        // setup() runs create, start, resume and makes the activity visible, as a real launch
        // does.
        return Robolectric.buildActivity(GameActivity.class, intent).setup().get();
    }

    /** The string the app handed to the Lua function {@code luaFunctionId}, the last one; null if none. */
    protected static String lua(int luaFunctionId) {
        // The trailing space keeps id 7 from matching a call logged for id 71.
        return lastLog("Cocos2dxLuaJavaBridge", "callLuaFunctionWithString " + luaFunctionId + " ");
    }

    /** The last message logged under {@code tag} that starts with {@code prefix}, less the prefix; null if none. */
    protected static String lastLog(String tag, String prefix) {
        String found = null;
        // Logs build up across the whole test, so the loop keeps going and the last match wins.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.startsWith(prefix)) {
                found = item.msg.substring(prefix.length());
            }
        }
        return found;
    }

    /** The next screen the game started for a result, checked to be {@code action} for {@code requestCode}. */
    protected static Intent nextForResult(GameActivity game, String action, int requestCode) {
        // Takes the intent off the queue, so each call sees the next one. With none started, this
        // fails with a NullPointerException, not an assertion.
        ShadowActivity.IntentForResult started = shadowOf(game).getNextStartedActivityForResult();
        assertEquals(action, started.intent.getAction());
        assertEquals(requestCode, started.requestCode);
        return started.intent;
    }

    /** Grants the last permission request, checked to carry {@code requestCode}, as the user would. */
    protected static void grantLast(GameActivity game, int requestCode) {
        ShadowActivity.PermissionsRequest request = shadowOf(game).getLastRequestedPermission();
        assertEquals(requestCode, request.requestCode);
        // Granted on the application first, so code that checks the permission again inside the
        // callback sees it granted.
        shadowOf(app()).grantPermissions(request.requestedPermissions);
        // Holds one result only, which fits a request for a single permission.
        game.onRequestPermissionsResult(requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
    }
}
