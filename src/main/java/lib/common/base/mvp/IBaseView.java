/*
 * Implementers supply goBack, showText and showResource. The toast, message and error defaults all
 * forward to those two show methods, so they look the same unless overridden. isActive answers
 * true unless overridden.
 */
package lib.common.base.mvp;

import androidx.annotation.StringRes;

/**
 * The view side of a presenter: toasts, messages and back.
 */
public interface IBaseView {
    void goBack();

    void showText(String message);

    void showResource(@StringRes int id);

    default void showToast(String message) {
        showText(message);
    }

    default void showToast(@StringRes int id) {
        showResource(id);
    }

    default void showMessage(String message) {
        showText(message);
    }

    default void showMessage(@StringRes int id) {
        showResource(id);
    }

    default void showErrorResource(@StringRes int id) {
        showResource(id);
    }

    default boolean isActive() {
        return true;
    }
}
