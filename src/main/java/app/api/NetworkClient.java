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

import e.a.h_2;

import h.a0;
import h.c0;
import h.f0;
import h.g0;
import h.h0;
import h.m0.a;

import java.io.File;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.RequestBody;

import org.json.JSONObject;

/**
 * 纯okhttp的实现
 */
public class NetworkClient {

    public static final a loggingInterceptor = new a(new a.b() {
        @Override
        public void a(@NonNull String message) {
            AppLog.info("SimpleOkHttp", "Message:" + message);
        }
    });

    public interface RequestCallback {
        void onStart();
        void onSuccess(String result) throws Exception;
        void onError(String errorMsg);
    }

    /**
     * Only onSuccess must be implemented; onStart and onError default to no-ops.
     */
    public abstract static class SimpleRequestCallback implements RequestCallback {
        @Override
        public void onStart() {
        }
        @Override
        public void onError(String errorMsg) {
        }
    }

    public static c0 httpClient;
    static {
        // Built once when the class loads and shared by every postJson call.
        c0.a clientBuilder = new c0.a();
        clientBuilder.a(loggingInterceptor);
        clientBuilder.d(30, TimeUnit.SECONDS);//连接超时
        clientBuilder.N(60, TimeUnit.SECONDS);
        clientBuilder.Q(60, TimeUnit.SECONDS);
        clientBuilder.O(true);
        httpClient = clientBuilder.b();
    }

    /**
     * 网络请求
     */
    public static h_2<String> postJson(final String url, final Map<String, Object> params){
        return h_2.<g0>o(e -> {
            //1. 签名加参
            String json = RequestParams.signParams(params);
            AppLog.debug("SimpleOkHttp", "url=" + url);
            AppLog.info("SimpleOkHttp", "json=" + json);

            //2. 发送请求(在当前线程完成)
            c0 client = httpClient;
            f0.a requestBuilder = new f0.a();
            requestBuilder.l(url);
            RequestBody body = RequestBody.create(a0.f("application/json; charset=utf-8"), json);
            requestBuilder.h(body);
            f0 request = requestBuilder.b();

            e.f(client.a(request).S());
            e.a();
        }).v(response -> h_2.<h0>o(e -> {
            // 取出response的body
            h0 responseBody = null;
            try {
                responseBody = response.L();
                e.f(responseBody);
                e.a();
            } finally {
                if (null != responseBody) {
                    responseBody.close();
                    responseBody.source().close();
                    responseBody.charStream().close();
                }
            }
        })).v(responseBody -> h_2.<String>o(e -> {
            String ret = null;
            if (responseBody != null) {
                ret = responseBody.string();
                e.f(ret);
            } else {
                e.b(new Exception("请求失败"));
            }
        }));


    }

    public static UploadManager uploadManager;

    public static void initUploadManager(){
        if(uploadManager == null){
            // Files over putThreshhold (1,048,576 bytes) go up in 524,288-byte chunks; for
            // example, a 3 MiB file makes 6 chunks.
            Configuration config = new Configuration.Builder()
                    .chunkSize(512 * 1024)  //分片大小
                    .putThreshhold(1024 * 1024)  // 启用分片阀值
                    .connectTimeout(10) // 链接超时（秒）
                    .useHttps(true)  // 是否使用https上传域名
                    .responseTimeout(60) // 服务器响应超时（秒）
                    .zone(FixedZone.zone1) // 设置七牛上传区域
                    .build();
            // 只创建一次 uploadManager
            uploadManager = new UploadManager(config, 3); // 最大上传并发3个文件
        }
    }

    /**
     * 网络请求
     */
    public static e.a.q.b postJsonWithCallback(final String url,
                                          final Map<String, Object> params,
                                          final RequestCallback requestCallback){
        // onStart runs synchronously on the caller's thread, before the request is sent.
        if(requestCallback != null){
            requestCallback.onStart();
        }
        return postJson(url, params).j(RxUtils.<String>ioToMainTransformer())
                .K(result -> {
                    // requestCallback may be null; every callback use is null-checked.
                    if(requestCallback != null){
                        requestCallback.onSuccess(result);
                    }
                }, throwable -> {
                    throwable.printStackTrace();
                    if(requestCallback != null){
                        // Passes throwable.toString(), which includes the exception class name,
                        // unlike uploadImage, which passes only getMessage().
                        requestCallback.onError(throwable.toString());
                    }
                });
    }

    public static void uploadImage(File file, final RequestCallback callback) {

        // callback must not be null here, because the method reference dereferences it at once.
        // onStart is never called on this path.
        uploadImageRx(file).j(RxUtils.<String>ioToMainTransformer()).K(callback::onSuccess,
                e -> callback.onError(e.getMessage()));

    }

    /**
     * Two steps: fetch an upload token from the server, then upload the file with it. A null file
     * fails at once without any network call.
     */
    public static h_2<String> uploadImageRx(@Nullable final File file) {
        if (file == null) {
            return h_2.r(new Exception("上传图片失败:文件为null"));
        }

        // 1. 获取token
        String url = "http://app.example/api/piano/upload/getUploadToken";
        h_2<String> tokenObs = postJson(url, null).v(json -> h_2.<String>o(e -> {
            JSONObject jsonObj = new JSONObject(json);
            int status = jsonObj.getInt("status");
            // Status 0 means success, as in ApiRequests.parseStatus. getInt and getString throw
            // JSONException when status or data is missing.
            if (status == 0) {
                // 初始化七牛UploadManager
                initUploadManager();

                // 成功
                String qiniuUploadToken = jsonObj.getString("data");
                e.f(qiniuUploadToken);
            } else {
                e.b(new Exception("上传图片失败: 服务器错误"));
            }
            e.a();
        }));


        return tokenObs.v(token -> h_2.<String>o(e -> {
            uploadManager.put(file, null, token,
                    new UpCompletionHandler() {
                        @Override
                        public void complete(String key, ResponseInfo info, JSONObject response) {
                            //res包含hash、key等信息，具体字段取决于上传策略的设置
                            if(info.isOK()) {
                                AppLog.info("SimpleOkHttp", "Upload Success");
                                // Emits an empty string when the response has no hash field.
                                String imageId = response.optString("hash");
                                e.f(imageId);
                            } else {
                                AppLog.info("SimpleOkHttp", "Upload Fail " + info.error);
                                e.b(new Exception("上传图片失败:Upload Fail " + info.error));
                            }
                            AppLog.info("SimpleOkHttp", key + ",\r\n " + info + ",\r\n " + response);
                            e.a();
                        }
                    }, null);
        }));
    }
}
