/*
 * Loads one music book from a MusicRepository and replaces the base loadList, so that one
 * MusicListBean fills both the book header (opern) and the item list (musics). On failure, a toast
 * appears when items are already shown, and the view switches to an empty or error layer. A tap
 * either hands the music to a live doodle session over the event bus, when
 * PlayLivePresenter.doodleEditing is set, or opens the player.
 */
package app.piano.presenter;

import android.view.View;

import cn.brivonix.publiclibrary.helper.liveeventbus.EventBus;
import app.core.FragmentRouter;
import app.mvp.contract.BaseListPresenter;
import app.mvp.contract.MusicContract;
import app.data.source.MusicRepository;
import app.live.doodle.PlayLivePresenter;

import cn.zenrevik.piano.data.bean.MusicInfoEntity;
import cn.zenrevik.piano.data.bean.net.MusicListBean;
import cn.zenrevik.piano.mvp.contract.MusicListContract$View;
import cn.brivonix.publiclibrary.helper.httputils.base.NullException;

import io.reactivex.Observable;

public class MusicListPresenter extends BaseListPresenter<MusicInfoEntity, MusicContract, MusicListContract$View> {
    @Override
    public MusicContract createModel() {
        return new MusicRepository();
    }

    @Override
    public void onViewReady() {
    }

    @Override
    public void onItemClick(int position, MusicInfoEntity item, View... itemViews) {
        // doodleEditing is a static flag, so this choice follows shared play state rather than
        // anything in this presenter.
        if (PlayLivePresenter.doodleEditing) {
            view.exitDoodle();
            // The view leaves doodle mode before the chosen music is posted.
            EventBus.get("key_observer_update_live_opern", MusicInfoEntity.class).post(item);
        } else {
            //打开乐曲播放界面
            FragmentRouter.openPlay(item);
        }
    }


    /**
     * 加载数据
     *
     * @param page     页码
     */
    @Override
    public void loadList(int page, boolean loadMore) {
        if (model == null) {
            return;
        }

        Observable<MusicListBean> observable = model.loadMusicList(page, loadMore);

        disposables.add(observable.subscribe(data -> {
            if (view == null) {
                return;
            }

            view.showBook(data.opern);
            //更新数据
            view.setData(data.musics);
        }, throwable -> {
            if (view == null) {
                return;
            }
            //提示错误信息
            if (view.hasData()) {
                // The toast shows only when the view already has data; the layer switch below runs
                // either way.
                view.showToast(2131624056);
            }

            //根据不同的错误类型，设置不同的Loading View图层
            if (throwable instanceof NullException) {
                view.showEmptyView();
            } else {
                view.showErrorView();
            }
        }));
    }
}
