/*
 * Shows a vertical list of integers in a popup placed relative to an anchor view, optionally
 * forcing each row's size, spacing and text size. showPopup builds the window, whose constructor
 * already inflates the list and creates the adapter with no data. It then supplies items, click
 * listener, dismiss listener and sizes before showing it. Rows read the sizes field only when they
 * bind, so sizes set after construction still apply.
 */
package app.ui.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.zenrevik.piano.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.chad.library.adapter.base.listener.OnItemClickListener;

import java.util.List;

public class NumberPopupWindow extends PopupWindow {

    public Context context;
    public OnItemClickListener itemChildClickListener;
    public BaseQuickAdapter<Integer, BaseViewHolder> adapter;
    public List<Integer> items;

    /**
     * When non-null, indices 0 to 3 are read as row width, row height, bottom margin and text
     * size, all in pixels; null keeps the item layout's own sizes.
     */
    public float[] sizes;

    public NumberPopupWindow(@NonNull View view) {
        super(view.getContext());

        this.context = view.getContext();

        // Focusable and outside-touchable with a background set, so a tap outside the list closes
        // the popup.
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        initView();
    }

    public static float[] getSizes(NumberPopupWindow window) {
        return window.sizes;
    }

    public static void showPopup(@NonNull View view, List<Integer> items, OnItemClickListener itemChildClickListener, PopupWindow.OnDismissListener listener, float... sizes) {
        NumberPopupWindow popup = new NumberPopupWindow(view);
        // 显示的数据
        popup.setItems(items);
        // item点击监听
        popup.setOnItemChildClickListener(itemChildClickListener);
        popup.setOnDismissListener(listener);

        popup.setSizes(sizes);

        // The negative y offset lifts the popup by five anchor heights; an anchor measured at 40px
        // gives -200. An anchor not yet measured gives 0, so the list drops straight below it.
        popup.showAsDropDown(view, 0, -(view.getMeasuredHeight() * 5));
    }

    private void setOnItemChildClickListener(OnItemClickListener itemChildClickListener) {
        this.itemChildClickListener = itemChildClickListener;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findView(View view, @IdRes int id) {
        return view.findViewById(id);
    }

    public final void initView() {
        View contentView = LayoutInflater.from(context).inflate(R.layout.popup_window_number, null);
        setContentView(contentView);

        RecyclerView recyclerView = findView(contentView, R.id.rv_option);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));

        // items is still null here when this runs from the constructor; setItems hands the real
        // list over later through setNewData.
        adapter = new BaseQuickAdapter<Integer, BaseViewHolder>(R.layout.view_number_item, items) {
            @Override
            public void convert(@NonNull BaseViewHolder holder, Integer entity) {
                TextView textView = holder.getView(R.id.tv_name);

                if (sizes != null) {
                    // 设置宽、高
                    RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
                    layoutParams.width = (int) sizes[0];
                    layoutParams.height = (int) sizes[1];
                    layoutParams.bottomMargin = (int) sizes[2];
                    holder.itemView.setLayoutParams(layoutParams);

                    // 设置字体
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizes[3]);
                }

                textView.setText(entity);
            }
        };
        // Without a listener a click does nothing and the popup stays open; with one, the listener
        // runs first and then the popup is dismissed.
        adapter.setOnItemClickListener((adapter, v, position) -> {
            if (itemChildClickListener == null) {
                return;
            }

            itemChildClickListener.onItemClick(adapter, v, position);
            dismiss();
        });
        recyclerView.setAdapter(adapter);
    }

    public final void setItems(List<Integer> items) {
        this.items = items;

        // Guards calls made before initView has created the adapter; the list is still kept in
        // items.
        if (adapter != null) {
            adapter.setNewData(items);
        }
    }

    public final void setSizes(float[] sizes) {
        this.sizes = sizes;
    }
}
