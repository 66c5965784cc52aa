/*
 * Serves as the base Application that builds process-wide state in onCreate: version and device
 * details, SharedManager, SplashManager, the activity registry, AsyncHttpClient, and an OkGo
 * client with timeouts, cookies, logging and a bundled certificate. The static request helpers
 * prefix the root URL from SplashManager and add shared parameters, so they rely on onCreate
 * having run first. Open activities are tracked by simple class name so they can be finished
 * together. An EventBus subscription refreshes the OkGo access_token header on TOKEN_UPDATE. The
 * city database is copied from assets on first use and then opened.
 */
package com.norreza.epwk_lib.myapplication;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.norreza.epwk_lib.R;
import com.norreza.epwk_lib.cache.SharedManager;
import com.norreza.epwk_lib.cache.SplashManager;
import com.norreza.epwk_lib.database.CityDB;
import com.norreza.epwk_lib.lib_interface.OnLoadServiceTimeListener;
import com.norreza.epwk_lib.net.AsyncHttpClient;
import com.norreza.epwk_lib.net.HttpResult;
import com.norreza.epwk_lib.net.MyCookieJarImpl;
import com.norreza.epwk_lib.util.AppUtil;
import com.norreza.epwk_lib.util.DeviceUtil;
import com.norreza.epwk_lib.util.L;
import com.norreza.epwk_lib.util.SDCardPaths;
import com.norreza.epwk_lib.util.eventbus.EventBusConfig;
import com.norreza.epwk_lib.util.eventbus.EventBusEvent;
import com.norreza.epwk_lib.util.eventbus.EventBusUtils;
import com.alibaba.android.arouter.launcher.ARouter;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cookie.store.SPCookieStore;
import com.lzy.okgo.https.HttpsUtils;
import com.lzy.okgo.interceptor.HttpLoggingInterceptor;
import com.lzy.okgo.model.HttpHeaders;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;

import okhttp3.OkHttpClient;

import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;
import org.litepal.LitePalApplication;

/**
 * 可继承此类使用公共方法
 *
 */
public abstract class BaseApplication extends Application {

	/**
	 * Opened lazily by getCityDB; read or set only inside that synchronized method.
	 */
	private CityDB mCityDB;
	private static Context mContext;
	private static BaseApplication application;
	public static int versionCode;
	public static String versionName;
	public static String deviceModel;
    public static String deviceBrand;
    /**
     * Stays "-1" until onCreate reads the real OS version.
     */
    public static String osVersion = "-1";
	private static AsyncHttpClient client;
	private static SharedManager sharedManager;
    private static SplashManager splashManager;
	/**
	 * Sent with every POST as the "symbol" parameter.
	 */
	public static String url_var = "1";

	/**
	 * Read once in onCreate to derive source; a later setIsEmployer call does not recompute
	 * source.
	 */
	private boolean isEmployer = true;
	/**
	 * 0 until updateTimestamp is called.
	 */
	private static long timeStamp;

    /**
     * Writes into the caller's own map and returns it, overwriting any appver, symbol,
     * access_token or source keys already there. source joins seven parts with commas, for example
     * "Android,2.1,brand,model,10,e". Needs sharedManager, so it only works after onCreate.
     */
    private static HashMap<String, String> addPublicParam(HashMap<String, String> params) {
        params.put("appver", String.valueOf(versionCode));
        params.put("symbol", url_var);
        params.put("access_token", sharedManager.getUser_Access_Token());
        String source = "Android," + versionName + "," + deviceBrand + "," + deviceModel + "," + osVersion + "," + BaseApplication.source;
        params.put("source", source);
        return params;
    }

    /**
     * Assigned once OkGo setup in onCreate completes; onEvent uses it to add headers.
     */
    private OkGo okGoClient;

    /**
     * asyncPost
     * @param url 接口路径
     * @param params 上传参数
     * @param id 请求标识
     * @param resultRequestType 主线程请求类型
     * @throws Exception id不大于0时抛出
     */
    public static void asyncPost(String url, HashMap<String, String> params, int id, int resultRequestType)
            throws Exception {
        // Delegates with a null load state and an empty tag.
        asyncPost(url, params, id, resultRequestType, null, "");
    }

