/*
 * Checks the device jobs that Lua and JS can ask for: picking, cropping and saving pictures, the
 * camera, location, the device id, installed apps, URLs, sharing, the clipboard, file times,
 * vibration, orientation, image compression and JSON checks. Each job that needs a permission or a
 * screen is driven step by step. The test grants the request, takes the next started intent, feeds
 * a result back, and then reads what Lua received.
 */
package app.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Vibrator;
import android.provider.MediaStore;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.UUID;

import app.GameTest;
import app.auth.google.NativeUtils;

/**
 * NATIVE graphics make bitmaps really encode and decode, so the size and type of the saved images
 * can be checked.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DeviceJobsTest extends GameTest {

    /**
     * Writes a blank PNG of the given size to the file and returns that file.
     */
    private static File image(File file, int width, int height) throws Exception {
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /**
     * Reads only the image header, which gives its size and MIME type without decoding the pixels.
     */
    private static BitmapFactory.Options bounds(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return options;
    }

    @Test
    public void albumPictureIsCroppedScaledAndSavedAsJpeg() throws Exception {
        // Launches without granting storage first, so the album pick has to ask for permission.
        GameActivity game = launch(launcher());
        String path = new File(game.getFilesDir(), "avatar.jpg").getPath();

        NativeUtils.pickImageFromAlbum(path, 100, true, 41);
        // The picker only opens once the permission request with code 1 is granted.
        grantLast(game, 1);
        Intent picker = nextForResult(game, Intent.ACTION_PICK, NativeUtils.REQUEST_PICK_ALBUM);
        Uri picked = Uri.parse("content://media/external/images/media/7");
        shadowOf(game).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(picked));

        // The picked image goes on to the crop screen with a 1:1 aspect.
        Intent crop = nextForResult(game, "com.android.camera.action.CROP", NativeUtils.REQUEST_CROP);
        assertEquals(picked, crop.getData());
        assertEquals(1, crop.getIntExtra("aspectX", 0));
        // The test writes a 400x300 image at the crop output path, where the crop screen would
        // write its result.
        image(new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()), 400, 300);
        shadowOf(game).receiveResult(crop, Activity.RESULT_OK, null);
        // The saved file is a JPEG 100 wide, so the 400-wide crop was scaled down to the size
        // given as 100.
        assertEquals("{\"result\":0,\"imgPath\":\"" + path + "\"}", lua(41));
        BitmapFactory.Options saved = bounds(path);
        assertEquals("image/jpeg", saved.outMimeType);
        assertEquals(100, saved.outWidth);

        // Storage is already granted, so the picker opens at once with no new request.
        NativeUtils.pickImageFromAlbum(path, 100, true, 42);
        picker = nextForResult(game, Intent.ACTION_PICK, NativeUtils.REQUEST_PICK_ALBUM);
        shadowOf(game).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(picked));
        crop = nextForResult(game, "com.android.camera.action.CROP", NativeUtils.REQUEST_CROP);
        // Cancelling the crop gives result 1.
        shadowOf(game).receiveResult(crop, Activity.RESULT_CANCELED, null);
        assertEquals("{\"result\":1}", lua(42));
    }

    @Test
    public void cameraCapturesToTheFileProviderThenCrops() {
        GameActivity game = launch();

        NativeUtils.prepareCamera(new File(game.getFilesDir(), "photo.jpg").getPath(), 100, false, 43);
        // The camera waits for the permission request with code 2.
        grantLast(game, 2);
        Intent capture = nextForResult(game, MediaStore.ACTION_IMAGE_CAPTURE, NativeUtils.REQUEST_CAMERA);
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The capture target is a content URI from the app's FileProvider.
        assertEquals("content", output.getScheme());
        assertEquals("com.obyte.butterfly.rummy.fileprovide", output.getAuthority());

        // The captured photo goes to the crop screen by that same URI, even though false was
        // passed.
        shadowOf(game).receiveResult(capture, Activity.RESULT_OK, null);
        Intent crop = nextForResult(game, "com.android.camera.action.CROP", NativeUtils.REQUEST_CROP);
        assertEquals(output, crop.getData());
    }

    @Test
    public void locationIsRefusedOrAnsweredOnceGranted() {
        GameActivity game = launch();

        NativeUtils.getLocation(44);
        ShadowActivity.PermissionsRequest request = shadowOf(game).getLastRequestedPermission();
        assertEquals(3, request.requestCode);
        // Denying the request with code 3 gives result 2 with the error refused.
        game.onRequestPermissionsResult(3, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("{\"result\":2,\"error\":\"refused\"}", lua(44));

        NativeUtils.getLocation(45);
        // After the grant, Lua gets result 1.
        grantLast(game, 3);
        assertEquals("{\"result\":1}", lua(45));
    }

    @Test
    public void deviceIdInstalledAppsAndAppInfo() {
        GameActivity game = launch();

        NativeUtils.getDeviceUUid(46);
        JsonObject id = JsonParser.parseString(lua(46)).getAsJsonObject();
        assertEquals(0, id.get("result").getAsInt());
        // UUID.fromString throws on a malformed id, so this line checks the uuid's format.
        UUID.fromString(id.get("uuid").getAsString());

        NativeUtils.checkAppInstalled(game.getPackageName(), 47);
        // The app's own package counts as installed, and the answer repeats the name that was
        // asked about.
        assertEquals("{\"result\":true,\"name\":\"com.spring.daoyongjiu\"}", lua(47));
        NativeUtils.checkAppInstalled("com.not.installed", 48);
        assertEquals("{\"result\":false,\"name\":\"com.not.installed\"}", lua(48));

        assertEquals("1.0.0", AppHelper.getAppVersion());
        assertTrue(AppHelper.getOsVersion().endsWith("&35"));
        // getSystemInfo joins brand, model and OS version with colons.
        assertEquals(AppHelper.getBrand() + ":" + AppHelper.getModel() + ":" + AppHelper.getOsVersion(),
                AppHelper.getSystemInfo());
    }

    @Test
    public void urlsSharingAndClipboard() {
        GameActivity game = launch();

        NativeUtils.openURL("https://example.com/a");
        // openURL starts a VIEW intent for the URL.
        Intent view = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://example.com/a", view.getDataString());
        AppHelper.openUrl("https://example.com/b");
        assertEquals("https://example.com/b", shadowOf(game).getNextStartedActivity().getDataString());

        NativeUtils.shareText("join me");
        // shareText wraps its SEND intent in a chooser.
        Intent chooser = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("join me", send.getStringExtra(Intent.EXTRA_TEXT));
        new NativeUtils.JSInterface().whatsappShare("hi");
        // The WhatsApp share sends the text straight to the com.whatsapp package, without a
        // chooser.
        send = shadowOf(game).getNextStartedActivity();
        assertEquals("com.whatsapp", send.getPackage());
        assertEquals("hi", send.getStringExtra(Intent.EXTRA_TEXT));

        AppHelper.copyToClipboard("ROOM-42");
        assertEquals("ROOM-42", AppHelper.getClipboardText());
    }

    @Test
    public void fileTimestampsInTheHiddenDir() throws Exception {
        launch();

        // A file that does not exist gives "0".
        assertEquals("0", AppHelper.getFileTimestamp("save.dat"));
        File save = new File(AppHelper.getHiddenDirPath(), "save.dat");
        assertTrue(save.createNewFile());
        save.setLastModified(1700000000000L);
        // The time is given in seconds, so 1700000000000 ms becomes 1700000000.
        assertEquals("1700000000", AppHelper.getFileTimestamp("save.dat"));
    }

    @Test
    public void vibrationOrientationCompressionAndJsonCheck() throws Exception {
        GameActivity game = launch();

        AppHelper.vibrateShock();
        // vibrateShock vibrates for 200 ms.
        assertEquals(200, shadowOf((Vibrator) game.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
        GameActivity.setLandscape();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, game.getRequestedOrientation());
        GameActivity.setPortrait();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, game.getRequestedOrientation());

        File source = image(new File(game.getCacheDir(), "big.png"), 200, 100);
        // A factor of 2 turns the 200x100 PNG into a JPEG 100 wide, saved under the given name in
        // the files directory.
        String small = GameActivity.compressPixelStr(source.getPath(), 2, "small.jpg");
        assertEquals(game.getFilesDir() + "/small.jpg", small);
        BitmapFactory.Options options = bounds(small);
        assertEquals("image/jpeg", options.outMimeType);
        assertEquals(100, options.outWidth);
        // A missing source file gives an empty string.
        assertEquals("", GameActivity.compressPixelStr(new File(game.getCacheDir(), "none.png").getPath(), 2, "none.jpg"));

        AppHelper.validateJson("{not json", 0);
        // Text that is not JSON logs a message starting with init err under the tag ad.
        assertTrue(ShadowLog.getLogsForTag("ad").get(0).msg.startsWith("init err"));
    }
}
