/*
 * Plays an assigned homework piece. Its arguments carry a date and a piece id instead of a
 * MusicInfoEntity, and after the shared play-screen setup the presenter is told to play that
 * piece.
 */
package cn.zenrevik.piano.ui.fragment.play;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.piano.presenter.PlayPresenter;
import app.common.base.mvp.BasePresenter;

public class PlayHomeworkFragment extends PlayFragment<PlayPresenter> {

    public int musicId2;
    public String homeworkDate;

    public static PlayHomeworkFragment newInstance(String homeworkDate, int musicId2) {
        Bundle bundle = new Bundle();
        bundle.putString("homework_date", homeworkDate);
        bundle.putInt("music_id", musicId2);
        PlayHomeworkFragment fragment = new PlayHomeworkFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Does not call super, so "music_info" is not read. A missing id reads as 0 and a missing date
     * as null.
     */
    @Override
    public void handleArguments(Bundle argument) {
        musicId2 = argument.getInt("music_id");
        homeworkDate = argument.getString("homework_date");
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        // super.initData first sends requestPlayInfo with the inherited musicId, and then
        // playMusic starts the homework piece.
        super.initData(savedInstanceState);
        presenter.playMusic(homeworkDate, musicId2);
    }

    /**
     * PlayPresenter meets the P bound, so it is a PlayPresenter2 subtype. This replaces the
     * parent's PlayPresenter2 instance.
     */
    @NonNull
    @Override
    public BasePresenter createPresenter() {
        return new PlayPresenter();
    }
}
