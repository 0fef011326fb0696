/*
 * Checks what launching the game does. It starts AppsFlyer with the app's key, points AppHelper
 * and AnalyticsApplication at the new activity, and makes the hidden directory. That directory
 * needs storage permission, and the request for it uses code 4.
 */
package app.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import android.util.Base64;

import com.spring.daoyongjiu.R;

import org.junit.Test;

import java.io.File;

import app.GameTest;
import app.auth.google.AnalyticsApplication;

public class LaunchTest extends GameTest {

    /**
     * The hidden directory sits in external storage and is named with a dot followed by the Base64
     * of the package name.
     */
    private static File hiddenDir() {
        String product = Base64.encodeToString(app().getPackageName().getBytes(), Base64.NO_WRAP);
        return new File(Environment.getExternalStorageDirectory(), "." + product);
    }

    @Test
    public void launchStartsAppsFlyerAttachesTheBridgesAndMakesTheHiddenDir() {
        assertTrue(app() instanceof AnalyticsApplication);
        GameActivity game = launch();

        // Tracking starts with the key from the app's resources.
        assertEquals(app().getString(R.string.appsflyer_key), lastLog("AppsFlyerLib", "startTracking "));
        assertSame(game, AppHelper.activity);
        assertSame(game, AnalyticsApplication.mContext);
        assertTrue(hiddenDir().isDirectory());
    }

    @Test
    public void withoutStoragePermissionAsksWithCode4AndMakesTheDirOnGrant() {
        GameActivity game = launch(launcher());
        assertFalse(hiddenDir().exists());
        // Until storage is granted, the directory is not made and its path is empty.
        assertEquals("", AppHelper.getHiddenDirPath());

        // Granting the request with code 4 makes the directory.
        grantLast(game, 4);
        assertTrue(hiddenDir().isDirectory());
        assertEquals(hiddenDir().getPath(), AppHelper.getHiddenDirPath());
    }
}
