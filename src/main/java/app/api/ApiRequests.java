/*
 * Builds JSON request bodies that carry common parameters, calls a named API method by reflection,
 * and unwraps the response envelope. callApi chooses a body and a cache key, then invokes the
 * method. It moves the stream between threads and runs handleResult, which turns the envelope into
 * data, an ApiException, or a silent stop on login failure. The stream then goes to CacheHelper
 * under the chosen strategy. parseStatus works on its own, reading a status and msg pair from raw
 * JSON text into an ApiStatus.
 */
package app.api;

import androidx.annotation.Nullable;

import app.module.ControlManager;
import app.module.IUserModule;
import app.net.cache.CacheHelper;
import app.net.retrofit.RxUtils;
import app.params.RequestParams;

import cn.brivonix.publiclibrary.helper.httputils.base.ApiException;
import cn.brivonix.publiclibrary.helper.httputils.base.BaseResponseInfo;

import com.google.gson.JsonObject;

import io.reactivex.Observable;
import io.reactivex.ObservableTransformer;

import okhttp3.MediaType;

import java.lang.reflect.Method;

import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class ApiRequests {

    /**
     * Calls the public method named by method on requestApi by reflection. That method must take
     * exactly one okhttp3.RequestBody and return an Observable, or getMethod, invoke or the cast throws.
     */
    public static <T> Observable<T> callApi(Object requestApi, String method,
                                     @Nullable JsonObject otherParams, int cacheStrategy) throws Exception {
        // Without extra parameters the body holds only the common parameters and the cache key is
        // the method name alone. Otherwise the key appends the parameters' JSON text, so method a
        // with {"p":1} gives a{"p":1}, and identical calls share one cache entry.
        RequestBody body;
        String cacheKey;
        if(otherParams == null){
            body = createDefaultBody();
            cacheKey = method;
        }else{
            body = createBody(otherParams);
            cacheKey = method + otherParams.toString();
        }

        Method apiMethod = requestApi.getClass().getMethod(method, Class.forName("okhttp3.RequestBody"));
        Observable result = ((Observable) apiMethod.invoke(requestApi, body))
                .compose(RxUtils.ioToMainTransformer())
                .compose(ApiRequests.handleResult());

        return CacheHelper.loadWithStrategy(cacheKey, result, true, cacheStrategy);
    }

    /**
     * 创建默认的RequestBody（只包含公共参数）
     */
    public static RequestBody createDefaultBody() {
        JsonObject paramsJO = RequestParams.createParams();
        String paramsJson = paramsJO.toString();

        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), paramsJson);
    }

    public static RequestBody createBody(JsonObject otherParams) {
        JsonObject paramsJO = RequestParams.addCommonParams(otherParams);
        String paramsJson = paramsJO.toString();

        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), paramsJson);

    }

    public static <T> ObservableTransformer<BaseResponseInfo<T>, T> handleResult(){
        // Success is checked before login error. On a login error the user module is told, and the
        // returned Observable never emits or terminates, so subscribers get neither data nor an
        // error.
        return apiResultObservable -> apiResultObservable.flatMap(baseResponseInfo -> {
            if (baseResponseInfo.isSuccess()) {
                return RxUtils.createObservable(baseResponseInfo.getData());
            } else if (baseResponseInfo.isLoginError()) {
                // 跳转到登录
                IUserModule userModule = ControlManager.getUserModule();
                userModule.handleLoginError();
                return Observable.create(e -> {
                });
            } else {
                String errMsg = baseResponseInfo.getMsg();
                int errCode = baseResponseInfo.getCode();
                return Observable.error(new ApiException(errMsg, errCode));
            }
        });
    }


    /**
     * 将json解析成ApiStatus
     */
    public static ApiStatus parseStatus(String json) throws JSONException {
        JSONObject jsonObj = new JSONObject(json);
        // optInt yields 0 when status is absent, so {"msg":"x"} parses as success with message x.
        // JSONException arises only when the text is not a JSON object.
        int status = jsonObj.optInt("status");
        String statusMsg = jsonObj.optString("msg");

        return new ApiStatus(status == 0, statusMsg);

    }

    public static class ApiStatus{
        public boolean success;
        public String message;
        public ApiStatus(boolean success, String message){
            this.success = success;
            this.message = message;
        }
    }
}
