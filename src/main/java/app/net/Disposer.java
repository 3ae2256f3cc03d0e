package app.net;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Holds Rx subscriptions; the shared instance serves callers that have no owner of their own.
 * (RxJava's CompositeDisposable is final, so this one wraps it.)
 */
public class Disposer implements Disposable {
    public static final Disposer INSTANCE = new Disposer();
    public final CompositeDisposable composite = new CompositeDisposable();

    public static Disposer getInstance() {
        return INSTANCE;
    }

    public boolean add(Disposable disposable) {
        return composite.add(disposable);
    }

    /** Disposes what it holds and stays usable. */
    public void clear() {
        composite.clear();
    }

    @Override
    public void dispose() {
        composite.dispose();
    }

    @Override
    public boolean isDisposed() {
        return composite.isDisposed();
    }
}
