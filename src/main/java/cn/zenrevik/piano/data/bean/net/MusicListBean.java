/*
 * Pairs one BookEntity with the MusicInfoEntity list the server returns for it.
 */
package cn.zenrevik.piano.data.bean.net;

import cn.zenrevik.piano.data.bean.BookEntity;
import cn.zenrevik.piano.data.bean.MusicInfoEntity;

import java.util.List;

public class MusicListBean {

    public BookEntity opern;
    public List<MusicInfoEntity> musics;

}