    /**
     * asyncPost
     * @param url 接口路径
     * @param params 上传参数
     * @param id 请求标识
     * @param resultRequestType 主线程请求类型
     * @param loadState 请求状态
     * @throws Exception id不大于0时抛出
     */
    public static void asyncPost(String url, HashMap<String, String> params, int id, int resultRequestType, HttpResult.HttpResultLoadState loadState, String tag)
            throws Exception {
        // Rejects a zero or negative id before any network work. Otherwise it prefixes the root
        // URL and adds the shared parameters.
        if (id > 0) {
            client.asyncPost(getUrl(url), addPublicParam(params), id, resultRequestType, loadState, tag);
        } else {
            throw new Exception("id必须大于0");
        }
    }

    /**
     * asyncPost
     * @param url 接口路径
     * @param params 上传参数
     * @param id 请求标识
     * @param resultRequestType 主线程请求类型
     * @param tag 请求tag
     * @throws Exception id不大于0时抛出
     */
    public static void asyncPost(String url, HashMap<String, String> params, int id, int resultRequestType, String tag)
            throws Exception {
        // Delegates with a null load state but keeps the caller's tag.
        asyncPost(url, params, id, resultRequestType, null, tag);
    }

    public static void asyncUploadPost(String url, HashMap<String, String> params, LinkedHashMap<String, String> fileParams, int id, int resultRequestType)
            throws Exception {
        // Uses the same id rule as asyncPost. Shared parameters go into params only; fileParams is
        // passed through unchanged.
        if (id > 0) {
            client.asyncUploadPost(getUrl(url), addPublicParam(params), fileParams, id, resultRequestType);
        } else {
            throw new Exception("id必须大于0");
        }
    }

    public static void downloadFile(String url, String filePath, String filename, String tag, AsyncHttpClient.OnDownloadProgressListener listener) {
        // The url is used as given, with no root prefix and no shared parameters.
        client.asyncDownload(url, filePath, filename, tag, listener);
    }

    private static String getUrl(String url) {
        // Plain concatenation with no separator added: root "R/" and url "a.php" give "R/a.php",
        // so the stored root must end where the path begins.
        return splashManager.loadRootUrl() + url;
    }

    public static void addOnLoadResultListener(AsyncHttpClient.OnLoadResultListener resultListener, int code) {
        client.addOnLoadResultListener(resultListener, code);
    }

    public static void stopInHashcodeClient(int code) {
        client.stopInHashcodeClient(code);
    }

    public static void removeLoadResultListener(AsyncHttpClient.OnLoadResultListener resultListener) {
        client.removeLoadResultListener(resultListener);
    }

    public static BaseApplication getInstance() {
		return application;
	}

	public static Context getContext() {
		return mContext;
	}


	public boolean isEmployer() {
		return isEmployer;
	}

	public void setIsEmployer(boolean isEmployer) {
		this.isEmployer = isEmployer;
	}

	public static long getTimestamp() {
		return timeStamp;
	}

	public static void updateTimestamp(long timestamp) {
		timeStamp = timestamp;
	}

	/**
	 * 已打开的Activity，以类名为键
	 */
	private LinkedHashMap<String, Activity> activityMap;

	/**
	 * Finishes each tracked activity, then kills the app's own process.
	 */
	public void KillApp(){
		Iterator<Map.Entry<String, Activity>> iter = activityMap.entrySet()
				.iterator();
		while (iter.hasNext()) {
			Map.Entry<String, Activity> entry = (Map.Entry<String, Activity>) iter
					.next();
			entry.getValue().finish();
		}
		int pid = android.os.Process.myPid();
		if (pid != 0)
			android.os.Process.killProcess(pid);
	}

