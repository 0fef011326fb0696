/*
 * Full-screen web page opened by AppHelper.openWebActivity: onCreate reads a JSON parameter string
 * with the url and optional orientation and closeTips, plus a Lua callback id, then loads the url
 * in a WebView that exposes NativeUtils.JSInterface to page scripts as "JSInterface". The close
 * button, or the back key when there is no page history, ends the page through finishWithResult,
 * which reports the last page title to the Lua callback. The static instance, lastTitle and
 * luaCallbackId let that static method act on the open page. The remaining static helpers repeat
 * the string and number utilities of GameActivity.
 */
package app.bridge;

import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.spring.daoyongjiu.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import app.auth.google.NativeUtils;

public class WebActivity extends AppCompatActivity {
    /**
     * Set in onCreate and cleared by finishWithResult; null means no page is open.
     */
    static WebActivity instance;
    private static String lastTitle = "";
    /**
     * 0 means no pending callback, including when the luaCallback extra was absent.
     */
    private static int luaCallbackId;
    private WebView webView;
    private ImageButton backButton;
    private ImageButton closeButton;
    private TextView titleView;
    private String url;

    public static void finishWithResult(String json) {
        // Returns early when no page is open, so a second call does nothing; the id is zeroed
        // after use, so the callback fires at most once and only for ids above 0.
        if (instance == null) return;
        instance.finish();
        instance = null;

        if (luaCallbackId > 0) {
            NativeUtils.callbackLuaFunc(luaCallbackId, json);
            luaCallbackId = 0;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_web);
        instance = this;
        lastTitle = "";
        // The activity_web layout must provide these view ids and the webview id, or later calls
        // throw NullPointerException.
        backButton = findViewById(R.id.imageButton);
        closeButton = findViewById(R.id.imageButton2);
        titleView = findViewById(R.id.textView);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // webView is assigned further down, before the user can tap; with no history
                // goBack does nothing.
                webView.goBack();
            }
        });
        final Bundle extras = getIntent().getExtras();
        final String param = extras.getString("paramStr");
        // paramStr must parse to a JSON object holding a string url, or onCreate throws.
        final JsonObject pageParams = new JsonParser().parse(param).getAsJsonObject();
        url = pageParams.get("url").getAsString();
        // getInt returns 0 when the extra is missing, which turns off the callback.
        luaCallbackId = extras.getInt("luaCallback");

        if (pageParams.get("orientation") == null) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            // The value is a raw ActivityInfo orientation constant, e.g. 0 for landscape or 1 for
            // portrait.
            setRequestedOrientation(pageParams.get("orientation").getAsInt());
        }
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With closeTips set, the page closes only after YES; NO just dismisses the
                // dialog. Either way the result is {"leavePageTitle": lastTitle}.
                if (pageParams.get("closeTips") != null) {
                    new AlertDialog.Builder(WebActivity.instance)
                        .setMessage(pageParams.get("closeTips").getAsString())
                        .setPositiveButton("YES", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                final JsonObject jo = new JsonObject();
                                jo.addProperty("leavePageTitle", lastTitle);
                                finishWithResult(jo.toString());
                            }
                        })
                        .setNegativeButton("NO", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                            }
                        }).show();
                } else {
                    final JsonObject jo = new JsonObject();
                    jo.addProperty("leavePageTitle", lastTitle);
                    finishWithResult(jo.toString());
                }
            }
        });
        webView = findViewById(R.id.webview);
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading every link in this same WebView keeps navigation out of external
                // browsers.
                view.loadUrl(url);
                return true;
            }
        });
        // Settings such as JavaScript are applied before setupWebContent starts loading.
        initSetting(webView);
        setupWebContent();
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                lastTitle = title;
                // Titles beginning with http, such as a bare URL, blank the header, but lastTitle
                // still records them.
                if (title.startsWith("http")) {
                    titleView.setText("");
                } else {
                    titleView.setText(title);
                }
            }
        });
    }

    /**
     * Same as GameActivity.printChar: 'z' + 5 = 127 > 90, so it prints 127 - 122 + 97 - 1 = 101,
     * 'e'.
     */
    static void printComputedChar(String[] params) {
        String c = "z";
        int asciiValue = c.charAt(0) + 5;
        if (asciiValue > 90)
            System.out.println((char) Character.toLowerCase(asciiValue - 122 + 97 - 1));
        else System.out.println((char) Character.toLowerCase(asciiValue));
    }

    /**
     * Trial division to no/2: 15 fails at 3, while 13 passes every i from 2 to 6.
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
     * Same matching as GameActivity.isBalancedParentheses: "a(b)" keeps "()", the ")" removes
     * itself and the "(", and the empty list gives true.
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
     * Lengths 1 to length-1 only, sorted and without repeats: "aa" gives [a].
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

    /**
     * Same as GameActivity.mostFrequentChars; counts add to the caller's map, e.g. "abb" with an
     * empty map removes the b's and returns "[a]".
     */
    static String mostFrequentChars(String str, Map<String, Integer> charCountArr) {
        String[] arr = str.split("");
        List<String> list = new ArrayList();
        for (int i = 0; i < arr.length; i++) {
            list.add(arr[i]);
            if( charCountArr.get(arr[i]) == null ) {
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
        String[] arr1 = result.toString().split("");
        for (int i = 0; i < arr1.length; i++) {
            System.out.println(arr1[i]);
            for (int j = list.size() - 1; j >= 0; j--) {
                if (arr1[i].equals(list.get(j))) {
                    list.remove(j);
                }
            }
        }
        System.out.println(list);
        return list.toString();
    }

    private void setupWebContent() {
        webView.loadUrl(url);
        webView.addJavascriptInterface(new NativeUtils.JSInterface(), "JSInterface");
    }

    /**
     * JavaScript and DOM storage are on, pinch zoom works without on-screen controls, and page and
     * text scale are fixed at 100 percent.
     */
    public void initSetting(WebView webView) {
        WebSettings webSettings = webView.getSettings();
        webSettings.setLoadWithOverviewMode(false);
        webSettings.setSaveFormData(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setAppCacheEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setUseWideViewPort(true);
        webView.setInitialScale(100);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBlockNetworkImage(false);
        webSettings.setDomStorageEnabled(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setSupportMultipleWindows(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // setMixedContentMode exists only from API 21, hence the check; it blocks HTTP content
            // inside HTTPS pages.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        webSettings.setTextZoom(100);
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            // The current page is replaced with an empty one and history cleared before destroy;
            // webView is nulled so this block runs once.
            webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            webView.clearHistory();
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses the WebView along with the activity; onResume resumes it.
        webView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        webView.onResume();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            // With no history left, back behaves like the close button, including any closeTips
            // dialog.
            closeButton.performClick();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

}
