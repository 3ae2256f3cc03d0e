/*
 * Home child list view for BookEntity rows that also takes a list of MusicInfoEntity items as
 * banner images.
 */
package cn.zenrevik.piano.mvp.contract;

import cn.zenrevik.piano.data.bean.BookEntity;
import cn.zenrevik.piano.data.bean.MusicInfoEntity;

import java.util.List;

public interface HomeChildContract$UsedOpernView extends HomeChildContract$View<BookEntity> {
    void setBannerImages(List<MusicInfoEntity> list);
}
