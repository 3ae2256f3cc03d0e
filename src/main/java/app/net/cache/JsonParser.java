package app.net.cache;

import java.lang.reflect.Type;

/**
 * The JSON reader and writer the cache stores its entries with.
 */
public interface JsonParser {
    Object fromJson(String json, Type type) throws Exception;

    String toJson(Object value);
}
