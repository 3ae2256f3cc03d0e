/*
 * Sends signed JSON POST requests over a shared OkHttp client, and uploads images to cloud storage
 * using an upload token. postJson signs the parameters, blocks on the call, and maps the response
 * body to its text. postJsonWithCallback and uploadImage subscribe with a thread switch and
 * forward the outcome to a RequestCallback. uploadImageRx first posts for a token, creates the
 * single shared UploadManager, then uploads the file and emits the stored file's hash. httpClient
 * and uploadManager are static fields shared by all callers.
 */
package app.api;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.log.AppLog;
import app.net.retrofit.RxUtils;
import app.params.RequestParams;

import com.qiniu.android.common.FixedZone;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import java.io.File;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.RequestBody;

import org.json.JSONObject;

/**
 * 纯okhttp的实现
 */
public class NetworkClient {

    /**
     * Forwards every line the OkHttp logging interceptor produces to AppLog under one tag.
     */
    public static final HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
        @Override
        public void log(@NonNull String message) {
            AppLog.info("SimpleOkHttp", "Message:" + message);
        }
    });

    public interface RequestCallback {
        void onStart();
        void onSuccess(String result) throws Exception;
        void onError(String errorMsg);
    }

    /**
     * Lets callers implement only onSuccess, since onStart and onError do nothing here.
     */
    public abstract static class SimpleRequestCallback implements RequestCallback {
        @Override
        public void onStart() {
        }
        @Override
        public void onError(String errorMsg) {
        }
    }

    /**
     * Built once in the static block and reused by every postJson call. It uses a 30 s connect
     * timeout, 60 s read and write timeouts, and retries on connection failure.
     */
    public static OkHttpClient httpClient;
    static {
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        clientBuilder.addInterceptor(loggingInterceptor);
        clientBuilder.connectTimeout(30, TimeUnit.SECONDS);//连接超时
        clientBuilder.readTimeout(60, TimeUnit.SECONDS);
        clientBuilder.writeTimeout(60, TimeUnit.SECONDS);
        clientBuilder.retryOnConnectionFailure(true);
        httpClient = clientBuilder.build();
    }

    /**
     * 网络请求
     */
    public static Observable<String> postJson(final String url, final Map<String, Object> params){
        // Observable.create runs on the subscribing thread, and execute() blocks that thread until
        // the response arrives, so subscription belongs off the main thread. An exception from
        // signing or from the call reaches subscribers as onError.
        return Observable.<Response>create(e -> {
            //1. 签名加参
            String json = RequestParams.signParams(params);
            AppLog.debug("SimpleOkHttp", "url=" + url);
            AppLog.info("SimpleOkHttp", "json=" + json);

            //2. 发送请求(在当前线程完成)
            OkHttpClient client = httpClient;
            Request.Builder requestBuilder = new Request.Builder();
            requestBuilder.url(url);
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
            requestBuilder.post(body);
            Request request = requestBuilder.build();

            e.onNext(client.newCall(request).execute());
            e.onComplete();
        }).flatMap(response -> Observable.<ResponseBody>create(e -> {
            // 取出response的body
            ResponseBody responseBody = null;
            try {
                responseBody = response.body();
                e.onNext(responseBody);
                e.onComplete();
            } finally {
                if (null != responseBody) {
                    responseBody.close();
                    responseBody.source().close();
                    responseBody.charStream().close();
                }
            }
        })).flatMap(responseBody -> Observable.<String>create(e -> {
            String ret = null;
            // A null body ends the stream with an error instead of emitting an empty string.
            if (responseBody != null) {
                ret = responseBody.string();
                e.onNext(ret);
                e.onComplete();
            } else {
                e.onError(new Exception("请求失败"));
            }
        }));


    }

    /**
     * Null until initUploadManager runs; uploadImageRx calls it after a token arrives and before
     * put.
     */
    public static UploadManager uploadManager;

    public static void initUploadManager(){
        if(uploadManager == null){
            // Files above 1 MiB are uploaded in 512 KiB chunks, so a 3 MiB file goes as six
            // chunks. The connect and response timeouts are given in seconds.
            Configuration config = new Configuration.Builder()
                    .chunkSize(512 * 1024)  //分片大小
                    .putThreshhold(1024 * 1024)  // 启用分片阀值
                    .connectTimeout(10) // 链接超时（秒）
                    .useHttps(true)  // 是否使用https上传域名
                    .responseTimeout(60) // 服务器响应超时（秒）
                    .zone(FixedZone.zone1) // 设置七牛上传区域
                    .build();
            // 只创建一次 uploadManager
            uploadManager = new UploadManager(config);
        }
    }

    /**
     * 网络请求
     */
    public static Disposable postJsonWithCallback(final String url,
                                          final Map<String, Object> params,
                                          final RequestCallback requestCallback){
        // onStart runs synchronously on the calling thread, before the request is subscribed.
        if(requestCallback != null){
            requestCallback.onStart();
        }
        // The returned Disposable lets the caller cancel. If onSuccess throws, RxJava passes that
        // exception to the error lambda, so onError can follow onSuccess.
        return postJson(url, params).compose(RxUtils.<String>ioToMainTransformer())
                .subscribe(result -> {
                    if(requestCallback != null){
                        requestCallback.onSuccess(result);
                    }
                }, throwable -> {
                    throwable.printStackTrace();
                    if(requestCallback != null){
                        requestCallback.onError(throwable.toString());
                    }
                });
    }

    /**
     * callback must not be null, because both method references dereference it as soon as this
     * line runs. The subscription handle is not kept.
     */
    public static void uploadImage(File file, final RequestCallback callback) {

        uploadImageRx(file).compose(RxUtils.<String>ioToMainTransformer()).subscribe(callback::onSuccess,
                e -> callback.onError(e.getMessage()));

    }

    public static Observable<String> uploadImageRx(@Nullable final File file) {
        // A null file fails at once, without any network request.
        if (file == null) {
            return Observable.error(new Exception("上传图片失败:文件为null"));
        }

        // 1. 获取token
        String url = "https://app.example/api/piano/upload/getUploadToken";
        // A status other than 0 fails the chain. A missing status or data field makes getInt or
        // getString throw, and create turns that into onError. RxJava ignores the onComplete that
        // follows onError.
        Observable<String> tokenObs = postJson(url, null).flatMap(json -> Observable.<String>create(e -> {
            JSONObject jsonObj = new JSONObject(json);
            int status = jsonObj.getInt("status");
            if (status == 0) {
                // 初始化七牛UploadManager
                initUploadManager();

                // 成功
                String qiniuUploadToken = jsonObj.getString("data");
                e.onNext(qiniuUploadToken);
            } else {
                e.onError(new Exception("上传图片失败: 服务器错误"));
            }
            e.onComplete();
        }));


        return tokenObs.flatMap(token -> Observable.<String>create(e -> {
            // Passes a null key and null options to put. On success it emits the hash field of the
            // upload response, or an empty string if that field is absent. The completion handler
            // fires asynchronously, and the stream ends only when it does.
            uploadManager.put(file, null, token,
                    new UpCompletionHandler() {
                        @Override
                        public void complete(String key, ResponseInfo info, JSONObject response) {
                            //res包含hash、key等信息，具体字段取决于上传策略的设置
                            if(info.isOK()) {
                                AppLog.info("SimpleOkHttp", "Upload Success");
                                String imageId = response.optString("hash");
                                e.onNext(imageId);
                            } else {
                                AppLog.info("SimpleOkHttp", "Upload Fail " + info.error);
                                e.onError(new Exception("上传图片失败:Upload Fail " + info.error));
                            }
                            AppLog.info("SimpleOkHttp", key + ",\r\n " + info + ",\r\n " + response);
                            e.onComplete();
                        }
                    }, null);
        }));
    }
}