	/**
	 * 向Activity列表中添加Activity对象
	 */
	public void addActivity(Activity activity) {
		try {
			if (activity == null) {
				L.e("activity null");
			}
			String className = activity.getClass().getSimpleName();

			// Only LoginActivity has its older instance finished before being replaced. For any
			// other class, the new instance overwrites the map entry and the old one stays open
			// but is no longer tracked.
			if (className.equals("LoginActivity")
					&& activityMap.containsKey(className)) {
				activityMap.get(className).finish();
			}
			activityMap.put(className, activity);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 从Activity列表中移除Activity对象
	 * The entry is removed only while it still holds this instance, not a newer one of its class.
	 */
	public void removeActivity(Activity activity) {
		activityMap.values().remove(activity);
	}

	/**
	 * Finishes every entry except the one keyed "HomeActivity". Finished entries leave
	 * activityMap when their onDestroy removes them.
	 */
	public void goToHomeActivity() {
		Iterator<Map.Entry<String, Activity>> iter = activityMap.entrySet()
				.iterator();
		while (iter.hasNext()) {
			Map.Entry<String, Activity> entry = (Map.Entry<String, Activity>) iter
					.next();
			if (!entry.getKey().equals("HomeActivity")) {
				entry.getValue().finish();
			}
		}
	}

	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		// Runs before onCreate so classes in secondary dex files can be loaded during startup.
		androidx.multidex.MultiDex.install(this);
	}

    @Override
	public void onCreate() {
		super.onCreate();
        // Registration lets onEvent receive TOKEN_UPDATE events.
        EventBusUtils.register(this);
		// The statics are set first so getInstance and getContext work for everything that follows
		// in startup.
		application = this;
		mContext = this;
        LitePalApplication.initialize(this);
		versionCode = AppUtil.getVersionCode(this);
		versionName = AppUtil.getVersionName(this);
		deviceModel = DeviceUtil.getDeviceModel();
		deviceBrand = DeviceUtil.getDeviceBrand();
		osVersion = DeviceUtil.getOsBuildVersionRelease();
		sharedManager = SharedManager.getInstance(this);
        splashManager = SplashManager.getInstance(this);
        activityMap = new LinkedHashMap<>();
        // The managers and client must exist before any static request helper is called.
        client = AsyncHttpClient.getInstance(this);
		try {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            // Reads and connects time out after 15 seconds; writes get 60 seconds, leaving room
            // for uploads.
            builder.readTimeout(15000, TimeUnit.MILLISECONDS);//设置读取超时时间
            builder.writeTimeout(60000, TimeUnit.MILLISECONDS);//设置写的超时时间
            builder.connectTimeout(15000, TimeUnit.MILLISECONDS);//设置连接超时时间
            // OkGo's SPCookieStore keeps cookies in SharedPreferences, wrapped by MyCookieJarImpl.
            builder.cookieJar(new MyCookieJarImpl(new SPCookieStore(this)));
            HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor("OkHttp");
            //log打印级别，决定了log显示的详细程度
            interceptor.setPrintLevel((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0
                    ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE);
            //log输出级别
            interceptor.setColorLevel(Level.INFO);
            builder.addInterceptor(interceptor);
            try {
                // Loads the bundled certificate for the SSL factory. If that fails, the error is
                // only printed and the client is built with its default SSL settings.
                HttpsUtils.SSLParams sslConfig = HttpsUtils.getSslSocketFactory(getAssets().open("epwk.com.cer"));
                builder.sslSocketFactory(sslConfig.sSLSocketFactory, sslConfig.trustManager);
            } catch (Exception e) {
                e.printStackTrace();
            }
            OkGo okGoClient = OkGo.getInstance();
            okGoClient.init(this);
            okGoClient.setOkHttpClient(builder.build());
            // OkGo does not retry a failed request.
            okGoClient.setRetryCount(0);
            this.okGoClient = okGoClient;
        } catch (Exception e){
		    e.printStackTrace();
        }
		CrashReport.initCrashReport(getApplicationContext(), getString(R.string.bugly_appid), false);
        // Creates both folders if missing; the result of mkdirs is not checked.
        File dirFile = new File(SDCardPaths.FILEPATH);
        if(!dirFile.exists()){
            dirFile.mkdirs();
        }
        dirFile = new File(SDCardPaths.FOLDERNAME);
        if(!dirFile.exists()){
            dirFile.mkdirs();
        }
        // "e" when employer, otherwise "w"; it becomes the last part of the shared source
        // parameter.
        source = isEmployer ? "e" : "w";
        // Logging and debug mode are switched on before init.
        ARouter.openLog();
        ARouter.openDebug();
        ARouter.init(this);
	}

    @Subscribe
    public void onEvent(EventBusEvent<?>eventBusEvent){
	    // Other event codes are ignored. The current token becomes a common header on all later
	    // OkGo requests, in addition to the per-request access_token parameter.
	    if(eventBusEvent.getCode() == EventBusConfig.TOKEN_UPDATE){
	        HttpHeaders headers = new HttpHeaders();
            headers.put("access_token", sharedManager.getUser_Access_Token());
            okGoClient.addCommonHeaders(headers);
        }
    }

	@Override
	public void onTerminate() {
		super.onTerminate();
        ARouter.getInstance().destroy();
	}

	/**
	 * 获取城市数据库
	 * @return 城市数据库
	 */
	public synchronized CityDB getCityDB() {
		// synchronized so two threads cannot both copy and open the database.
		if (mCityDB == null) {
			mCityDB = openCityDB();
		}
		return mCityDB;
	}

	private CityDB openCityDB() {
		// The app's own data directory (/data/data/<package> on a phone): address.db is kept there.
		String path = getApplicationInfo().dataDir + File.separator + "address.db";
		File file = new File(path);
		// Copies only when the file is absent, so later launches reuse the existing copy even if
		// the asset changes.
		if (!file.exists()) {
			try {
				InputStream is = getAssets().open("address.db");
				FileOutputStream fos = new FileOutputStream(file);
				// Copies in 1 KB chunks until read returns -1.
				byte[] buffer = new byte[1024];
				int count;
				while ((count = is.read(buffer)) != -1) {
					fos.write(buffer, 0, count);
					fos.flush();
				}
				fos.close();
				is.close();
			} catch (Exception e) {
				// Deletes the partial file so the next launch copies again, then ends the process.
				e.printStackTrace();
				file.delete();
				System.exit(0);
			}
		}
		return new CityDB(this, path);
	}


	/**
	 * Defaults to "e" until onCreate sets it from isEmployer.
	 */
	public static String source = "e";
    public static boolean isShowDialog = false;

    public static void loadServiceTime(final OnLoadServiceTimeListener listener) {
        // Registers a one-off result handler, then sends a GET with id 0. Unlike asyncPost, there
        // is no id check and no shared parameters, but the root URL is still prefixed.
        client.setOnLoadResultListener(new AsyncHttpClient.OnLoadResultListener() {
            @Override
            public void loadResult(HttpResult httpResult) {
                if (listener != null) {
                    boolean isSuccess = false;
                    // Success needs an HTTP success, a JSON "status" of 1 and a long "msg". For
                    // example {"status":1,"msg":12345} calls onSuccess(12345).
                    if (httpResult.getStatus() == HttpResult.HttpResultStatus.SUCCESS) {
                        String json = httpResult.getUnCoderData();
                        try {
                            JSONObject object = new JSONObject(json);
                            if (object.getInt("status") == 1) {
                                listener.onSuccess(object.getLong("msg"));
                                isSuccess = true;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // Every other outcome, including a bad status, unparsable JSON or a missing
                    // msg, ends in onFaile. If onSuccess itself throws, isSuccess is still false,
                    // so onFaile runs as well.
                    if (!isSuccess) {
                        listener.onFaile();
                    }
                }
            }

            @Override
            public void onRequestFail(int requestCode, HttpResult.HttpResultStatus resultStatus, HttpResult.HttpResultLoadState loadState, String errMessage) {

            }

            @Override
            public void onRequestSuccess(int requestCode, String data, String decodedData, HttpResult.HttpResultLoadState loadState, String tag) {

            }
        });
        client.asyncGet(getUrl("m.php?do=gettime"), 0);
    }
}
