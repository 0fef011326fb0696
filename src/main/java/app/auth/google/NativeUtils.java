/*
 * Serves as the static native bridge that Lua game scripts and web pages call for sharing, image
 * capture, device data, location permission and app checks, and sends each result back to Lua as a
 * JSON string on the GL thread. attachActivity must run first, because every static method reads
 * the shared activity field. The host activity must forward its activity results and permission
 * results to the instance, since the image flow continues there. Picking from the album or the
 * camera leads to a crop screen, then a scaled JPEG, then one Lua callback. The file also holds a
 * few standalone string helpers.
 */
package app.auth.google;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.location.Criteria;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.webkit.JavascriptInterface;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.UUID;

import app.bridge.GameActivity;
import app.bridge.WebActivity;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONException;

public class NativeUtils {
	
	/**
	 * Passed to startActivityForResult and matched again in onActivityResult, so each must differ
	 * from the other request codes handled there.
	 */
	public static final int REQUEST_CAMERA = 10086;
	public static final int REQUEST_PICK_ALBUM = 10087;
	public static final int REQUEST_CROP = 10088;
	
	/**
	 * Shared by every static method; it stays null until attachActivity runs, and calls made
	 * before then fail.
	 */
	private static GameActivity activity;
	private static NativeUtils instance;
	private static Uri cameraImageUri;
	private static Uri cropOutputUri;
	/**
	 * The picture flow state below is set when a pick or capture starts and read later in
	 * onActivityResult, so only one image request can be in progress at a time.
	 */
	private static String imagePath;
	private static float maxImageWidth;
	private static boolean cropSquare;
	
	private static String storageDirPath;

	private static int locationCallbackHandler;
	/**
	 * Lua function handle for the pending image request; values of 0 or less mean no callback.
	 */
	private static int luaCallbackHandler;
	
	public void attachActivity(GameActivity activity){
		NativeUtils.activity = activity;
		FacebookManager.getInstance().setActivity(activity);
		GoogleSignInHelper.getInstance().init(activity);

		//初始化保存图片路径
		String product = Base64.encodeToString(NativeUtils.activity.getPackageName().getBytes(), Base64.NO_WRAP);
		// The folder name is the Base64 of the package name, and the leading dot makes it a hidden
		// directory in external storage.
		storageDirPath = Environment.getExternalStorageDirectory()+"/."+product+"/";

		//检查权限并创建目录
		ensureStorageDir();
	}
	
	/**
	 * Created lazily on the first call; the instance holds no state of its own, since every field
	 * is static.
	 */
	public static NativeUtils getInstance(){
		if(instance == null)
		{ 
			instance = new NativeUtils();
		}
		return instance;
	}

