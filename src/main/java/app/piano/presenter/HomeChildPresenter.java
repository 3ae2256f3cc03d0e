/*
 * Feeds a list screen with books from model.loadUsedCovers() and opens a book when one is tapped.
 * After each load, it gathers the musics of every loaded book into one list for the view's banner.
 * fetchList ignores page and refresh, so every call asks for the same covers.
 */
package app.piano.presenter;

import android.view.View;

import app.core.FragmentRouter;
import app.mvp.contract.HomeContract;
import app.mvp.contract.UsedOpernPresenter;
import app.data.source.UsedOpernRepository;

import cn.zenrevik.piano.data.bean.BookEntity;
import cn.zenrevik.piano.data.bean.MusicInfoEntity;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

public class HomeChildPresenter extends UsedOpernPresenter {
    @Override
    public HomeContract createModel() {
        return new UsedOpernRepository<>();
    }

    @Override
    public void onViewReady() {

    }

    @Override
    public void onItemClick(int position, BookEntity item, View... itemViews) {
        FragmentRouter.openBook(item);
    }

    @Override
    public Observable<List<BookEntity>> fetchList(int page, boolean refresh) {
        return model.loadUsedCovers();
    }

    @Override
    public void onListLoaded(List<BookEntity> data) {
        // The base handling runs first, then the same list is flattened for the banner.
        super.onListLoaded(data);
        dispatchMusicList(data);
    }

    // 汇总所有曲谱下的乐曲并交给视图
    public final void dispatchMusicList(List<BookEntity> data) {
        if (view == null) {
            return;
        }
        List<MusicInfoEntity> result = new ArrayList<>();
        // Order is kept and books with null musics are skipped, so books holding 2, none and 3
        // musics give a banner list of 5.
        for (BookEntity entity : data) {
            List<MusicInfoEntity> musics = entity.musics;
            if (musics == null) {
                continue;
            }
            result.addAll(musics);
        }
        view.setBannerImages(result);
    }
}
