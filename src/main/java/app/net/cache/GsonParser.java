package app.net.cache;

import java.lang.reflect.Type;

import app.image2.AppContext;

/**
 * The cache's JSON through the app's Gson.
 */
public class GsonParser implements JsonParser {
    @Override
    public Object fromJson(String json, Type type) {
        return AppContext.getJsonConverter().fromJson(json, type);
    }

    @Override
    public String toJson(Object value) {
        return AppContext.getJsonConverter().toJson(value);
    }
}
