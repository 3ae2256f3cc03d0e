/*
 * Generic response envelope that adds a payload to the code and message from BaseStatus, with
 * helpers that read and write envelopes whose payload is a List of the given class.
 */
package cn.brivonix.publiclibrary.helper.httputils.base;

import app.image2.JsonUtils;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BaseResponseInfo<T> extends BaseStatus {

    /**
     * Gson reads the payload from either a data or a list key and writes it back under data.
     */
    @SerializedName(value = "data", alternate = { "list" })
    public T data;

    public static <P> BaseResponseInfo<List<P>> fromJson(String json, Class<P> clazz) {
        return (BaseResponseInfo<List<P>>) JsonUtils.fromJson(json, JsonUtils.typeOf(BaseResponseInfo.class, JsonUtils.typeOf(List.class, clazz)));
    }

    public T getData() {
        return data;
    }

    public void setList(T data) {
        this.data = data;
    }


    public <P> String toJson(Class<P> clazz) {
        return JsonUtils.toJson(this, JsonUtils.typeOf(BaseResponseInfo.class, JsonUtils.typeOf(List.class, clazz)));
    }
}
