/*
 * Shows a full-width popup, 153dp tall, pinned to the top of the window at a given y offset,
 * offering three options. show() stores the caller's OptionListener before displaying the window.
 * Each option closes the popup and then reports its position, 0, 1 or 2, to that listener.
 */
package app.ui.popup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;

import app.common.lib.listener.ClickListener;
import app.image2.DensityUtils;

import cn.zenrevik.piano.R;

public class OptionPopupWindow extends PopupWindow {

    public Context context;
    public OptionListener listener;

    public OptionPopupWindow(@NonNull View view) {
        super(view.getContext());

        this.context = view.getContext();

        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(DensityUtils.dp2px(153));

        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);
        // A background drawable is set so outside touches can dismiss the popup; a ColorDrawable
        // with the default color 0 is fully transparent.
        setBackgroundDrawable(new ColorDrawable());

        initContentView();
    }

    public static OptionListener getListener(OptionPopupWindow window) {
        return window.listener;
    }

    public static void show(@NonNull View view, OptionListener listener, int y) {
        OptionPopupWindow pw = new OptionPopupWindow(view);
        pw.setOnItemClickListener(listener);
        // Gravity.TOP with x 0 places the popup at the top of the view's window, moved down by y
        // pixels.
        pw.showAtLocation(view, Gravity.TOP, 0, y);
    }

    private void setOnItemClickListener(OptionListener listener) {
        this.listener = listener;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findView(View view, @IdRes int id) {
        return view.findViewById(id);
    }

    public final void initContentView() {
        View contentView = LayoutInflater.from(context).inflate(R.layout.popup_window_option, null);
        setContentView(contentView);

        findView(contentView, R.id.tv_1).setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                // Each handler dismisses first and then calls the listener, which show() sets
                // before the popup can be clicked.
                dismiss();
                listener.onItemClick(v, 0);
            }
        });

        findView(contentView, R.id.tv_2).setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                dismiss();
                listener.onItemClick(v, 1);
            }
        });

        findView(contentView, R.id.tv_3).setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                dismiss();
                listener.onItemClick(v, 2);
            }
        });
    }

    /**
     * position matches the clicked view: tv_1 gives 0, tv_2 gives 1 and tv_3 gives 2.
     */
    public interface OptionListener {
        void onItemClick(View v, int position);
    }
}
