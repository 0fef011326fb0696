package app.auth.google;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignIn;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import app.GameTest;
import app.bridge.GameActivity;

public class GoogleSignInTest extends GameTest {

    private static Intent signInScreen(GameActivity game) {
        ShadowActivity.IntentForResult started = shadowOf(game).getNextStartedActivityForResult();
        assertEquals(GoogleSignInHelper.RC_SIGN_IN, started.requestCode);
        return started.intent;
    }

    @Test
    public void signInAnswersLuaWithTheTokenOrCancelled() {
        GameActivity game = launch();

        GoogleSignInHelper.signIn(21);
        shadowOf(game).receiveResult(signInScreen(game), Activity.RESULT_OK,
                new Intent().putExtra(GoogleSignIn.EXTRA_ID_TOKEN, "id-token"));
        assertEquals("{\"result\":0,\"token\":\"id-token\"}", lua(21));

        GoogleSignInHelper.signIn(22);
        shadowOf(game).receiveResult(signInScreen(game), Activity.RESULT_CANCELED, null);
        assertEquals("{\"result\":1}", lua(22));
    }
}
