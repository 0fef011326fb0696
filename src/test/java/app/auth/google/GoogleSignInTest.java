/*
 * Checks that Google sign-in starts its screen with GoogleSignInHelper.RC_SIGN_IN. A returned id
 * token reaches Lua as result 0, and a cancel reaches Lua as result 1.
 */
package app.auth.google;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignIn;

import org.junit.Test;

import app.GameTest;
import app.bridge.GameActivity;

public class GoogleSignInTest extends GameTest {

    @Test
    public void signInAnswersLuaWithTheTokenOrCancelled() {
        GameActivity game = launch();

        GoogleSignInHelper.signIn(21);
        // The id token extra of the RESULT_OK intent becomes the token field of the JSON sent to
        // Lua.
        shadowOf(game).receiveResult(nextForResult(game, GoogleSignIn.ACTION_SIGN_IN, GoogleSignInHelper.RC_SIGN_IN), Activity.RESULT_OK,
                new Intent().putExtra(GoogleSignIn.EXTRA_ID_TOKEN, "id-token"));
        assertEquals("{\"result\":0,\"token\":\"id-token\"}", lua(21));

        GoogleSignInHelper.signIn(22);
        shadowOf(game).receiveResult(nextForResult(game, GoogleSignIn.ACTION_SIGN_IN, GoogleSignInHelper.RC_SIGN_IN), Activity.RESULT_CANCELED, null);
        assertEquals("{\"result\":1}", lua(22));
    }
}
