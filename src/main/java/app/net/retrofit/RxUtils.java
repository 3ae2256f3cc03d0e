/*
 * Small RxJava helpers: a transformer that moves subscription work to the io scheduler and
 * delivery to the Android main thread, and a factory for one-item Observables.
 */
package app.net.retrofit;

import cn.brivonix.publiclibrary.helper.httputils.base.NullException;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class RxUtils {
    public static <T>ObservableTransformer<T,T> ioToMainTransformer(){
        //在io线程订阅，在主线程观察
        return new ObservableTransformer<T, T>() {
            //apply()是ObservableTransformer接口的方法（即重写）
            @Override
            public ObservableSource<T> apply(Observable<T> upstream) {
                return upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
            }
        };
    }

    /**
     * Emits data and then completes. Null data ends the stream with a NullException instead, and
     * an exception thrown while emitting is sent as an error.
     */
    public static <T> Observable<T> createObservable(final T data) {
        return Observable.create(e -> {
            if (data == null) {
                e.onError(new NullException("data==null"));
                return;
            }
            try {
                e.onNext(data);
                e.onComplete();
            } catch (Exception e1) {
                e.onError(e1);
            }
        });
    }
}
