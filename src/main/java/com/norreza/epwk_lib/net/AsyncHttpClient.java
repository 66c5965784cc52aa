/*
 * Sends GET, form POST and multipart upload requests through OkGo and downloads files over
 * HttpURLConnection, handing every outcome back through Android Handlers. Each request result is
 * wrapped in an HttpResult that carries the caller's request code and a hash code. handleResult
 * posts that result to handler, which sends code 0 to the single listener from
 * setOnLoadResultListener and any other code to the listener registered for it with
 * addOnLoadResultListener. The same hash code tags the OkGo request, so stopInHashcodeClient can
 * cancel it. Downloads run on a cached thread pool and post DownloadMode messages to downHandler,
 * each naming its own progress listener.
 */
package com.norreza.epwk_lib.net;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.norreza.epwk_lib.R;
import com.norreza.epwk_lib.myapplication.BaseApplication;
import com.norreza.epwk_lib.net.HttpResult.HttpResultLoadState;
import com.norreza.epwk_lib.net.HttpResult.HttpResultStatus;
import com.norreza.epwk_lib.qrcode.TextUtil;
import com.norreza.epwk_lib.util.AppUtil;
import com.norreza.epwk_lib.util.DeviceUtil;
import com.norreza.epwk_lib.util.WKStringUtil;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;

import top.zibin.luban.Luban;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * okhttp 异步请求
 */

public class AsyncHttpClient {
	/**
	 * Shared instance created lazily by getInstance; the constructor stays public, so other
	 * instances may exist beside it.
	 */
	private static AsyncHttpClient aClient;
	/**
	 * Receives the results whose hash code equals defauleId.
	 */
	private OnLoadResultListener listener;
	private Context context;
	/**
	 * Maps a hash code to its listener; filled by addOnLoadResultListener and read by handler for
	 * every nonzero code.
	 */
	private HashMap<Integer,OnLoadResultListener> listeners;//多接口请求
	/**
	 * Cached pool that runs asyncDownload, so several downloads proceed at once, each on its own
	 * thread.
	 */
	private ExecutorService executorService;
	/**
	 * Values of Message.what for downHandler: a progress report or a failure.
	 */
	private static final int DOWNLOAD_SUCCESS = 1;
	private static final int DOWNLOAD_FAIL = 2;
	/**
	 * Hash code that selects the single listener instead of the map.
	 */
	public static final int defauleId = 0;
	/**
	 * For each delivered result loadResult is called first, then onRequestSuccess for SUCCESS or
	 * onRequestFail for NET_ERROR and SERVICE_ERROR; any other status gets loadResult alone.
	 */
	public interface OnLoadResultListener{
		public void loadResult(HttpResult data);
		public void onRequestSuccess(int requestCode, String data, String decodedData, HttpResultLoadState load_status, String tag);
		public void onRequestFail(int requestCode, HttpResultStatus statusCode, HttpResultLoadState load_status, String errMessage);
	}
	
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			HttpResult result = (HttpResult) msg.obj;
			int code = result.getHashCode();
			// Code 0 goes only to the single listener; when none is set the result is dropped.
			if(code==defauleId&&listener!=null){
				listener.loadResult(result);
				if(result.getStatus()==HttpResultStatus.SUCCESS){
					// The raw body is passed as data and the converted body as decodedData.
					listener.onRequestSuccess(result.getRequestCode(),  result.getUnCoderData(), result.getEnCoderData(), result.getLoad_status(), result.getTag());
				}else if(result.getStatus() == HttpResultStatus.NET_ERROR || result.getStatus() == HttpResultStatus.SERVICE_ERROR){
					listener.onRequestFail(result.getRequestCode(),  result.getStatus(),result.getLoad_status(), result.getLog());
				}
			}else if(listeners!=null&&code!=defauleId){
				try {
					OnLoadResultListener listener= listeners.get(code);
					listener.loadResult(result);
					if(result.getStatus()==HttpResultStatus.SUCCESS){
						listener.onRequestSuccess(result.getRequestCode(),  result.getUnCoderData(), result.getEnCoderData(), result.getLoad_status(), result.getTag());
					}else if(result.getStatus() == HttpResultStatus.NET_ERROR || result.getStatus() == HttpResultStatus.SERVICE_ERROR){
						listener.onRequestFail(result.getRequestCode(),  result.getStatus(),result.getLoad_status(), result.getLog());
					}
				}catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
	};

