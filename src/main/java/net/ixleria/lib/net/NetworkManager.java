/*
 * Builds and holds the HTTP stack that callers use. init creates two OkHttp clients, a general one
 * and a download one that ignores the system proxy, plus a Gson Retrofit bound to the base URL.
 * All later getters and request helpers read that state, so init, called directly or through
 * Builder.build, must run first. Both clients share the configured header map, one logging
 * interceptor and, when enabled, the HTTP DNS resolver. The request helpers check connectivity and
 * then report progress to a RequestListener, while getRequestMap adds the app id and a native
 * signature computed with the security key.
 */
package net.ixleria.lib.net;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.net.Proxy;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class NetworkManager {
    /**
     * Set by either init and read by getRequestMap. The security key is passed only to the native
     * signer.
     */
    private String mSecurityKey;
    private Retrofit retrofit;
    private String appID;
    private String baseRequestUrl;
    /**
     * Lazily created shared instance returned by getInstance. The public constructor can still
     * create separate instances.
     */
    private static NetworkManager ixleriaNetWrokManager;
    private OkHttpClient okHttpClient;
    private OkHttpClient okHttpClientForDownLoad;
    /**
     * Only the six-argument init assigns this. The four-argument init keeps whatever an earlier
     * call left here.
     */
    private HttpLoggingInterceptor.Logger logger;
    private Context mContext;


    //生成签名的native方法
    public static native String generateSign(Context context, ArrayList<NameValuePair> list,
                                             String securityKey);

    /**
     * Loading the native library here makes generateSign callable. The runtime ignores repeated
     * loads of the same library in one process, and a missing library throws UnsatisfiedLinkError.
     */
    public NetworkManager(Context context) {
        this.mContext = context;
        System.loadLibrary("getParams-jni");
    }

    /**
     * Calling init again replaces the clients and the Retrofit. Objects already obtained from the
     * getters keep using the old ones.
     */
    public void init(String baseUrl, String appId, String securityKey, Map<String, String> headers) {
        mSecurityKey = securityKey;
        appID = appId;
        initRetrofit(baseUrl, headers);
    }

    /**
     * Each client gets its own HeaderInterceptor, but both wrap the same map. The logging
     * interceptor is added as a network interceptor, so it sees the headers after
     * HeaderInterceptor has merged them.
     */
    private void initRetrofit(String baseUrl, Map<String, String> headers) {
        baseRequestUrl = baseUrl;
        // With no logger set, output goes to LogcatLogger, and only debuggable builds log at BODY
        // level, which includes full request and response bodies and the signed parameters.
        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor(logger == null ? new LogcatLogger() : logger);
        httpLoggingInterceptor.setLevel(logLevel());

        okHttpClient = new OkHttpClient.Builder()
                .readTimeout(30, TimeUnit.SECONDS)
                .connectTimeout(30, TimeUnit.SECONDS)
                .addInterceptor(new HeaderInterceptor(headers))
                .addNetworkInterceptor(httpLoggingInterceptor)
                .build();

        // This client has the same settings as the general one, but Proxy.NO_PROXY makes it
        // connect directly even when a system or default proxy is configured.
        okHttpClientForDownLoad = new OkHttpClient.Builder()
                .readTimeout(30, TimeUnit.SECONDS)
                .connectTimeout(30, TimeUnit.SECONDS)
                .addInterceptor(new HeaderInterceptor(headers))
                .addNetworkInterceptor(httpLoggingInterceptor)
                .proxy(Proxy.NO_PROXY)
                .build();

        //初始化Retrofit
        retrofit = new Retrofit.Builder()
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create()) //创建Converter
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create()) //创建CallAdapter
                .baseUrl(baseUrl)
                .build();
    }

    /**
     * A logger supplied by the caller forces BODY even in release builds. NONE applies only when
     * there is no logger and FLAG_DEBUGGABLE is clear. For example, a release build with a logger
     * gives BODY, and a release build without one gives NONE.
     */
    private HttpLoggingInterceptor.Level logLevel() {
        return logger == null && (mContext.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) == 0
                ? HttpLoggingInterceptor.Level.NONE : HttpLoggingInterceptor.Level.BODY;
    }

    //DnsEnabled为true时通过HttpDns解析域名
    public void init(String baseUrl, String appId, String securityKey, Map<String, String> headers, boolean DnsEnabled, HttpLoggingInterceptor.Logger logger) {
        // The logger is stored before either branch, so that initRetrofit and logLevel both see
        // it.
        this.logger = logger;
        mSecurityKey = securityKey;
        appID = appId;
        // This branch repeats initRetrofit and adds the HTTP DNS resolver to both clients. The
        // resolver is a process-wide singleton, so both clients and any later init share it.
        if (DnsEnabled) {
            HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor(this.logger == null ? new LogcatLogger() : this.logger);

            httpLoggingInterceptor.setLevel(logLevel());
            baseRequestUrl = baseUrl;
            //初始化OkHttpClient
            okHttpClient = new OkHttpClient.Builder()
                    .readTimeout(30, TimeUnit.SECONDS)
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .addInterceptor(new HeaderInterceptor(headers))
                    .addNetworkInterceptor(httpLoggingInterceptor)
                    .dns(HttpDnsResolver.getInstance(mContext))
                    .build();

            okHttpClientForDownLoad = new OkHttpClient.Builder()
                    .readTimeout(30, TimeUnit.SECONDS)
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .addInterceptor(new HeaderInterceptor(headers))
                    .addNetworkInterceptor(httpLoggingInterceptor)
                    .dns(HttpDnsResolver.getInstance(mContext))
                    .proxy(Proxy.NO_PROXY)
                    .build();

            //初始化Retrofit
            retrofit = new Retrofit.Builder()
                    .client(okHttpClient)
                    .addConverterFactory(GsonConverterFactory.create()) //创建Converter
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create()) //创建CallAdapter
                    .baseUrl(baseUrl)
                    .build();
        } else {
            initRetrofit(baseUrl, headers);
        }
    }


    /**
     * Builds a new Retrofit on each call, with a scalars converter in place of Gson for responses
     * read as plain strings. It reuses the current client and base URL from init, so headers,
     * timeouts and the DNS choice carry over.
     */
    public Retrofit getStringRetrofit(){
        //初始化Retrofit
        return new Retrofit.Builder()
                .client(okHttpClient)
                .addConverterFactory(ScalarsConverterFactory.create()) //创建Converter
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create()) //创建CallAdapter
                .baseUrl(baseRequestUrl)
                .build();
    }


    /**
     * The application context is stored instead of the one passed, so the instance does not hold
     * an activity. Only the context from the first call is used.
     */
    public static NetworkManager getInstance(Context context) {
        if (ixleriaNetWrokManager == null) {
            ixleriaNetWrokManager = new NetworkManager(context.getApplicationContext());
        }
        return ixleriaNetWrokManager;
    }

    public Retrofit getRetrofit() {
        return retrofit;
    }

    /**
     * Creates a new Retrofit on every call and shares the general client. Only the base URL
     * differs from getRetrofit().
     */
    public Retrofit getRetrofit(String baseUrl) {
        //初始化Retrofit
        Retrofit retrofitTemp = new Retrofit.Builder()
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create()) //创建Converter
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create()) //创建CallAdapter
                .baseUrl(baseUrl)
                .build();
        return retrofitTemp;
    }

    /**
     * 获取网络请求的okHttpClient实例
     */
    public OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }

    /**
     * 获取专门用来下载的okHttpClient的实例,没有代理的okHttpClient
     */
    public OkHttpClient getOkHttpClientForDownLoad() {
        return okHttpClientForDownLoad;
    }


    /**
     * 同步网络请求
     */
    public <M> void syncRequest(Call<M> call, RequestListener requestListener) {
        // A null listener throws to the caller here, before any network check.
        if (requestListener == null) {
            throw new IllegalStateException("IxleriaRequestListener can not be null!");
        }

        // Without connectivity only onRequestError fires, and onRequestPre and onRequestComplete
        // are skipped.
        if (!NetworkUtils.isNetworkAvailable(mContext)) {
            IxleriaException mwException = new IxleriaException("无网络,请检查网络");
            requestListener.onRequestError(mwException);
        } else {
            requestListener.onRequestPre();
            try {
                // Blocks the calling thread until the response arrives, so this must not run on
                // Android's main thread.
                Response<M> response = call.execute();
                // isSuccessful covers codes 200 to 299. A success body may be null, for example
                // with a 204 response, and it is passed on as is.
                if (response.isSuccessful()) {
                    requestListener.onRequestSuccess(response.body());
                } else {
                    IxleriaException mwException = new IxleriaException("请求失败:" + response.message());
                    requestListener.onRequestError(mwException);
                }
            } catch (IOException e) {
                // Only IOException is converted here. Other runtime exceptions from execute
                // propagate to the caller, after the finally block has still called
                // onRequestComplete.
                requestListener.onRequestError(new IxleriaException(e.toString()));
            } finally {
                requestListener.onRequestComplete();
            }
        }
    }


    /**
     * 异步请求
     */
    public <M> void request(Call<M> call, RequestListener requestListener) {
        // Exceptions raised while checking connectivity or enqueuing are reported to the listener
        // as a generic error.
        try {
            if (requestListener == null) {
                throw new IllegalStateException("IxleriaRequestListener can not be null!");
            }

            if (!NetworkUtils.isNetworkAvailable(mContext)) {
                IxleriaException mwException = new IxleriaException("无网络,请检查网络");
                requestListener.onRequestError(mwException);
            } else {
                requestListener.onRequestPre();
                // enqueue returns at once. OkHttp runs the call on its dispatcher threads, and the
                // result goes to the RequestCallback built around the listener.
                call.enqueue(new RequestCallback<M>(requestListener) {
                });
            }
        } catch (Exception e) {
            IxleriaException mwException = new IxleriaException("未知错误,请重新操作");
            requestListener.onRequestError(mwException);
        }
    }

    /**
     * Rxjava网络请求
     */
    public <M> void requestByRxJava(Observable<M> observable, RequestListener requestListener) {
        try {
            if (requestListener == null) {
                throw new IllegalStateException("IxleriaRequestListener can not be null!");
            }

            if (!NetworkUtils.isNetworkAvailable(mContext)) {
                IxleriaException mwException = new IxleriaException("无网络,请检查网络");
                requestListener.onRequestError(mwException);
            } else {
                requestListener.onRequestPre();
                // The request runs on the RxJava io scheduler, and RequestObserver receives its
                // events on the Android main thread, so listener callbacks can update the UI.
                observable.subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new RequestObserver(requestListener));
            }
        } catch (Exception e) {
            IxleriaException mwException = new IxleriaException("未知错误,请重新操作");
            requestListener.onRequestError(mwException);
        }
    }


    /**
     * Mutates and returns the caller's map, so the map must be mutable. app_id is added before
     * signing and is covered by the signature, while validation is added afterwards and is not. If
     * the map still has a validation entry from an earlier call, that entry is included in the
     * signed list.
     */
    public Map<String, String> getRequestMap(Map<String, String> paramsMap) {
        paramsMap.put("app_id", appID);
        ArrayList<NameValuePair> list = getParams(paramsMap);
        String sign = generateSign(mContext, list, mSecurityKey);
        paramsMap.put("validation", sign);
        return paramsMap;
    }

    /**
     * The list follows the map's iteration order, which is unspecified for a HashMap.
     */
    public ArrayList<NameValuePair> getParams(Map<String, String> paramsMap) {
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        for (String key : paramsMap.keySet()) {
            params.add(new BasicNameValuePair(key, paramsMap.get(key)));
        }
        return params;
    }


    public Builder getBuilder() {
        return new Builder();
    }

    /**
     * This is an inner class, so build() configures the NetworkManager that created it through
     * getBuilder. Fields that are not set stay null or false, and build always takes the
     * six-argument init path.
     */
    public class Builder {
        String baseUrl;
        String appId;
        String securityKey;
        Map<String, String> headers;
        HttpLoggingInterceptor.Logger logger;
        boolean dnsEnabled;

        public Builder() {
        }

        public Builder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder setSecurityKey(String key) {
            securityKey = key;
            return this;
        }


        public Builder setBaseUrl(String url) {
            baseUrl = url;
            return this;
        }

        public Builder setHeaders(Map<String, String> head) {
            headers = head;
            return this;
        }

        public Builder setLogger(HttpLoggingInterceptor.Logger l) {
            logger = l;
            return this;
        }

        public Builder setDnsEnabled(boolean bol) {
            dnsEnabled = bol;
            return this;
        }

        public void build() {
            init(this);
        }

    }

    /**
     * Passes the Builder's fields to the six-argument init in that method's parameter order.
     */
    void init(Builder builder) {
        init(builder.baseUrl, builder.appId, builder.securityKey, builder.headers, builder.dnsEnabled, builder.logger);
    }
}
