package app.image2;

import android.widget.Toast;

import androidx.annotation.StringRes;

/**
 * Short toasts, shown on the main thread.
 */
public class ToastUtils {
    public static void showCharSequence(CharSequence text) {
        if (text == null) {
            return;
        }
        AppContext.runOnMainThread(() -> Toast.makeText(AppContext.getContext(), text, Toast.LENGTH_SHORT).show());
    }

    public static void showText(String text) {
        showCharSequence(text);
    }

    public static void showResource(@StringRes int id) {
        showCharSequence(AppContext.getContext().getText(id));
    }

    public static void showRes(@StringRes int id) {
        showResource(id);
    }
}