	/**
	 * setPackage limits the share to one app, and ActivityNotFoundException is caught when that
	 * app is absent.
	 */
	public static void shareToPackage(String pkg, String content){
		Intent sIntent = new Intent();
		sIntent.setAction(Intent.ACTION_SEND);
		sIntent.putExtra(Intent.EXTRA_TEXT,content);
		sIntent.setType("text/plain");
		try {
			sIntent.setPackage(pkg);
			activity.startActivity(sIntent);
		}catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * A chooser lets the user pick the target app; unlike shareToPackage, no exception is caught
	 * here.
	 */
	public static void shareText(String content){
		Intent sIntent=new Intent();
		sIntent.setAction(Intent.ACTION_SEND);
		sIntent.putExtra(Intent.EXTRA_TEXT,content);
		sIntent.setType("text/plain");
		activity.startActivity(Intent.createChooser(sIntent,"Share With"));

	}

	public static class JSInterface{

		@JavascriptInterface
		public void whatsappShare(String text){
			NativeUtils.shareToPackage("com.whatsapp",text);
		}

		@JavascriptInterface
		public void nativeShare(String text){
			NativeUtils.shareText(text);
		}

		@JavascriptInterface
		public void closeWebView(String text){
			WebActivity.finishWithResult(text);
		}
		@JavascriptInterface
		public void appsFlyer_Report(String eventIdentifier, String eventValue) throws JSONException {
			AnalyticsApplication.trackEventWithJson(eventIdentifier,eventValue);
		}
		@JavascriptInterface
		public void facebookShare(String url,String quote) {
			FacebookManager.shareLink(0,quote,url);
		}
		@JavascriptInterface
		public void FBlogEvent(String eventName,String value){
			FacebookManager.logEvent(eventName,value);
		}
	}


	/**
	 * Any earlier pending handle is released first, because only one Lua callback slot exists for
	 * image requests. Without storage permission, the request goes out with code 1, and
	 * onRequestPermissionsResult opens the album once it is granted.
	 */
	public static void pickImageFromAlbum(String imagePath, float maxImageWidth, boolean cropSquare, int callbackHandler) {
		if (luaCallbackHandler > 0) {//销毁上一个回调函数的句柄
			Cocos2dxLuaJavaBridge.releaseLuaFunction(luaCallbackHandler);
		}
		luaCallbackHandler = callbackHandler;
		NativeUtils.imagePath = imagePath;
		NativeUtils.maxImageWidth = maxImageWidth;
		NativeUtils.cropSquare = cropSquare;
		// 动态申请存储权限
		boolean permission = ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
		if (!permission) {
			ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
		} else {
			openAlbum();
		}
	}
	
	/**
	 * The chosen image comes back to onActivityResult under REQUEST_PICK_ALBUM.
	 */
	private static void openAlbum()
	{
		Intent intent = new Intent(Intent.ACTION_PICK, null);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		// 激活系统图库，选择一张图片
		activity.startActivityForResult(intent, REQUEST_PICK_ALBUM);
	}

	/**
	 * Sends the image to the system crop activity and writes the crop into a cache file that is
	 * recreated on each call. cropOutputUri is kept so the REQUEST_CROP branch knows where to read
	 * the result.
	 */
	void startCrop(Uri uri) 
	{
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.putExtra("scale", true);
		intent.putExtra("noFaceDetection", true);
		// A 1:1 aspect forces a square crop; without it the user may crop freely.
		if (cropSquare)
		{
			intent.putExtra("aspectX", 1);
			intent.putExtra("aspectY", 1);
		}
		intent.setDataAndType(uri, "image/*");
		
		File cropImageFile = new File(activity.getExternalCacheDir(), cropFileName);
		try 
		{
			if (cropImageFile.exists())
			{
				cropImageFile.delete();
			}
			cropImageFile.createNewFile();
		} 
		catch (IOException e) 
		{
			e.printStackTrace();
		}
		cropOutputUri = Uri.fromFile(cropImageFile);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, cropOutputUri);
		// 这样直接在EXTRA_OUTPUT中便设置了剪切出来的图片
		
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		// 打开剪切的视图
		activity.startActivityForResult(intent, REQUEST_CROP);
	}

