/*
 * Lists recently viewed books with thumbnails and titles, and draws a highlighted border around
 * the book whose id equals currentId.
 */
package cn.zenrevik.piano.ui.adpter;

import android.view.View;
import android.widget.ImageView;

import app.module.ui.image.ImageLoader;
import app.image2.DensityUtils;

import cn.zenrevik.piano.R;
import cn.zenrevik.piano.data.bean.BookEntity;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;

/**
 * 首页 最近浏览
 */
public class HomeRecentAdapter extends BaseCompatAdapter<BookEntity, BaseViewHolder> {
    /**
     * Id of the highlighted book. setCurrentId only stores it, so the highlight changes only once
     * rows are rebound.
     */
    public int currentId = 0;

    public HomeRecentAdapter() {
        super(R.layout.item_home_recent);
    }

    @Override
    public void convert(BaseViewHolder helper, BookEntity item) {
        ImageView imageView = helper.getView(R.id.img_big);
        ImageLoader.loadThumbnail(imageView, item.icon);
        helper.setText(R.id.txt_title_b, item.name);

        View boarderLayout = helper.getView(R.id.layout_boarder);
        int padding = DensityUtils.dp2px(4.0f);
        // Both branches set both paddings, so a recycled view never keeps the other state. The 4
        // dp moves between the outer item and the border layout, which keeps the row's total size
        // the same.
        if(item.id == currentId) {

            boarderLayout.setBackgroundResource(R.drawable.book_select_bg);
            helper.itemView.setPadding(0, 0, 0, 0);
            boarderLayout.setPadding(padding, padding, padding, padding);
        } else {
            boarderLayout.setBackgroundResource(R.drawable.book_unselect_bg);
            helper.itemView.setPadding(padding, padding, padding, padding);
            boarderLayout.setPadding(0, 0, 0, 0);
        }
    }

    public void setCurrentId(int id) {
        currentId = id;
    }
}
