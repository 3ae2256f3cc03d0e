/*
 * An RxJava map function that saves each item to the cache under the given key and passes it on
 * unchanged.
 */
package app.net.cache;

import io.reactivex.functions.Function;

public final class CachePutConsumer implements Function {
    public final String key;

    @Override
    public final Object apply(Object value) throws Exception {
        CacheHelper.saveToCache(this.key, value);
        return value;
    }

    public CachePutConsumer(String key) {
        this.key = key;
    }
}
