/*
 * Supplies the video tutorial list by requesting getVideoCourse through ApiClient.fetchLive. The
 * page argument is unused, so every page call repeats the same request.
 */
package app.data.source;

import app.http.ApiClient;
import app.mvp.contract.ListContract;

import cn.zenrevik.piano.data.bean.VideoTutorialEntity;

import io.reactivex.Observable;

import java.util.List;

public class VideoTutorialSource implements ListContract<VideoTutorialEntity> {

  @Override
  public Observable<List<VideoTutorialEntity>> loadPage(int page, boolean anim) {
    return ApiClient.fetchLive("getVideoCourse", anim);
  }
}
