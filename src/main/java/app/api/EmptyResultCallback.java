/*
 * Both callbacks ignore their arguments, so subclasses override only what they handle.
 */
package app.api;

/**
 * 空实现的Callback
 *
 */
public class EmptyResultCallback<T> implements ResultCallback<T> {
    @Override
    public void onSuccess(T result) {
        // 空实现，由子类重写需要的方法
    }

    @Override
    public void onError(String errorMsg) {
        // 空实现，由子类重写需要的方法
    }
}
