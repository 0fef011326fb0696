/*
 * Cocos2d-x host activity that, when it starts as the task root, publishes itself to the static
 * references used by AppHelper, NativeUtils and AnalyticsApplication and caches the clipboard
 * service. Launch intents go through handleDeepLink, which leaves any room or club parameters in
 * the static backInfo string; later intents go through onNewIntent, which packs the URI into JSON
 * and hands it to the Lua global onLaunchSchemeParam on the GL thread. Activity and permission
 * results are passed on to NativeUtils. The class also holds static helpers for orientation,
 * clipboard, image downscaling and assorted string and number checks.
 */
package app.bridge;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import app.auth.google.NativeUtils;
import app.auth.google.AnalyticsApplication;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

public class GameActivity extends Cocos2dxActivity {

    /**
     * Filled from a backinfo extra or a matching deep link; empty means nothing was passed.
     */
    public static String backInfo = "";
    static GameActivity instance;
    /**
     * Shared by getClipboardString and copyText; null until onCreate runs, in which case both fall
     * into their catch blocks.
     */
    private static ClipboardManager clipboardManager;
    private static ClipData clipData;
    private String logTag = "GPS";

    public static void setPortrait() {
        instance.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    public static void setLandscape() {
        instance.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    public String getClipboardString() {
        try {
            // This local clipData shadows the static field of the same name. A clip whose first
            // item has no text throws here and is caught, giving an empty string.
            ClipData clipData = GameActivity.clipboardManager.getPrimaryClip();
            if (clipData == null) {
                return "";
            }
            return clipData.getItemAt(0).getText().toString();
        } catch (Exception e) {
            return "";
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A non-root instance returns before assigning any static reference, so they keep pointing
        // at the earlier root activity or stay unset.
        if (!isTaskRoot()) {
            return;
        }
        NativeUtils.getInstance().attachActivity(this);
        AppHelper.activity = this;
        AnalyticsApplication.mContext = this;
        instance = this;
        clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        handleDeepLink(getIntent());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        NativeUtils.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Counts each one-character piece into the caller's map, which is not cleared, so counts add
     * to whatever it already holds. Then every occurrence of the top-count characters is removed
     * and the rest returned as a list string: "aab" with an empty map counts a=2, b=1 and returns
     * "[b]".
     */
    static String mostFrequentChars(String str, Map<String, Integer> charCountArr) {
        String[] arr = str.split("");
        List<String> list = new ArrayList();
        for (int i = 0; i < arr.length; i++) {
            list.add(arr[i]);
            if( charCountArr.get(arr[i]) == null ) {
                // Seeds a missing key with 0 so the next check always finds it and increments it
                // to 1.
                charCountArr.put(arr[i], 0);
            }
            if( charCountArr.get(arr[i]) != null ) {
                charCountArr.put(arr[i], charCountArr.get(arr[i]) + 1);
            }
        }
        Integer maxValueInMap = (Integer.MIN_VALUE);
        StringBuilder result = new StringBuilder();
        for (Map.Entry<String, Integer> entry : charCountArr.entrySet()) {
            if (entry.getValue() > maxValueInMap) {
                maxValueInMap = entry.getValue();
            }
        }
        for (Map.Entry<String, Integer> entry : charCountArr.entrySet()) {
            if (entry.getValue().equals(maxValueInMap)) {
                result.append(entry.getKey());
            }
        }
        // Joining and re-splitting works because each key is a single character.
        String[] arr1 = result.toString().split("");
        for (int i = 0; i < arr1.length; i++) {
            System.out.println(arr1[i]);
            // Walks backward so removing an element does not shift the next one to be checked.
            for (int j = list.size() - 1; j >= 0; j--) {
                if (arr1[i].equals(list.get(j))) {
                    list.remove(j);
                }
            }
        }
        System.out.println(list);
        return list.toString();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        NativeUtils.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Returns true even when setting the clip failed and the exception was swallowed.
     */
    public static boolean copyText(final String orgStr) {
        try {
            GameActivity.clipData = ClipData.newPlainText("text", orgStr);
            GameActivity.clipboardManager.setPrimaryClip(GameActivity.clipData);
        } catch (Exception e) {
        }
        return true;
    }

    public void handleDeepLink(Intent intent) {
        // Calls the parent's onNewIntent directly, so this class's override, which sends the URI
        // to Lua, does not run for the launch intent.
        super.onNewIntent(intent);
        setIntent(intent);
        String backinfo = getIntent().getStringExtra("backinfo");
        if (!TextUtils.isEmpty(backinfo)) {
            backInfo = backinfo;
            // Removed so the same value is not read again from the retained intent.
            getIntent().removeExtra("backinfo");
        }
        Uri uri = getIntent().getData();
        String mScheme = "";
        String mHost = "";
        String mPath = "";
        if (uri != null) {
            mHost = uri.getHost();
            mPath = uri.getPath();
            mScheme = uri.getScheme();
            // Only URIs whose host and scheme end with the expected suffixes change backInfo;
            // others leave it as it was.
            if (!TextUtils.isEmpty(mHost) && mHost.endsWith("app.example") && !TextUtils.isEmpty(mScheme) && mScheme.endsWith("examplegame")) {
                if (!TextUtils.isEmpty(mPath) && mPath.endsWith("joinRoom")) {
                    String mRoomId = uri.getQuery();
                    Log.d(logTag, "mRoomId--query" + mRoomId);
                    // The whole raw query is kept, e.g. "a=1&b=2" becomes backInfo "a=1&b=2"; with
                    // no query it is null.
                    backInfo = uri.getQuery();
                } else {
                    //APP启动时获取参数进入游戏
                    String roomString = uri.getQueryParameter("roomid");
                    String clubIDString = uri.getQueryParameter("clubID");
                    String typeString = uri.getQueryParameter("type");
                    if ("1".equals(typeString)) {//游戏模式为1进入房间：其他进入大厅
                        // E.g. roomid=42&clubID=7&type=1 gives "roomid=42&clubID=7"; a missing
                        // roomid gives "roomid=null".
                        backInfo = "roomid=" + roomString;
                        if (!TextUtils.isEmpty(clubIDString)) {
                            backInfo += "&clubID=" + clubIDString;
                        }
                        Log.d(logTag, "aSTRINGEOLD1:" + backInfo);
                    }
                    Log.d(logTag, "aSTRINGEOLD2:" + backInfo);
                }
            }
        }
    }

    // Forwards the launch URI and its query parameters to Lua as JSON.
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        final String str = intent.getDataString();
        final Uri uri = intent.getData();
        if (uri == null) {
            return;
        }
        final JsonObject json = new JsonObject();
        json.addProperty("_orgString", str);
        // Query keys are added after _orgString, so a key named _auth or _path is overwritten
        // below; getQueryParameter returns the first value of a repeated key.
        final Set<String> keys = uri.getQueryParameterNames();
        for(String key: keys) {
            json.addProperty(key, uri.getQueryParameter(key));
        }
        json.addProperty("_auth", uri.getAuthority());
        json.addProperty("_path", uri.getPath());

        // The Lua call is queued onto the GL thread, where the Cocos2d-x Lua state runs; errors
        // there are only printed.
        runOnGLThread(new Runnable() {
            public void run() {
                try {
                    Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("onLaunchSchemeParam", json.toString());
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    public static int parseEncodedNumber() {
        // Integer.parseInt throws NumberFormatException if the string is not a decimal int.
        String str = encodedValue();
        return Integer.parseInt(str);
    }

    static void printChar(String[] params) {
        String c = "z";
        // 'z' is 122, plus 5 gives 127, which is above 90, so the first branch prints 127 - 122 +
        // 97 - 1 = 101, the letter 'e'. The params argument is never read.
        int asciiValue = c.charAt(0) + 5;
        if (asciiValue > 90)
            System.out.println((char) Character.toLowerCase(asciiValue - 122 + 97 - 1));
        else System.out.println((char) Character.toLowerCase(asciiValue));
    }

    /**
     * Drops every character except parentheses, then while the first element is "(", each ")"
     * found removes itself and the element at index 0. "(())" shrinks to "()" and then to nothing,
     * giving true; ")(" starts with ")" so nothing is removed and the result is false.
     */
    static Boolean isBalancedParentheses(String s) {
        String[] arr = s.split("");
        List<String> list = new ArrayList();
        for (int i = 0; i < arr.length; ++i) {
            list.add(arr[i]);
        }
        for (int i = 0; i < list.size(); i++) {
            if (!list.get(i).equals("(") && !list.get(i).equals(")")) {
                list.remove(i);
                // Steps back so the element shifted into this slot is checked too.
                i--;
            }
        }
        String firstElement = list.isEmpty() ? "" : list.get(0);
        int n = 0;
        for (int i = 0; i < list.size(); i++) {
            if (firstElement.equals("(")) {
                if (list.get(i).equals(")")) {
                    list.remove(i);
                    list.remove(n);
                    // Setting i to 0 and then the loop's i++ resumes the scan at index 1, since
                    // index 0 holds the "(" being matched.
                    i = 0;
                    firstElement = list.isEmpty() ? "" : list.get(n);
                }
            }
        }
        if (list.size() == 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Trial division up to no/2: 9 fails at 3, while 2 and 3 skip the loop and return true.
     */
    static boolean isPrime(int no) {
        if (no <= 1) {
            return false;
        } else {
            for (int i = 2; i <= no / 2; i++) {
                if (no % i == 0) {
                    return false;
                }
            }
            return true;
        }
    }

    /**
     * The first decode with inJustDecodeBounds only reads the image size, which is not used
     * afterwards. The second decodes subsampled by ratio, e.g. 4 turns 4000x3000 into 1000x750,
     * then writes it as quality-100 JPEG to imgStr inside the app's files folder. Returns "" when
     * decoding fails, and the target path even when writing fails.
     */
    public static String compressPixelStr(String str, int ratio, String imgStr) {
        String fileImage = "";
        File file = new File(str);
        BitmapFactory.Options options1 = new BitmapFactory.Options();
        options1.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options1);
        options1.inJustDecodeBounds = false;
        options1.inSampleSize = ratio;
        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options1);
        if (bitmap == null) {
            return fileImage;
        }
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
        try {
            fileImage = GameActivity.getContext().getFilesDir() + "/" + imgStr;
            FileOutputStream fos = new FileOutputStream(new File(fileImage));
            fos.write(stream.toByteArray());
            fos.flush();
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return fileImage;
    }

    /**
     * Collects substrings of lengths 1 up to length-1, so the whole input is left out; the TreeSet
     * removes repeats and sorts. "aba" gives [a, ab, b, ba].
     */
    static List<String> uniqueSubstrings(String input) {
        Set<String> set = new TreeSet<>();
        for (int i = 1; i < input.length(); i++) {
            for (int j = 0; j < input.length(); j++) {
                int endIndex = j + i;
                if (endIndex <= input.length()) {
                    set.add(input.substring(j, j + i));
                }
            }
        }
        List<String> myList = new ArrayList<String>();
        myList.addAll(set);
        return myList;
    }

    public static String encodedValue() {
        return "ekeod,d";
    }
}
