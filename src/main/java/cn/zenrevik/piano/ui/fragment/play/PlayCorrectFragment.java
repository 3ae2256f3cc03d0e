/*
 * Shows the result screen after a play attempt. It reuses the parent's play-screen wiring, then
 * writes how many measures still need practice in a highlighted sentence and binds the back button
 * to resume playback. newInstance packs a play result and a piece into the arguments.
 * handleArguments unpacks them and derives musicId, which the inherited initData sends to the
 * presenter.
 */
package cn.zenrevik.piano.ui.fragment.play;

import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.piano.presenter.PlayPresenter2;
import app.common.lib.listener.ClickListener;

import cn.zenrevik.piano.R;
import cn.zenrevik.piano.data.bean.MusicInfoEntity;
import cn.zenrevik.piano.data.bean.PlayInfoEntity;

public class PlayCorrectFragment extends PlayFragment<PlayPresenter2> {

    private static final String PLAY_INFO = "PlayInfoEntity";
    private static final String MUSIC_INFO = "MusicInfoEntity";

    public PlayInfoEntity playInfo;
    public MusicInfoEntity musicInfo;

    /**
     * Both entities travel as Parcelables under the PLAY_INFO and MUSIC_INFO keys, which
     * handleArguments reads back.
     */
    public static PlayCorrectFragment newInstance(PlayInfoEntity playInfoEntity, MusicInfoEntity musicInfoEntity) {
        Bundle bundle = new Bundle();
        bundle.putParcelable(PLAY_INFO, playInfoEntity);
        bundle.putParcelable(MUSIC_INFO, musicInfoEntity);
        PlayCorrectFragment fragment = new PlayCorrectFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void handleArguments(Bundle argument) {
        playInfo = argument.getParcelable(PLAY_INFO);
        musicInfo = argument.getParcelable(MUSIC_INFO);
        // the piece whose play info and score the screen loads
        musicId = musicInfo != null ? musicInfo.id : 0;
    }

    @Override
    public void initView(View root, @Nullable Bundle savedInstanceState) {
        super.initView(root, savedInstanceState);

        // super.initView has already wired the shared controls. If either entity is missing, only
        // the error summary and the back listener below are skipped.
        if (playInfo == null || musicInfo == null){
            return;
        }

        TextView packetErrorView = findView(root, R.id.packetErrorView);
        // The count is turned into text so its length sets the span end. For example, 3 entries
        // give "有3小节需要再练习" with spans over [1, 2), and 12 entries give [1, 3).
        String errorString = playInfo.errorInfo.size() + "";
        SpannableString spString = new SpannableString("有" + errorString + "小节需要再练习");
        // 高亮错误小节数（位于"有"之后）
        spString.setSpan(new AbsoluteSizeSpan(26, true), 1, 1 + errorString.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        ForegroundColorSpan textColor = new ForegroundColorSpan(Color.parseColor("#FF5A4D"));
        spString.setSpan(textColor, 1, 1 + errorString.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        packetErrorView.setText(spString);

        ImageView backView = findView(root, R.id.back_button);
        // This replaces the listener that super.initView set on the same back_button id, and both
        // of them resume playback.
        backView.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                presenter.resumePlayback();
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_play_correct;
    }
}
