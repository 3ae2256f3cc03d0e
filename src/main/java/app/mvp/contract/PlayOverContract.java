package app.mvp.contract;

import cn.zenrevik.piano.data.bean.PlayInfoEntity;
import cn.zenrevik.piano.data.bean.net.PlayOverBean;

import e.a.h_2;

public interface PlayOverContract extends ListContract<PlayOverBean.RanksEntity> {
    h_2<PlayOverBean> submitPlay(PlayInfoEntity entity);
}
