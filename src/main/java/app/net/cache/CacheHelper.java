/*
 * Combines a network Observable with values kept by CacheManager according to a numeric policy.
 * Without a network connection only the cache is read. Otherwise network results can be saved
 * through CachePutConsumer and merged with the cache, either cache-then-network (policy 4, or 3
 * when shared) or network with cache fallback (policy 2).
 */
package app.net.cache;

import app.net.retrofit.RxUtils;

import cn.brivonix.publiclibrary.utils.NetworkStateUtil;

import io.reactivex.Observable;

public class CacheHelper {

    /**
     * Returns its argument unchanged so it can sit inside a map step.
     */
    public static Object saveToCache(String key,Object o) throws Exception{
        CacheManager.getInstance().put(key,o);
        return o;
    }


    public static <T> Observable<T> loadWithStrategy(final String key, Observable<T> source, boolean loadNetSaveCache, int policy){
        // Emits the cached value only if one exists and is fresh for this policy, then completes
        // either way, so concatenating it never holds back the network source.
        final Observable<T> cache = Observable.<T>create(e -> {
            Object cache1 = CacheManager.getInstance().getWithPolicy(key, policy);
            if (cache1 != null) {
                e.onNext((T) cache1);
            }
            e.onComplete();
        }).compose(RxUtils.ioToMainTransformer());
        // 无网络时只读取缓存，不限缓存时长
        if (!NetworkStateUtil.isNetworkAvailable()) {
            return Observable.<T>create(subscriber -> {
                // Policy 0 accepts an entry of any age; with no entry the stream errors instead of
                // completing empty.
                Object cache12 = CacheManager.getInstance().getWithPolicy(key, 0);

                if (cache12 != null) {
                    subscriber.onNext((T) cache12);
                } else {
                    subscriber.onError(new Exception("没有缓存"));
                }
                subscriber.onComplete();
            }).compose(RxUtils.ioToMainTransformer());
        }


        // 网络数据写入缓存
        if (loadNetSaveCache) {
            source = source.map(new CachePutConsumer(key));

        }

        switch (policy) {
            // 先缓存后网络
            case 4: {
                return Observable.concat(cache, source);
            }

            // 先网络，网络失败时读取缓存
            case 2: {
                final Observable<T> wrappedSource = source;
                // A network error moves on to the cache; a network result ends the stream without
                // it. Null items are dropped, and disposing the stream ends the request.
                return Observable.<T>create(subscriber -> subscriber.setDisposable(wrappedSource.subscribe(next -> {
                    if (null == subscriber) {
                        return;
                    }
                    if ( null!=next) {
                        subscriber.onNext(next);
                    }
                    subscriber.onComplete();
                }, subscriber::tryOnError))).onErrorResumeNext(cache).publish().refCount();
            }

            // 先缓存后网络，共享订阅
            case 3: {
                // publish().refCount() lets all current subscribers share one cache read and one
                // request.
                return Observable.concat(cache, source).publish().refCount();
            }

            default:
                return source;
        }
    }

}
