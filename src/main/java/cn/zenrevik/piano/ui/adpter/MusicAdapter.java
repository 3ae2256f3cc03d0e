/*
 * Lists the pieces of a book, binding each piece's name and its page number followed by a unit
 * suffix.
 */
package cn.zenrevik.piano.ui.adpter;

import cn.zenrevik.piano.R;
import cn.zenrevik.piano.data.bean.MusicInfoEntity;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;

/**
 * 书籍详情目录
 */
public class MusicAdapter extends  BaseCompatAdapter<MusicInfoEntity, BaseViewHolder> {

    public MusicAdapter() {
        super(R.layout.item_music);
    }

    @Override
    public void convert(BaseViewHolder helper, MusicInfoEntity item) {
        helper.setText(R.id.txt_title, item.name);
        helper.setText(R.id.txt_page, item.page+"页");
    }
}
