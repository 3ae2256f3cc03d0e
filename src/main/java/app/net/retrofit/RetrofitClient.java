/*
 * Builds one shared OkHttpClient in static initializers and creates Retrofit service interfaces on
 * top of it for any base URL.
 */
package app.net.retrofit;

import app.log.AppLog;
import app.net.retrofit.http.CookieManager;
import app.net.retrofit.http.HeaderInterceptor;
import app.net.retrofit.http.SslConfig;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import java.util.concurrent.TimeUnit;

//retrofit的配置类
public class RetrofitClient {
    /**
     * BODY level logs headers and full request and response bodies through AppLog.
     */
    public static final HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(message -> AppLog.info("RetrofitCreateHelper", "OkHttp====Message:" + message));
    public static HeaderInterceptor headerInterceptor = new HeaderInterceptor();
    public static OkHttpClient okHttpClient;

    static{
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
    }

    static {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.sslSocketFactory(SslConfig.create(), SslConfig.trustManager());
        //保持cookie
        builder.cookieJar(CookieManager.create());
        // Interceptors run in the order they are added, so the logger sees each request before
        // headerInterceptor has handled it.
        builder.addInterceptor(RetrofitClient.loggingInterceptor);//网络请求日志
        builder.addInterceptor(RetrofitClient.headerInterceptor);//请求头拦截
        builder.connectTimeout(10L, TimeUnit.SECONDS);//连接超时
        builder.readTimeout(20L, TimeUnit.SECONDS);//读取超时
        builder.writeTimeout(20L, TimeUnit.SECONDS);//写入超时
        builder.retryOnConnectionFailure(true);//错误重连
        okHttpClient=builder.build();
    }

    /**
     * Builds a new Retrofit for each call but reuses the shared client. The RxJava2 adapter lets
     * interface methods return Observables, and Gson converts request and response bodies.
     */
    public static <T> T createService(Class<T> service, String baseUrl) {
        Retrofit.Builder builder = new Retrofit.Builder();
        builder.baseUrl(baseUrl);
        builder.client(okHttpClient);
        builder.addCallAdapterFactory(RxJava2CallAdapterFactory.create());
        builder.addConverterFactory(GsonConverterFactory.create());
        Retrofit retrofit = builder.build();
        return retrofit.create(service);
    }



}
