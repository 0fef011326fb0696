/*
 * Wraps Google Sign-In for a game activity and reports ID-token results to a Lua callback as JSON,
 * alongside three standalone string helpers. init must run first because it sets the shared static
 * client and the singleton's activity, which signIn, refreshIdToken, signOut and revokeAccess all
 * use. signIn stores the callback id and launches the sign-in screen; the returned Intent is
 * passed to onGetToken. Both that path and the silent refresh end in handleSignInResult, which
 * sends the outcome and clears the stored id.
 */
package app.auth.google;

import android.content.Intent;
import android.util.Log;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.gson.JsonObject;
import com.spring.daoyongjiu.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import app.bridge.GameActivity;

public class GoogleSignInHelper {

    /**
     * Request code passed to startActivityForResult, so the activity's result can be matched to
     * this sign-in.
     */
    static int RC_SIGN_IN=11086;
    private static final String TAG="GoogleSignInHelper";
    private static GoogleSignInHelper instance;

    private GameActivity activity=null;
    private static GoogleSignInClient client;

    /**
     * Lua function id that the next handleSignInResult reports to; it is 0 after each report, so a
     * refresh without a fresh signIn reports to id 0.
     */
    static int callbackId;






    /**
     * Called on the instance from getInstance, so the static methods later find the same activity.
     * The ID token is requested for the client id held in the server_client_id string resource.
     */
    void init(GameActivity activity){
        this.activity=activity;
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(activity.getString(R.string.server_client_id))
                .requestEmail()
                .build();

        client= GoogleSignIn.getClient(this.activity, gso);

    }



    /**
     * Expects the data Intent returned by the activity started in signIn.
     */
    public void onGetToken(Intent data){
        Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
        handleSignInResult(task);
    }

    public static void refreshIdToken(){
        // Attempt to silently refresh the GoogleSignInAccount and report the resulting token.
        client.silentSignIn()
                .addOnCompleteListener(getInstance().activity, new OnCompleteListener<GoogleSignInAccount>() {
                    @Override
                    public void onComplete(Task<GoogleSignInAccount> task) {
                        handleSignInResult(task);
                    }
                });
    }

    /**
     * Builds {"result":0,"token":...} on success or {"result":1} when getResult throws
     * ApiException, then reports it to callbackId and resets the id to 0.
     */
    private static void handleSignInResult(Task<GoogleSignInAccount> completedTask) {

        JsonObject jsonObject=new JsonObject();
        try {
            GoogleSignInAccount account = completedTask.getResult(ApiException.class);
            String token=account.getIdToken();
            Log.i(TAG, "handleSignInResult: token received");

            jsonObject.addProperty("result",0);
            jsonObject.addProperty("token",token);
        } catch (ApiException e) {
            // The ApiException status code indicates the detailed failure reason.
            Log.w(TAG, "handleSignInResult:error", e);
            jsonObject.addProperty("result",1);
        }

        NativeUtils.callbackLuaFunc(callbackId,jsonObject);
        callbackId=0;
    }

    public static GoogleSignInHelper getInstance(){
        if(instance==null)instance=new GoogleSignInHelper();
        return instance;
    }


    /**
     * The id is stored before the activity launches, because the result arrives later through
     * onGetToken.
     */
    public static void signIn(int luaFunctionId) {
        callbackId =luaFunctionId;

        Intent signInIntent = client.getSignInIntent();
        getInstance().activity.startActivityForResult(signInIntent, RC_SIGN_IN);

    }

    public static void signOut() {
        client.signOut()
                .addOnCompleteListener(getInstance().activity, new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(Task<Void> task) {
                    }
                });

    }



    public static void revokeAccess(){
        // Google Sign-In revoke access. This disconnects the user's account from the app
        // entirely.
        client.revokeAccess()
                .addOnCompleteListener(getInstance().activity, new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(Task<Void> task) {
                    }
                });
    }



    // Prints the letter five places after 'z', wrapping around the alphabet.
    static void printChar(String[] ops) {

        // 'z' is 122, so a becomes 127 and takes the first branch: 127+97-122-1 is 101, which is
        // 'e'.
        int a="z".charAt(0);
        a+=5;
        if(a>90){
            System.out.println((char) Character.toLowerCase(a+97-122-1));
        }else{
            System.out.println((char) Character.toLowerCase(a));

        }

    }


    /**
     * Non-parenthesis characters are dropped first, so "a(b)c" is checked as "()".
     */
    static Boolean isBalanced(String s) {
        String[] sChars=s.split("");
        List<String>items=new ArrayList<>();

        for (int i = 0; i < sChars.length; i++) {
            items.add(sChars[i]);
        }


        // Decrementing i after a removal keeps the loop from skipping the element that shifted
        // into slot i.
        for(int i=0;i<items.size();i++){
            if(!items.get(i).equals("(")&&!items.get(i).equals(")")){
                items.remove(i);
                i--;
            }


        }

        // An empty string splits to a single "" that the filter removes, so start is "" and the
        // result is true.
        String start=items.isEmpty() ? "" : items.get(0);

        // While the list starts with "(", the first ")" found is removed together with that "(",
        // and the scan restarts. For "(())" the list empties after two matches, giving true. A
        // leading ")" leaves start as ")", so nothing is removed and the result is false.
        for(int i=0;i<items.size();i++){
            if(start.equals("(")){
                if(items.get(i).equals(")")){
                    items.remove(i);
                    items.remove(0);
                    i=0;
                    start=items.isEmpty() ? "" : items.get(0);
                }
            }


        }

        if(items.size()==0){

            return true;
        }else{
            return false;
        }


    }

    static List<String> substrings(String line) {

        // The TreeSet removes duplicates and keeps the strings in lexicographic order, and the
        // returned list keeps that order.
        Set<String> substrings = new TreeSet<>();
        // Lengths stop one short of the whole line, so the full line is never included. For "aba"
        // the result is [a, ab, b, ba]; a one-character or empty line gives an empty list.
        for (int length = 1; length < line.length(); length++) {
            for (int start = 0; start < line.length(); start++) {
                int end = start + length;
                if (end <= line.length()) {
                    substrings.add(line.substring(start, end));
                }
            }
        }


        List<String>list=new ArrayList<>();
        list.addAll(substrings);

        return list;
    }






}