	@SuppressLint("HandlerLeak")
	private Handler downHandler = new Handler(){
		public void handleMessage(Message msg) {
			// Each message goes to the listener of the download that sent it; one without a
			// listener is dropped.
			OnDownloadProgressListener downloadListener = msg.obj instanceof DownloadMode ? ((DownloadMode) msg.obj).getListener() : null;
			if(downloadListener == null){
				return;
			}
			switch (msg.what) {
			case DOWNLOAD_SUCCESS:
				if(msg.obj instanceof DownloadMode){
					DownloadMode downMode = (DownloadMode) msg.obj;
					downloadListener.onDownloadProgress(downMode.getProgress(),downMode.getPath(),downMode.getFileName(),downMode.getTag());	
				}
				break;
			case DOWNLOAD_FAIL:
				if(msg.obj instanceof DownloadMode){
					DownloadMode downMode = (DownloadMode) msg.obj;
					downloadListener.onDowanloadError(downMode.getErrorMsg(),downMode.getFileName(),downMode.getTag());
				}
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		};
	};
	
	public AsyncHttpClient(Context context) {
		// Only the context is kept; init must run before any request because it creates the
		// listener map and the download pool.
		this.context=context;
		init();
	}
	//m默认用这个
	public static AsyncHttpClient getInstance(Context context){
		// Locks on the given context object, and the first context passed wins: later calls return
		// the existing client whatever context they pass.
		synchronized (context) {
			if(aClient == null){
				aClient = new AsyncHttpClient(context);
			}
		}
		return aClient;
	}
	private void init(){
		listeners = new HashMap<>();
		executorService = Executors.newCachedThreadPool();
	}
	
	/**
	 * Builds fresh headers for each request. Each header is set in its own try block, so a failure
	 * reading the version name or the device ID drops only that header. Request-Id joins the
	 * device ID and the current time in milliseconds.
	 */
	private static HttpHeaders addHeaders() {
		HttpHeaders headers = new HttpHeaders();
		try {
			headers.put("User-Agent", "Norreza_Employer/" + AppUtil.getVersionName(BaseApplication.getContext()) + " " + System.getProperty("http.agent"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			headers.put("Request-Id", DeviceUtil.getIMEI() + System.currentTimeMillis());
		} catch (Exception e) {
			e.printStackTrace();
		}

		return headers;
	}
	/**
	 * get请求
	 *
	 */
	public void asyncGet(String url,int codeHashId){
		// Passes Integer.MIN_VALUE as the request code.
		asyncGet(url, Integer.MIN_VALUE, codeHashId);
	}

	/**
	 *
	 * @param url
	 * @param requestCode
	 * @param codeHashId
	 */
	public void asyncGet(String url,int requestCode, final int codeHashId){
		// When offline no request is made, yet a NET_ERROR result still reaches the listener
		// through handler.
		if(!NetUtil.networkState(context)){
			HttpResult data = new HttpResult();
			data.setStatus(HttpResultStatus.NET_ERROR);
			data.setLog(context.getString(R.string.lib_net_conn_error));
			data.setHashCode(codeHashId);
			data.setRequestCode(requestCode);
			handleResult(data);
			return;
		}

		final int requestCode1 = requestCode;

		Request request = OkGo.get(url);
		// Tagging with the hash code lets stopInHashcodeClient cancel every request that shares
		// it.
		request.tag(Integer.valueOf(codeHashId));
		request.headers(addHeaders());
		((GetRequest) request).execute(new StringCallback() {
			@Override
			public void onSuccess(Response<String> response) {
				HttpResult result = new HttpResult();
				try {
					String unCoderData = response.body();
					// An empty body counts as SERVICE_ERROR even though the server answered.
					if(!TextUtil.isEmpty(unCoderData)){
						result.setStatus(HttpResultStatus.SUCCESS);
						result.setLog("请求成功");
						result.setUnCoderData(unCoderData);
						result.setEnCoderData(Ascii2NativeUtil.ascii2Native(unCoderData));
					}else{
						result.setStatus(HttpResultStatus.SERVICE_ERROR);
						result.setLog(context.getString(R.string.lib_net_errors));
						result.setUnCoderData(unCoderData);
						result.setEnCoderData(Ascii2NativeUtil.ascii2Native(unCoderData));
					}
				} catch (Exception e) {
					// An exception while building the result leaves it as SERVICE_ERROR with no
					// body data.
					result.setStatus(HttpResultStatus.SERVICE_ERROR);
					result.setLog(context.getString(R.string.lib_net_errors));
					e.printStackTrace();
				}

				result.setHashCode(codeHashId);
				result.setRequestCode(requestCode1);
				handleResult(result);
			}

			@Override
			public void onError(Response<String> response) {
				super.onError(response);
				HttpResult result = new HttpResult();
				// HTTP failures and transport errors both end here and are reported as
				// SERVICE_ERROR, never NET_ERROR.
				result.setStatus(HttpResultStatus.SERVICE_ERROR);
				result.setLog(context.getString(R.string.lib_net_errors));
				result.setHashCode(codeHashId);
				result.setRequestCode(requestCode1);
				handleResult(result);
			}
		});
	}


	/**
	 * Rewrites work_desc in the caller's own map, replacing each newline with <br/>, then
	 * delegates with no item position. Replacing the value of an existing key is not a structural
	 * change to a HashMap, so the loop does not throw ConcurrentModificationException. The hash
	 * code moves to the last argument of the delegate.
	 */
	public void asyncPost(String url,HashMap<String, String> hashMap,int requestCode,int hashCode,HttpResultLoadState load_status,String tag){
		//如果有工作描述字段进行转换
		for (Map.Entry<String, String>entry : hashMap.entrySet()) {
			try {
				if(entry.getKey().equals("work_desc")){
					String discStr = entry.getValue();
					hashMap.put(entry.getKey(), discStr.replace("\n", "<br/>"));
				}
			} catch (Exception e){
				e.printStackTrace();
			}
		}

		asyncPost(url, hashMap, requestCode, load_status, Integer.MIN_VALUE,tag, hashCode);
	}


	/**
	 * Works like asyncGet, but sends hashMap as form parameters and copies itemPosition, TAG and
	 * load_status into every result, the offline one included, so the listener receives them back
	 * with the answer.
	 */
	public void asyncPost(String url, HashMap<String, String> hashMap, final int requestCode, final HttpResultLoadState load_status, final int itemPosition, final String TAG, final int codeHashId){
		if(!NetUtil.networkState(context)){
			HttpResult data = new HttpResult();
			data.setStatus(HttpResultStatus.NET_ERROR);
			data.setLog(context.getString(R.string.lib_net_conn_error));
			data.setItemPosition(itemPosition);
			data.setTag(TAG);
			data.setLoad_status(load_status);
			data.setHashCode(codeHashId);
			data.setRequestCode(requestCode);
			handleResult(data);
			return;
		}

		Request postRequest = OkGo.post(url);
		postRequest.tag(Integer.valueOf(codeHashId));
		postRequest.headers(addHeaders());
		postRequest.params(hashMap);
		((PostRequest) postRequest).execute(new StringCallback() {
			@Override
			public void onSuccess(Response<String> response) {
				HttpResult result = new HttpResult();
				try {
					String data = response.body();
					if(!TextUtil.isEmpty(data)){// 返回正常
						result.setStatus(HttpResultStatus.SUCCESS);
						result.setLog("请求成功");
						result.setUnCoderData(data);
						result.setEnCoderData(Ascii2NativeUtil.ascii2Native(data));
					}else{
						result.setStatus(HttpResultStatus.SERVICE_ERROR);
						result.setLog(context.getString(R.string.lib_net_errors));
						result.setUnCoderData(data);
						result.setEnCoderData(Ascii2NativeUtil.ascii2Native(data));
					}
				} catch (Exception e) {
					result.setStatus(HttpResultStatus.SERVICE_ERROR);
					result.setLog(context.getString(R.string.lib_net_errors));
					e.printStackTrace();
				}
				result.setItemPosition(itemPosition);
				result.setTag(TAG);
				result.setLoad_status(load_status);
				result.setHashCode(codeHashId);
				result.setRequestCode(requestCode);
				handleResult(result);
			}

			@Override
			public void onError(Response<String> response) {
				super.onError(response);
				HttpResult result = new HttpResult();
				result.setStatus(HttpResultStatus.SERVICE_ERROR);
				result.setLog(context.getString(R.string.lib_net_errors));
				result.setItemPosition(itemPosition);
				result.setTag(TAG);
				result.setLoad_status(load_status);
				result.setHashCode(codeHashId);
				result.setRequestCode(requestCode);
				handleResult(result);
			}
		});
	}


	/**
	 * 异步上传
	 */
	public void asyncUploadPost(final String url, final HashMap<String, String> params, final LinkedHashMap<String, String> files, final int requestCode, final int hashCode ) {
		// Runs on a new thread so that picture compression and file building happen off the
		// caller's thread; results still come back through handler.
		new Thread(new Runnable() {
			@Override
			public void run() {

				//如果有工作描述字段进行转换
				if (params != null) {
					for (Map.Entry<String, String> entry : params.entrySet()) {
						try {
							if (entry.getKey().equals("work_desc")) {
								String discStr = entry.getValue();
								params.put(entry.getKey(), discStr.replace("\n", "<br/>"));
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}


				// Text fields go in first, then files in the insertion order of the LinkedHashMap.
				HttpParams httpParams = new HttpParams();
				if (params != null) {
					for (Map.Entry<String, String> entry : params.entrySet()) {
						httpParams.put(entry.getKey(), entry.getValue());
					}
				}
				if (files != null) {
					for (Map.Entry<String, String> entry : files.entrySet()) {
						if (WKStringUtil.isPic(entry.getValue())) {//检查是否是图片，图片先压缩再上传
							// A picture that fails to compress is sent uncompressed instead.
							try {
								File file = new File(entry.getValue());
								// Luban compresses the picture under its original file name, and
								// the compressed file is what gets uploaded.
								httpParams.put(entry.getKey(), Luban.get(context).setFilename(file.getName()).thirdCompress(file));
							} catch (Exception e) {
								e.printStackTrace();
								httpParams.put(entry.getKey(), new File(entry.getValue()));
							}
						} else {
							File file = new File(entry.getValue());
							httpParams.put(entry.getKey(), file);
						}
					}
				}

				// The network check comes after the files are prepared, so pictures are compressed
				// even when the upload is then abandoned.
				if(!NetUtil.networkState(context)){
					HttpResult data = new HttpResult();
					data.setStatus(HttpResultStatus.NET_ERROR);
					data.setLog(context.getString(R.string.lib_net_conn_error));
					data.setHashCode(hashCode);
					data.setRequestCode(requestCode);
					handleResult(data);
					return;
				}

				Request postRequest = OkGo.post(url);
				postRequest.tag(Integer.valueOf(hashCode));
				postRequest.headers(addHeaders());
				postRequest.params(httpParams);
				((PostRequest) postRequest).execute(new StringCallback() {
					@Override
					public void onSuccess(Response<String> response) {
						HttpResult result = new HttpResult();
						try {
							String data = response.body();
							if(!TextUtil.isEmpty(data)){// 返回正常
								result.setStatus(HttpResultStatus.SUCCESS);
								result.setLog("请求成功");
								result.setUnCoderData(data);
								result.setEnCoderData(Ascii2NativeUtil.ascii2Native(data));
							}else{
								result.setStatus(HttpResultStatus.SERVICE_ERROR);
								result.setLog(context.getString(R.string.lib_net_errors));
								result.setUnCoderData(data);
								result.setEnCoderData(Ascii2NativeUtil.ascii2Native(data));
							}
						} catch (Exception e) {
							result.setStatus(HttpResultStatus.SERVICE_ERROR);
							result.setLog(context.getString(R.string.lib_net_errors));
							e.printStackTrace();
						}
						// Unlike asyncPost, upload results carry no tag, item position or load
						// state.
						result.setHashCode(hashCode);
						result.setRequestCode(requestCode);
						handleResult(result);
					}

					@Override
					public void onError(Response<String> response) {
						super.onError(response);
						HttpResult data = new HttpResult();
						data.setStatus(HttpResultStatus.SERVICE_ERROR);
						data.setLog(context.getString(R.string.lib_net_errors));
						data.setHashCode(hashCode);
						data.setRequestCode(requestCode);
						handleResult(data);
					}
				});
			}
		}).start();
	}

	public void setOnLoadResultListener(OnLoadResultListener onLoadResultListener) {
		// Replaces any earlier single listener; only results with hash code 0 reach it.
		this.listener = onLoadResultListener;
	}
	/**
	 * 取消对应标识的请求
	 * @param type
	 */
	 public void stopInHashcodeClient(int type){
		 // Cancels every OkGo request tagged with this hash code.
		 OkGo.getInstance().cancelTag(Integer.valueOf(type));
	 }
	
	/**
	 * 通过handler分发请求结果
	 * @param data
	 */
	private void handleResult(HttpResult data){
		// Callable from OkGo callbacks and from the upload thread alike, because the message is
		// handled on handler's looper.
		Message msg  = new Message();
		msg.obj = data;
		handler.sendMessage(msg);
	}
	
	/**
	 * 多网络请求时增加监听对应多个网络请求
	 * @param onLoadResultListener
	 */
	public void addOnLoadResultListener(OnLoadResultListener onLoadResultListener,int hashCode){
		// The first listener for a hash code is kept; a second add with the same code is ignored
		// until the first is removed.
		if(!listeners.containsKey(hashCode)){
			listeners.put(hashCode, onLoadResultListener);
		}	
	}
	 /**
     * 移除对应的response监听器
     *
     * @param listener
     */
    public void removeLoadResultListener(OnLoadResultListener listener) {
        // Removes every entry that maps to this listener, across all hash codes.
        listeners.values().removeAll(Collections.singleton(listener));
    }

    /**
     * 异步同时下载
     * @param url
     * @param dirPath
     * @param fileName
     */
    public void asyncDownload(final String url,final String dirPath,final String fileName,final String tag,final OnDownloadProgressListener listener){
    	// An empty file name ends the call silently, without calling the listener.
    	if(TextUtil.isEmpty(fileName)){
    		return;
    	}
    	executorService.execute(new Runnable() {
			@Override
			public void run() {
				fileDownload(url, dirPath, fileName, tag, listener);
			}
		});
    }
    
    //文件下载同步方法
    protected void fileDownload(final String url, String path, String filename, String tag,
    		OnDownloadProgressListener listener) {
    	// Each download reports to its own listener, which its messages carry.
    	download(url,path,filename,tag,listener);
    }
    /**
     * A single DownloadMode per download carries the listener and is reused for every message of
     * that download.
     */
    private void download(String url,String filepath, String filename, String tag, OnDownloadProgressListener listener){
    	DownloadMode downMode = new DownloadMode();
    	downMode.setListener(listener);
    	if(NetUtil.networkState(context)){
    		try {
    			// 创建http请求对象
    			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
    			//设置网络连接时间，请求方式，网络请求的编码
    			conn.setConnectTimeout(10000);
    			// The connect timeout above is ten seconds; this read timeout allows two hundred
    			// seconds of silence between reads.
    			conn.setReadTimeout(200000);
    			conn.setRequestMethod("GET");
    			// Asks for an unencoded body so that Content-Length matches the bytes read, which
    			// the percentage below relies on.
    			conn.setRequestProperty("Accept-Encoding", "identity");
    			long total = 0;
    			long loadSize = 0;
    			long progressInt = 0;
    			// 获取http请求码
    			int responseCode = conn.getResponseCode();
    			// Any code but 200, redirects included, is reported as a failure carrying that
    			// code.
    			if (responseCode == 200) {
    				// 获取长度
    				total = conn.getContentLength();
    				// 以流的形式读取内容
    				InputStream inputStream = conn.getInputStream();
    				// 创建保存文件，rwd：读写并同步写入内容
    				RandomAccessFile randomFile = null;
    				try {
    				randomFile = new RandomAccessFile(filepath + "/" + filename, "rwd");
    				// Truncating first means a shorter download never leaves bytes of an older
    				// file at its end.
    				randomFile.setLength(0);
    				byte[] b = new byte[1024];
    				// 临时变量
    				int temp = 0;
    				while ((temp = inputStream.read(b)) != -1) {
    					randomFile.write(b, 0, temp);
    					loadSize = loadSize + temp;
    					// A message goes out only when the whole percentage rises. Example: with
    					// total 2048, a first read of 1024 gives 1024*100/2048 = 50 > 0, so 50 is
    					// sent. When the length is unknown, total is -1, the quotient is negative
    					// and this loop sends no progress.
    					if (progressInt < (loadSize * 100 / total)) {
    						Message msg = downHandler.obtainMessage();
    						msg.what = DOWNLOAD_SUCCESS;
    						progressInt = loadSize * 100 / total;
    						downMode.setProgress((int)progressInt);
    						downMode.setTag(tag);
    						downMode.setFileName(filename);
    						downMode.setPath(filepath + "/" + filename);
    						msg.obj = downMode;
    						downHandler.sendMessage(msg);
    					}
    				}
    				} finally {
    					try {
    						inputStream.close();
    					} catch (Exception e) {
    						e.printStackTrace();
    					}
    					if (randomFile != null) {
    						randomFile.close();
    					}
    					conn.disconnect();
    				}
    			} else {
    				//失败具体原因返回
    				Message msg = downHandler.obtainMessage();
    				msg.what = DOWNLOAD_FAIL;
    				putDownLoadErrorMsg(downMode, filename, "请求错误，错误代码"+responseCode, tag);
    				msg.obj = downMode;
    				downHandler.sendMessage(msg);
    				System.out.println("错误代码：" + responseCode);
    				conn.disconnect();
    			}
    			//下载完整时补发100%进度
    			if(loadSize>0&&(total<=0||loadSize==total)){
    				Message msg = downHandler.obtainMessage();
    				msg.what = DOWNLOAD_SUCCESS;
    				downMode.setProgress(100);
    				downMode.setTag(tag);
    				downMode.setFileName(filename);
    				downMode.setPath(filepath + "/" + filename);
    				msg.obj = downMode;
    				downHandler.sendMessage(msg);
    			}
    		} catch (OutOfMemoryError e) {
    			//内存不足时回收并返回错误
    			System.gc();
    			Message msg = downHandler.obtainMessage();
    			msg.what = DOWNLOAD_FAIL;
    			putDownLoadErrorMsg(downMode, filename, e.getMessage(), tag);
    			msg.obj = downMode;
    			downHandler.sendMessage(msg);
    			System.out.println("e="+e.toString());
    			e.printStackTrace();
    		}catch (Exception e) {
    			// Errors from connecting, reading or writing the file end here, and the listener
    			// gets the exception's message.
    			Message msg = downHandler.obtainMessage();
    			msg.what = DOWNLOAD_FAIL;
    			putDownLoadErrorMsg(downMode, filename, e.getMessage(), tag);
    			msg.obj = downMode;
    			downHandler.sendMessage(msg);
    			e.printStackTrace();
    			System.out.println("下载错误 e="+e.toString());
    		}
		}else{
			// Offline downloads fail at once without opening a connection.
			Message msg = downHandler.obtainMessage();
			msg.what = DOWNLOAD_FAIL;
			putDownLoadErrorMsg(downMode, filename, "网络未连接", tag);
			msg.obj = downMode;
			downHandler.sendMessage(msg);
		}
    }
    //填充下载错误信息
    private void putDownLoadErrorMsg(DownloadMode downMode,String filename,String msg,String tag){
    	// Only the message, file name and tag are set; progress and path keep their earlier
    	// values.
    	downMode.setErrorMsg(msg);
		downMode.setFileName(filename);
		downMode.setTag(tag);
    }

    /**
     * Both callbacks run on the looper of downHandler.
     */
    public interface OnDownloadProgressListener {
    	/***
   	     *
   	     * @param progress Download progress
   		 * @param path DownLoad Path(with filename)
   		 * @param fileName Download filename
   		 * @param tag Got it from param of asyncDownload
   		 * **/
        void onDownloadProgress(int progress,String path,String fileName,String tag);
        void onDowanloadError(String msg,String fileName,String tag);
    }
}