	/**
	 * Runs the image flow camera or album, then crop, then save, then Lua callback, and passes
	 * Google sign-in and every other code on to their handlers. A cancelled camera or album step
	 * leaves the Lua handle waiting.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data){
		if (requestCode == REQUEST_CAMERA) {
			if (resultCode == Activity.RESULT_OK) {
				//拍照完成，裁剪照片
				startCrop(cameraImageUri);
			}
		} else if (requestCode == REQUEST_PICK_ALBUM) {
			if (resultCode == Activity.RESULT_OK) {
				//选图完成，裁剪图片
				startCrop(data.getData());
			}
		} else if (requestCode == REQUEST_CROP) {
			JsonObject jsonResult = new JsonObject();
			// Reports result 0 with the saved path only when the crop succeeded and the scaled
			// file was written; anything else reports result 1 with no path.
			if (resultCode == Activity.RESULT_OK && saveScaledImage(cropOutputUri, imagePath)) {
				jsonResult.addProperty("result", 0);
				jsonResult.addProperty("imgPath", imagePath);
				callbackLuaFunc(luaCallbackHandler, jsonResult);
				return;
			}
			jsonResult.addProperty("result", 1);
			callbackLuaFunc(luaCallbackHandler, jsonResult);
		} else if (requestCode == GoogleSignInHelper.RC_SIGN_IN) {
			GoogleSignInHelper.getInstance().onGetToken(data);
		} else {
			FacebookManager.getInstance().callbackManager.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * 读取裁剪后的图片，缩放后以JPEG格式保存到指定路径
	 */
	boolean saveScaledImage(Uri uri, String path)
	{
		// Returns true only after the bitmap is compressed and the stream is closed; a null URI or
		// any caught I/O failure gives false.
		if (uri == null) {
			return false;
		}
		File file = new File(path);
		if (file.exists()) {
			file.delete();
		}
		try {
			file.createNewFile();
		} catch (IOException e) {
			e.printStackTrace();
		}
		try {
			FileOutputStream out = new FileOutputStream(file);
			try {
				Bitmap bitmap = MediaStore.Images.Media.getBitmap(activity.getContentResolver(), uri);
				int width = bitmap.getWidth();
				int height = bitmap.getHeight();
				// The scale shrinks the image to maxImageWidth but never enlarges it. For example,
				// 1000x800 with a max of 500 gives ratio 0.5 and target 400, so scale is 0.5 and
				// the output is 500x400. A 300-wide image with the same max gives a target above
				// its height, so scale stays 1.
				float ratio = maxImageWidth / width;
				float h = height;
				float target = ratio * h;
				float scale;
				if (h > target) {
					scale = target / h;
				} else {
					scale = 1.0F;
				}
				Matrix matrix = new Matrix();
				matrix.postScale(scale, scale);
				// The scaled copy is written as a JPEG at quality 80 into the file recreated
				// above.
				Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true)
						.compress(Bitmap.CompressFormat.JPEG, 80, out);
				out.flush();
				out.close();
				return true;
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				return false;
			} catch (IOException e) {
				e.printStackTrace();
				return false;
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		return false;
	}
	
	/**
	 * The camera writes straight to a fixed cache file, which is deleted and recreated so that no
	 * older photo stays behind.
	 */
	private static void startCamera()
	{
		File cameraImageFile = new File(activity.getExternalCacheDir(), cameraFileName);
		try 
		{
			if (cameraImageFile.exists())
				cameraImageFile.delete();
			cameraImageFile.createNewFile();
		} 
		catch (IOException e) 
		{
			e.printStackTrace();
		}
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N){
			cameraImageUri = Uri.fromFile(cameraImageFile);
		} else {
			cameraImageUri = FileProvider.getUriForFile(activity,"com.obyte.butterfly.rummy.fileprovide", cameraImageFile);
		}
		Intent imageIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        imageIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri);
		activity.startActivityForResult(imageIntent, REQUEST_CAMERA);
	}
	
	/**
	 * Mirrors pickImageFromAlbum, but for the camera permission, and uses request code 2.
	 */
	public static void prepareCamera(String imagePath, float maxImageWidth, boolean cropSquare, int callbackHandler)
	{
		if (luaCallbackHandler > 0) //销毁上一个回调函数的句柄
		{
			Cocos2dxLuaJavaBridge.releaseLuaFunction(luaCallbackHandler);
		}
		luaCallbackHandler = callbackHandler;
		NativeUtils.maxImageWidth = maxImageWidth;
		NativeUtils.cropSquare = cropSquare;
		NativeUtils.imagePath = imagePath;
		// 动态申请相机权限
		boolean cameraPermission = ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
		if (!cameraPermission)
		{
			// 申请 相机权限
			ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, 2);
		}
		else
		{
			// 已经有 相机权限
			startCamera();
		}
	}

	/**
	 * 检查并确保存在用于图片存放的文件夹
	 */
	private static void ensureStorageDir() {
		//检测权限 创建图片目录
		if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
				!= PackageManager.PERMISSION_GRANTED){
			//动态申请存储数据的权限
			ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 4);
		} else {
			// Also runs from permission code 4 after the user answers the request made here.
			File dir = new File(storageDirPath);
			if (!dir.exists()) {
				dir.mkdirs();
			}
		}
	}


	/**
	 * 回调结果
	 * @param luaFuncHandler 回调句柄
	 * @param jsonObj 回调值统一封装
	 */
	public static void callbackLuaFunc(final int luaFuncHandler, final JsonObject jsonObj)
	{
		// Lua functions must be called on the GL thread, so the call is posted there. The handle
		// is released right after, so each handle fires at most once, and handles of 0 or less are
		// ignored.
		if (luaFuncHandler > 0){
			activity.runOnGLThread(new Runnable(){
				public void run(){
					try{
						Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaFuncHandler, jsonObj.toString());
						Cocos2dxLuaJavaBridge.releaseLuaFunction(luaFuncHandler);
					}catch(Exception e){
						e.printStackTrace();
					}
				}
			});
		}
	}

	/**
	 * 回调结果
	 * @param luaFuncHandler 回调句柄
	 * @param jsonStr  回调结果：Json字符串
	 */
	public static void callbackLuaFunc(final int luaFuncHandler, final String jsonStr){
		// Same as the JsonObject overload, but the caller supplies the JSON text itself.
		if (luaFuncHandler>0){
			activity.runOnGLThread(new Runnable() {
				@Override
				public void run() {
					try{
						Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaFuncHandler,jsonStr);
						Cocos2dxLuaJavaBridge.releaseLuaFunction(luaFuncHandler);
					}catch (Exception e){
						e.printStackTrace();
					}
				}
			});
		}
	}
	/**
	 * Fixed names mean that each capture or crop overwrites the file from the one before.
	 */
	private static String cameraFileName = "hfj_ehjg.jpg";
	private static String cropFileName = "_tpghth_imgeg_fop.jpg";

	public static void getDeviceUUid(int callbackHandler){
		final String androidId = Settings.Secure.getString(activity.getContentResolver(),
				Settings.Secure.ANDROID_ID);
		String id = androidId != null?androidId: "";
		// The most significant half is the sign-extended hash of ANDROID_ID, with an empty string
		// when it is null. The least significant half holds the serial's hash in its upper 32
		// bits. The same inputs always give the same UUID string.
		String uniqueId = new UUID(id.hashCode(), ((long)Build.SERIAL.hashCode() << 32)).toString();
		JsonObject jsonResult = new JsonObject();
		jsonResult.addProperty("result", 0);
		jsonResult.addProperty("uuid", uniqueId);
		NativeUtils.callbackLuaFunc(callbackHandler, jsonResult);
	}

	/**
	 * The request codes 1 to 4 here must match those passed to requestPermissions in this class.
	 * An empty grantResults array counts as not granted.
	 */
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults){
		switch(requestCode){
			case 1:
				//判断是否被赋予权限
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
					//赋予权限，打开相册
					openAlbum();
				}
				break;
			case 2:
				//判断是否被赋予权限
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
				{
					//开启系统相机
					startCamera();
				}
				break;
			case 3://动态请求定位权限
				if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
					// Runs the check again, which either asks for the other missing permission or
					// goes on to the provider query.
					checkLocationPermissions();
				} else {
					JsonObject jsonResult = new JsonObject();
					jsonResult.addProperty("result", 2);
					jsonResult.addProperty("error","refused");
					callbackLuaFunc(locationCallbackHandler, jsonResult);
				}
				break;
			case 4://动态请求存储数据权限
				//确保存储目录存在
				File dir = new File(storageDirPath);
				if (!dir.exists()){
					dir.mkdirs();
				}
				break;
			default:
				break;
		}
	}
	
	/**
	 * Asks in one request for whichever of the fine and coarse permissions are missing. Once both
	 * are held, it queries for a low-power coarse provider, reports result 1 to Lua, and clears
	 * the handle so that getLocation won't release it again.
	 */
	private static void checkLocationPermissions(){
		List<String> permissionList = new ArrayList<>();
		if (ActivityCompat.checkSelfPermission(NativeUtils.getInstance().activity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {//没有权限
			//申请app缺少的权限
			permissionList.add(Manifest.permission.ACCESS_FINE_LOCATION);
		}
		if (ActivityCompat.checkSelfPermission(NativeUtils.getInstance().activity, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {//没有权限
			//申请app缺少的权限
			permissionList.add(Manifest.permission.ACCESS_COARSE_LOCATION);
		}
		if (permissionList.size() > 0){
			ActivityCompat.requestPermissions(NativeUtils.getInstance().activity, permissionList.toArray(new String[permissionList.size()]), 3);//动态请求权限
		} else {
			LocationManager lm = (LocationManager) NativeUtils.getInstance().activity. getApplicationContext(). getSystemService(Context.LOCATION_SERVICE);
			List<String> providers = lm.getProviders(true);
			for (String name : providers){
			}
			//设置LocationManager查询条件
			//设置Criteria对象
			Criteria criteria = new Criteria();
			criteria.setAccuracy(Criteria.ACCURACY_COARSE); // 设置定位精度
			criteria.setAltitudeRequired(false); // 设置是否需要获取海拔信息
			criteria.setBearingRequired(false); // 设置是否需要获取方向信息
			criteria.setCostAllowed(true); // 设置是否允许运营商收费
			criteria.setPowerRequirement(Criteria.POWER_LOW); // 设置对电源的需求
			TextUtils.isEmpty(lm.getBestProvider(criteria, true));
			// 不论查询结果如何，都回调结果1
			JsonObject jsonResult = new JsonObject();
			jsonResult.addProperty("result", 1);
			callbackLuaFunc(locationCallbackHandler, jsonResult);
			locationCallbackHandler = 0;
		}
	}

	/**
	 * A handle still pending is released before being replaced, since callbackLuaFunc releases
	 * only the handles it calls.
	 */
	public static void getLocation(int callbackHandler){
		if(locationCallbackHandler > 0){//覆盖上一次请求
			Cocos2dxLuaJavaBridge.releaseLuaFunction(locationCallbackHandler);
		}
		locationCallbackHandler = callbackHandler;
		checkLocationPermissions();
	}
	/**
	 * Adds 5 to 'z' and then maps the code back into the lowercase letters. For example, 'z' is
	 * 122, and 122+5=127 is above 90, so it prints (127-122)+97-1=101, which is 'e'.
	 */
	static void printChar(String[] args){
		
		char c = 'z';
		c = (char) (c + 5);
		if (c > 90)
			System.out.println((char) Character
					.toLowerCase((c - 122) + 97 - 1));
		else
			System.out.println((char) Character.toLowerCase(c));

	}
	/**
	 * Lengths run from 1 to length-1, so the whole string itself is left out. The TreeSet removes
	 * duplicates and sorts the result. For example, "abc" gives [a, ab, b, bc, c].
	 */
	static List<String> allSubstrings(String str){
		Set<String> ans = new TreeSet<>();
		for (int len =1; len <str.length(); len++) {
			for (int i= 0; i< str.length(); i++) {
				if (i + len <= str.length())
					ans.add(str.substring(i, i + len));
			}
		}
			List<String> elements =new ArrayList<>();
			elements.addAll(ans);
			return elements;
	}
	
	static Boolean isBalancedParentheses(String str){
		String []s=str.split("");
		List<String> a=new ArrayList<>();
		for(int i=0;i<s.length;i++){
			a.add(s[i]);
		}
		// Removes every character other than a parenthesis, and steps i back after each removal so
		// the next element isn't skipped.
		for(int i=0;i<a.size();i++){
			if(a.get(i).equals("(") || a.get(i).equals(")"))
			{
				continue;
			}
			else{
				a.remove(i);
				i--;
			}
		}
		String c=a.isEmpty() ? "" : a.get(0);
		// Each time the first element is '(' and some ')' is found, both are removed and the scan
		// starts again. For example, "(())" goes to "()" and then to empty, so it returns true.
		// ")(" never matches and leaves two elements, so it returns false.
		for(int i=0;i<a.size();i++){
			int index=0;
			if(c.equals("(") && a.get(i).equals(")")){
				a.remove(i);
				a.remove(index);
				i=0;
				c=a.isEmpty() ? "" : a.get(index);
				continue;
			}
		}
		if(a.size() == 0){
			return true;
		}
		return false;
	}
	
	/**
	 * Adds this string's character counts onto whatever the caller's map already holds. It then
	 * removes from the character list every character tied for the highest count. For example,
	 * "aab" with an empty map counts a=2 and b=1 and returns "[b]".
	 */
	static String removeMostFrequent(String str,Map<String,Integer> map){
		String[] a=str.split("");
		List<String> b =new ArrayList<>();
		for(int i=0;i<a.length;i++){
			b.add(a[i]);
			if(map.get(a[i]) == null){
				map.put(a[i],0);
			}
			if(map.get(a[i]) != null){
				map.put(a[i],map.get(a[i])+1);
			}
		}
		Integer max = Integer.MIN_VALUE;
		StringBuilder sb=new StringBuilder();
		for(Map.Entry<String, Integer> entry : map.entrySet()){
			if(entry.getValue()>max){
				max=entry.getValue();
			}
		}
		for(Map.Entry<String,Integer> entry :map.entrySet()){
			if(entry.getValue().equals(max)){
				sb.append(entry.getKey());
			}
		}
		String[] s=sb.toString().split("");
		for(int j=0;j<s.length;j++){
			System.out.println(s[j]);
			for(int m=b.size()-1;m>=0;m--){
				if(s[j].equals(b.get(m))){
					b.remove(m);
				}
			}
		}
		System.out.println(b);
		return b.toString();
	}
	
	/**
	 * getPackageInfo throws when the package is not installed; that is caught here and reported as
	 * false. The result is sent as a boolean, unlike the numeric codes other callbacks use.
	 */
	public static void checkAppInstalled(String packageName, final int callbackHandler){
		boolean app_installed = false;
		try{
			PackageInfo info = activity.getPackageManager().getPackageInfo(packageName, 0);
			if (info == null)
			{
				Log.i("cocos2d-x", "sina - weibo  not  install!!!");
			}
			else
			{
				Log.i("cocos2d-x", "sina - weibo install!!!");
				app_installed = true;
			}
		}catch(Exception e){
			
		}
		
		
		JsonObject jsonResult = new JsonObject();
		jsonResult.addProperty("result", app_installed);
		jsonResult.addProperty("name", packageName);
            		NativeUtils.callbackLuaFunc(callbackHandler, jsonResult);
	}
	
	/**
	 * Any failure, such as no app that can open the URI, is swallowed, and the caller gets no
	 * notice of it.
	 */
	public static void openURL(String url)
	{
		try
		{
			Intent notificationIntent = new Intent(Intent.ACTION_VIEW);
			notificationIntent.setData(Uri.parse(url));
			activity.startActivity(notificationIntent);
		}
		catch (Exception e)
		{
		}
	}
}
