/*
 * Base class for the quick-adapter lists in this package. Both constructors run the same setup, so
 * every subclass shows headers together with the empty view and animates items as they appear.
 */
package cn.zenrevik.piano.ui.adpter;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public abstract class BaseCompatAdapter<T, K extends BaseViewHolder> extends BaseQuickAdapter<T, K> {

    public BaseCompatAdapter(@LayoutRes int layoutResId) {
        super(layoutResId);
        initAdapter();
    }

    public BaseCompatAdapter(@LayoutRes int layoutResId, @Nullable List<T> data) {
        super(layoutResId, data);
        initAdapter();
    }

    /**
     * Final, so subclasses cannot change the setup that both constructors run.
     */
    public final void initAdapter() {
        setHeaderWithEmptyEnable(true);
        setAnimationEnable(true);
    }

}
