package app.mvp.contract;

import cn.zenrevik.piano.data.bean.net.PlayInfoBean;

import e.a.h_2;

public interface PlayInfoContract {

    h_2<PlayInfoBean> loadHomeworkPlay(String date, int homeworkId);
    h_2<PlayInfoBean> loadPracticePlay(int musicId);

    h_2<String> downloadFile2(String url, String filePath);

}
