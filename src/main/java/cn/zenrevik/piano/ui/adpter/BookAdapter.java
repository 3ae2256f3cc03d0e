/*
 * Shows book covers and titles in a list. Each cover is sized as a square, a fraction of the
 * screen width, before its image is loaded.
 */
package cn.zenrevik.piano.ui.adpter;

import android.view.ViewGroup;
import android.widget.ImageView;

import app.module.ui.image.ImageLoader;
import app.image2.AppContext;

import cn.zenrevik.piano.R;
import cn.zenrevik.piano.data.bean.BookEntity;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;

/**
 * 书籍目录
 */
public class BookAdapter extends BaseCompatAdapter<BookEntity, BaseViewHolder> {

    public BookAdapter() {
        super(R.layout.item_book);
    }

    @Override
    public void convert(BaseViewHolder helper, BookEntity item) {
        ImageView imageView = helper.getView(R.id.img_big);

        ViewGroup.LayoutParams lp = imageView.getLayoutParams();
        // Width and height share one value: the screen width divided by 4.5 and truncated to an
        // int. For example, a 1080 px wide screen gives 240 px squares.
        lp.height = (int) (AppContext.screenWidth / 4.5f);
        lp.width = (int) (AppContext.screenWidth / 4.5f);
        imageView.setLayoutParams(lp);

        ImageLoader.loadImage(imageView, item.icon);
        helper.setText(R.id.txt_title_b, item.name);
    }
}
