/*
 * Two outcomes: a typed result on success, or a message string on failure.
 */
package app.api;

/**
 * 接口回调接口
 */
public interface ResultCallback<T> {
    void onSuccess(T result);
    void onError(String msg);
}
