/*
 * Thin wrappers over the shared Gson from AppContext, so every caller reads and writes JSON the
 * same way. The read methods catch runtime exceptions, so malformed input or a type mismatch
 * returns null instead of throwing.
 */
package app.image2;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

/**
 * JSON through the app's Gson; bad JSON reads as null.
 */
public class JsonUtils {
    public static <T> T fromJson(String json, Class<T> type) {
        try {
            return AppContext.getJsonConverter().fromJson(json, type);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static <T> T fromJson(String json, Type type) {
        try {
            return AppContext.getJsonConverter().fromJson(json, type);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static String toJson(Object value) {
        return AppContext.getJsonConverter().toJson(value);
    }

    public static String toJson(Object value, Type type) {
        return AppContext.getJsonConverter().toJson(value, type);
    }

    /** The type raw&lt;args&gt;. */
    public static Type typeOf(Type raw, Type... args) {
        // For example, raw List.class with argument String.class gives the type List<String>,
        // which fromJson(String, Type) can then read.
        return TypeToken.getParameterized(raw, args).getType();
    }
}
