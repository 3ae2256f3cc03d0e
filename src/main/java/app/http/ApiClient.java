package app.http;

import app.api.ApiRequests;
import app.net.retrofit.RetrofitClient;

import cn.zenrevik.piano.helper.HttpClient;

import d.d.a.m;

import e.a.h_2;

public class ApiClient extends ApiRequests {

    public static HttpClient createClient() {
        return RetrofitClient.createService(HttpClient.class, "http://api.example/api/piano/");
    }

    public static <T> h_2<T> fetchDefault(String method) {
        return fetchWithType(method, 4);
    }

    public static <T> h_2<T> fetchWithType(String method, int type) {
        return request(method, null, type);
    }

    public static <T> h_2<T> fetchWithParams(String method, m params) {
        return request(method, params, 4);
    }

    public static <T> h_2<T> request(String method, m params, int type) {
        try {
            return callApi(createClient(), method, params, type);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return h_2.o(e -> {
        });
    }

    public static <T> h_2<T> requestOnce(String method, m params, boolean refresh) {
        return request(method, params, refresh ? 1 : 4);
    }

    public static <T> h_2<T> fetchLive(String method, boolean refresh) {
        return requestOnce(method, null, refresh);
    }

}
