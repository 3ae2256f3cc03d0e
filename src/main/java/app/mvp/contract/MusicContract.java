package app.mvp.contract;

import cn.zenrevik.piano.data.bean.MusicInfoEntity;
import cn.zenrevik.piano.data.bean.net.MusicListBean;

import e.a.h_2;

public interface MusicContract extends ListContract<MusicInfoEntity> {

    h_2<MusicListBean> loadMusicList(int opernId, boolean isRefresh);

}
