/*
 * Every helper here funnels into request, which builds a new Retrofit HttpClient service per call
 * and passes a method name, optional JSON parameters and a numeric request type to the inherited
 * callApi. The helpers only fix the parameters and the type: fetchDefault and fetchWithParams use
 * 4, and requestOnce and fetchLive map refresh to 1 or 4.
 */
package app.http;

import app.api.ApiRequests;
import app.net.retrofit.RetrofitClient;

import cn.zenrevik.piano.helper.HttpClient;

import com.google.gson.JsonObject;

import io.reactivex.Observable;

public class ApiClient extends ApiRequests {

    public static HttpClient createClient() {
        return RetrofitClient.createService(HttpClient.class, "https://api.example/api/piano/");
    }

    public static <T> Observable<T> fetchDefault(String method) {
        return fetchWithType(method, 4);
    }

    public static <T> Observable<T> fetchWithType(String method, int type) {
        return request(method, null, type);
    }

    public static <T> Observable<T> fetchWithParams(String method, JsonObject params) {
        return request(method, params, 4);
    }

    public static <T> Observable<T> request(String method, JsonObject params, int type) {
        // If building the call throws, the trace is printed and an Observable that never emits or
        // terminates is returned, so subscribers see neither data nor an error.
        try {
            return callApi(createClient(), method, params, type);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return Observable.create(e -> {
        });
    }

    public static <T> Observable<T> requestOnce(String method, JsonObject params, boolean refresh) {
        return request(method, params, refresh ? 1 : 4);
    }

    public static <T> Observable<T> fetchLive(String method, boolean refresh) {
        return requestOnce(method, null, refresh);
    }

}
