/*
 * Lists the pieces of one music book, with a 150dp book header inserted into the swipe container
 * ahead of the list. newInstance packs the book id and title into the arguments. initView builds
 * the header through createHeaderView, which keeps headerImage so that showBook can later set the
 * page title and load the book icon. While PlayLivePresenter.doodleEditing is set, the landscape
 * sensor request is skipped, and exitDoodle pops the stack back to PlayLiveFragment.
 */
package cn.zenrevik.piano.ui.fragment.list;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.common.base.mvp.BasePresenter;
import app.image2.DensityUtils;
import app.module.ui.image.ImageLoader;
import app.piano.presenter.MusicListPresenter;
import app.live.doodle.PlayLivePresenter;

import cn.zenrevik.piano.R;
import cn.zenrevik.piano.data.bean.BookEntity;
import cn.zenrevik.piano.data.bean.MusicInfoEntity;
import cn.zenrevik.piano.mvp.contract.MusicListContract$View;
import cn.zenrevik.piano.ui.adpter.BaseCompatAdapter;
import cn.zenrevik.piano.ui.adpter.MusicAdapter;
import cn.zenrevik.piano.ui.fragment.PlayLiveFragment;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;

public class MusicListFragment extends BaseDefaultRecycleFragment<MusicInfoEntity, MusicListPresenter> implements MusicListContract$View {
    public ImageView headerImage;

    /**
     * The values are stored under "bundle_id" and "title", and any code that reads these arguments
     * must use the same keys.
     */
    public static MusicListFragment newInstance(int book_id, String title) {
        Bundle args = new Bundle();
        args.putInt("bundle_id", book_id);
        args.putString("title", title);
        MusicListFragment fragment = new MusicListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void setSensorLandscape() {
        // doodleEditing is a static flag on the live-lesson presenter. While it is true, this
        // override leaves the orientation as it is.
        if (!PlayLivePresenter.doodleEditing) {
            super.setSensorLandscape();
        }
    }

    @Override
    public void initView(View rootView, @Nullable Bundle savedInstanceState) {
        super.initView(rootView, savedInstanceState);
        ViewGroup container = (ViewGroup) this.findView(rootView, R.id.swipe_container);
        // Index 1 places the header right after the container's first child. ViewGroup.addView
        // throws if the container has no child yet.
        container.addView(this.createHeaderView(), 1);
    }

    @Override
    public BaseCompatAdapter<MusicInfoEntity, BaseViewHolder> createAdapter() {
        return new MusicAdapter();
    }

    public final View createHeaderView() {
        // With a null parent the layout's XML params are not applied, so the height and margin
        // below are set in code.
        View content = this.getLayoutInflater().inflate(R.layout.fragment_music_header, (ViewGroup) null);
        // Header overlaps the list above it by 50dp
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(150.0F));
        params.topMargin = DensityUtils.dp2px(-50.0F);
        content.setLayoutParams(params);
        // Kept for showBook. It stays null until initView builds the header, and showBook checks
        // for that.
        this.headerImage = (ImageView) this.findView(content, R.id.iv_head);
        return content;
    }

    @Override
    public void showBook(BookEntity entity) {
        // A null book leaves both the title and the header image unchanged.
        if (entity == null) {
            return;
        } else {
            this.setTitle(entity.name);
            if (this.headerImage != null) {
                ImageLoader.loadImage(this.headerImage, entity.icon);
            }

        }
    }

    @Override
    @NonNull
    public BasePresenter createPresenter() {
        return new MusicListPresenter();
    }

    /** Back to the live lesson the score was picked for. */
    @Override
    public void exitDoodle() {
        popTo(PlayLiveFragment.class, false);
    }

    @Override
    public boolean hasData() {
        // A null list and an empty list both count as having no data.
        return getData() != null && !getData().isEmpty();
    }
}
