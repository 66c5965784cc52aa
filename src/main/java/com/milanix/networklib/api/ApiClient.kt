/*
 * Builds one shared OkHttp client and hands out Retrofit services on it, with RxJava2 call
 * adapters and a JSON converter. Every request first passes through SignInterceptor, which encodes
 * the value after "?do=" with EnvironmentConfig and replaces the headers with device, time, nonce
 * and token values. For POST it also adds a Signature built from those headers and the body, then
 * MD5-hashed and AES-encrypted. Logging, network interceptors, an HTTP cache, cookies and TLS
 * settings from a bundled certificate sit on the same client.
 */
package com.milanix.networklib.api

import android.content.pm.ApplicationInfo
import android.os.Build
import com.norreza.epwk_lib.cache.SharedManager
import com.norreza.epwk_lib.myapplication.BaseApplication
import com.norreza.epwk_lib.util.AESCrypt
import com.norreza.epwk_lib.util.AppUtil
import com.norreza.epwk_lib.util.DeviceUtil
import com.norreza.epwk_lib.util.L
import com.norreza.epwk_lib.util.Md5Util
import com.norreza.epwk_lib.util.SignUtil
import com.milanix.networklib.api.converter.JsonConverterFactory
import com.milanix.networklib.config.EnvironmentConfig
import com.milanix.networklib.helper.okhttp.CookieManger
import com.milanix.networklib.helper.okhttp.SslHelper
import com.milanix.networklib.helper.okhttp.cache.CacheProvider
import com.milanix.networklib.helper.okhttp.cache.NetworkCacheInterceptor
import com.milanix.networklib.helper.okhttp.cache.NetworkInterceptor
import java.util.Random
import java.util.concurrent.TimeUnit
import okhttp3.FormBody
import okhttp3.Headers
import okhttp3.Interceptor
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory

object ApiClient {
    private val networkInterceptor: NetworkInterceptor = NetworkInterceptor()

    /**
     * Evaluated when ApiClient is first used, so BaseApplication's context must already exist and
     * the epwk.com.cer asset must open, or the object fails to initialize.
     */
    private val sslConfig = SslHelper.createSslConfig(
            BaseApplication.getContext().assets.open("epwk.com.cer"))

    /**
     * Application interceptors run in the order added, so the logger sees the request after
     * SignInterceptor has rewritten it; the network interceptors run only for calls that reach the
     * network. OkHttp does not retry failed connections here.
     */
    private val client: OkHttpClient = OkHttpClient.Builder()
            .sslSocketFactory(sslConfig.socketFactory, sslConfig.trustManager)
            .hostnameVerifier(SslHelper.hostnameVerifier)
            .addInterceptor(SignInterceptor.instance) //sign拦截器
            .addInterceptor(HttpLoggingInterceptor().setLevel(
                    if ((BaseApplication.getContext().applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0)
                        HttpLoggingInterceptor.Level.BODY else HttpLoggingInterceptor.Level.NONE))//日志拦截器
            .addNetworkInterceptor(networkInterceptor) //网络请求拦截
            .addNetworkInterceptor(NetworkCacheInterceptor())
            .cache(CacheProvider.createCache())//缓存
            .cookieJar(CookieManger(BaseApplication.getContext()))//cookie
            .connectTimeout(10, TimeUnit.SECONDS) //连接超时时间
            .readTimeout(20, TimeUnit.SECONDS)
            .writeTimeout(20, TimeUnit.SECONDS)
            .retryOnConnectionFailure(false)
            .build()

    private fun getServerTime(): Long {
      val timestamp = BaseApplication.getTimestamp()
      // With no stored timestamp, local epoch seconds are returned and nothing is stored.
      if (timestamp == 0L){
          return System.currentTimeMillis()/1000
      }
        // With stored 1000 and local 1600 seconds, elapsed is 600 and 1600 is stored.
        val elapsed = System.currentTimeMillis()/1000-timestamp
        val newTimestamp = timestamp + elapsed
        BaseApplication.updateTimestamp(newTimestamp)
        return newTimestamp
    }



    /**
     * Create an implementation of the API endpoints defined by the `service` interface.
     */
    fun <T> createService(serviceClass: Class<T>, baseUrl: String): T {
        // A new Retrofit is built per call, but all share the one client with its interceptors,
        // cache and cookies.
        val builder = Retrofit.Builder()
        builder.baseUrl(baseUrl)
        builder.client(client)
        builder.addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        builder.addConverterFactory(JsonConverterFactory.create())
        return builder.build().create(serviceClass)
    }

    /**
     * 签名拦截器，对所有post的请求进行签名包含网络请求地址
     */
     internal class SignInterceptor : Interceptor{
        companion object {
            val instance: SignInterceptor = SignInterceptor()
        }

        override fun intercept(chain: Interceptor.Chain): Response {
            val request = chain.request()
            val method = request.method()
            val oldUrl = request.url().url().toString()
            L.d("网络请求-retrofit","请求地址 "+oldUrl)
            val doValue: String
            val doIndex: Int
            // Adding 4 skips past "?do=", so for ".../api?do=list" only "list" is encoded and the
            // prefix through "=" is kept.
            doIndex = oldUrl.indexOf("?do=") + 4
            doValue = oldUrl.substring(doIndex)
            val encodedDoValue = EnvironmentConfig.INSTANCE.encodeParam(doValue)
            val url = oldUrl.substring(0, doIndex)+encodedDoValue
            L.d("网络请求-retrofit","请求地址 "+url)

            // These form the whole header set sent on, and the signature input for POST; the nonce
            // is the millisecond time with an absolute random integer appended as text.
            var signBuilder: Headers.Builder = Headers.Builder()
                    .add("Device-Os", "android")
                    .add("Os-Ver", Build.VERSION.RELEASE)
                    .add("App-Ver", AppUtil.getVersionName(BaseApplication.getContext()))
                    .add("Device-Ver", DeviceUtil.getDeviceModel())
                    .add("Timestemp", getServerTime().toString())
                    .add("NonceStr", System.currentTimeMillis().toString() + Math.abs(Random().nextInt()))
                    .add("Imei", DeviceUtil.getIMEI())
                    .add("Access-Token", SharedManager.getInstance(BaseApplication.getContext()).user_Access_Token)
                    .add("App-Id", "YOUR_APP_ID")
                    .add("App-Type", "e")
            var signature = ""
            // Built before signing so the signature covers these headers; Signature is appended
            // afterwards and is not part of its own input.
            var headers:Headers = signBuilder.build()
            if (method == "POST") {
                // A POST without a body throws here.
                val body = request.body()!!
                val mediaType = body.contentType()
                L.d("网络请求-retrofit", "mediaType==$mediaType")
                // The body type picks the SignUtil overload: form and multipart bodies are signed
                // with their content, any other body with the headers alone.
                signature = when (body) {
                    is FormBody ->{
                        SignUtil.getSignature(headers, body)
                    }
                    is MultipartBody -> {
                        SignUtil.getSignature(headers, body)
                    }
                    else -> {
                        SignUtil.getSignature(headers)
                    }
                }
                // If hashing or encryption throws, the exception is only printed and the header
                // carries SignUtil's string unchanged.
                try {
                    val md5 = Md5Util.MD5(signature)
                    signature = AESCrypt().encrypt(md5)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                headers = headers.newBuilder().add("Signature", signature).build()
            }
            // headers() replaces every header the request came with, so only the set built above
            // is sent.
            val newRequest = request.newBuilder()
                    .url(url)
                    .headers(headers)
                    .build()
            return chain.proceed(newRequest)
        }
    }
}
