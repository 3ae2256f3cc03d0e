/*
 * Builds the content of a message dialog that shows a teacher's homework review and plays its
 * voice comments. createView inflates the layout, and bindView parses message.extra as JSON, then
 * fills in icon, comment, flags and title and lists the voice comments. One MediaPlayer and the
 * adapter's isPlay flags are shared state, and at most one item is marked as playing. When a clip
 * ends, the next item in the list plays automatically until the last one has finished.
 */
package app.ui.popup.homework;

import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.module.ui.image.ImageLoader;
import app.common.lib.listener.ClickListener;
import app.image2.ClickThrottle;
import app.image2.DensityUtils;
import app.image2.JsonUtils;

import cn.zenrevik.applibrary.bean.MessageEntity;
import cn.zenrevik.piano.R;
import cn.zenrevik.piano.data.bean.SoundCommentEntity;
import cn.zenrevik.piano.data.bean.net.MsgHomeworkBean;
import cn.zenrevik.piano.ui.adpter.BaseCompatAdapter;
import cn.zenrevik.piano.ui.dialog.message.MessageInfoDialog;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class HomeworkReviewHelper {

    public final MessageInfoDialog dialog;
    public MessageEntity message;
    /**
     * Created once by initPlayer and reused for every clip; it stays null if bindView returned
     * early.
     */
    public MediaPlayer player;
    public BaseCompatAdapter<SoundCommentEntity, BaseViewHolder> adapter;

    public HomeworkReviewHelper(MessageInfoDialog dialog, MessageEntity message) {
        this.dialog = dialog;
        this.message = message;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findView(View view, @IdRes int id) {
        return view.findViewById(id);
    }

    public View createView(LayoutInflater inflater) {
        View contentView = inflater.inflate(R.layout.dialog_message_content_homework, null);
        bindView(contentView);

        return contentView;
    }

    public final void bindView(View contentView) {
        // When fromJson returns null the method stops before creating the player, leaving the
        // inflated layout with its defaults.
        MsgHomeworkBean homeworkBean = JsonUtils.fromJson(message.extra, MsgHomeworkBean.class);
        if (homeworkBean == null) {
            return;
        }
        // 初始化播放器
        initPlayer();

        ImageView ivHead = findView(contentView, R.id.iv_head);
        ImageLoader.loadSimple(ivHead, homeworkBean.icon);

        TextView tvComment = findView(contentView, R.id.tv_comment);
        tvComment.setText(homeworkBean.comment);

        ImageView ivFlag = findView(contentView, R.id.iv_flag);
        // hasflag is a count: 0 hides the flag and 1 shows the single flag from the layout. 3
        // shows that flag plus two copies added to ll_flag, each reusing its layout params,
        // rotation and drawable.
        ivFlag.setVisibility(homeworkBean.hasflag >= 1 ? View.VISIBLE : View.GONE);
        if (homeworkBean.hasflag > 1) {
            for (int i = 1; i < homeworkBean.hasflag; i++) {
                LinearLayout llFlag = findView(contentView, R.id.ll_flag);
                ViewGroup.LayoutParams layoutParams = ivFlag.getLayoutParams();
                ImageView flag = new ImageView(dialog.activity);
                flag.setLayoutParams(layoutParams);
                flag.setRotation(ivFlag.getRotation());
                flag.setImageDrawable(ivFlag.getDrawable());
                llFlag.addView(flag);
            }
        }

        View ivClose = findView(contentView, R.id.iv_close);
        ivClose.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                getDialog(HomeworkReviewHelper.this).dismiss();
            }
        });

        TextView tvTitle = findView(contentView, R.id.tv_title);
        if (TextUtils.isEmpty(message.title)) {
            // An empty title is replaced on the message object itself, so the default stays for
            // anything that reads message later.
            message.title = "老师批改了你的作业";
        }
        tvTitle.setText(message.title);

        RecyclerView recyclerView = findView(contentView, R.id.rv_list);
        if (homeworkBean.soundComments.size() == 0) {
            // 没有声音评论
            recyclerView.setVisibility(View.GONE);
        } else {
            adapter = new BaseCompatAdapter<SoundCommentEntity, BaseViewHolder>(R.layout.dialog_group_homework_review_chat_item, homeworkBean.soundComments) {
                @Override
                public void convert(@NonNull BaseViewHolder baseViewHolder, SoundCommentEntity soundCommentEntity) {
                    ImageView ivSound = baseViewHolder.getView(R.id.iv_sound);
                    // The sound icon's background must be an AnimationDrawable. Each rebind starts
                    // or stops it from isPlay, which is how the notify calls show the playing
                    // item.
                    AnimationDrawable animationDrawable = (AnimationDrawable) ivSound.getBackground();
                    if (soundCommentEntity.isPlay) {
                        animationDrawable.start();
                    } else {
                        animationDrawable.stop();
                    }
                    baseViewHolder.setText(R.id.tv_sound_duration, soundCommentEntity.duration + "'s");

                    // Bar width grows with duration, and multiplying before dividing keeps integer
                    // precision. At density 2 a 30s clip gives 30*250/60 = 125px, plus 200px, so
                    // 325px.
                    int width = soundCommentEntity.duration * DensityUtils.dp2px(125) / 60;
                    View sound = baseViewHolder.getView(R.id.ll_sound_view);
                    ViewGroup.LayoutParams layoutParams = sound.getLayoutParams();
                    layoutParams.width = width + DensityUtils.dp2px(100);
                    sound.setLayoutParams(layoutParams);
                }
            };

            recyclerView.setLayoutManager(new LinearLayoutManager(dialog.activity));
            recyclerView.setAdapter(adapter);

            adapter.setOnItemClickListener((quickAdapter, view, position) -> {
                if (player == null) {
                    return;
                }

                // Taps are ignored while ClickThrottle refuses the "GroupHomework" key.
                if (!ClickThrottle.isAllowed("GroupHomework")) {
                    return;
                }

                SoundCommentEntity entity = adapter.getItem(position);
                if (entity == null) {
                    return;
                }

                // Tapping the playing item pauses it; a later tap goes through play(), whose reset
                // restarts the clip from the beginning.
                if (entity.isPlay) {
                    entity.isPlay = false;
                    player.pause();
                    adapter.notifyItemChanged(position);
                } else {
                    // 重置播放状态
                    for (SoundCommentEntity e : adapter.getData()) {
                        e.isPlay = false;
                    }
                    play(entity);
                }
            });
        }
    }

    public final void initPlayer() {
        if (player != null) {
            return;
        }

        player = new MediaPlayer();
        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        // Playback starts only once the asynchronous preparation begun in play() has finished.
        player.setOnPreparedListener(mp -> player.start());
        player.setOnCompletionListener(mp -> {
            if (adapter == null) {
                return;
            }

            List<SoundCommentEntity> list = adapter.getData();

            int size = list.size();

            // position ends as the index after the last playing item. With three items and index 1
            // playing it becomes 2, so item 2 plays next. When index 2 finishes it becomes 3,
            // equal to size, so playback stops and the list is refreshed. All flags are cleared
            // along the way.
            int position = -1;
            for (int i = 0; i < size; i++) {
                SoundCommentEntity entity = list.get(i);
                if (entity.isPlay) {
                    position = i + 1;
                }
                entity.isPlay = false;
            }

            if (position == -1 || position >= size) {
                adapter.notifyDataSetChanged();
                return;
            }

            play(list.get(position));
        });
    }

    public final void play(SoundCommentEntity entity) {
        if (adapter == null) {
            return;
        }

        // reset returns the player to its idle state, which setDataSource requires whether the
        // player was playing, paused or finished.
        player.reset();

        // Marking before the source is chosen refreshes the list at once; the flag is undone below
        // when there is nothing to play.
        entity.isPlay = true;
        adapter.notifyDataSetChanged();
        try {
            // A remote URL takes priority; a local file is used only if its path exists on disk.
            if (!TextUtils.isEmpty(entity.soundUrl)) {
                player.setDataSource(entity.soundUrl);

            } else if (!TextUtils.isEmpty(entity.filePath) && new File(entity.filePath).exists()) {
                player.setDataSource(entity.filePath);
            } else {
                // Nothing to play: the item is not shown as playing.
                entity.isPlay = false;
                adapter.notifyDataSetChanged();
                return;
            }

            // Prepared off the main thread; the prepared listener starts playback.
            player.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Static accessor used by the close button's anonymous listener.
     */
    public static MessageInfoDialog getDialog(HomeworkReviewHelper helper) {
        return helper.dialog;
    }
}
