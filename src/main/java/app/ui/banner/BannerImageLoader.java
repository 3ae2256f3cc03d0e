/*
 * Supplies the banner with one inflated item view per page and fills it from a MusicInfoEntity:
 * name, subtitle, cover and two play buttons. Each button first saves a play mode through
 * SettingControl. Once that call's callback runs, it opens the play screen for the same entity, so
 * the mode is updated before the screen opens.
 */
package app.ui.banner;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.core.FragmentRouter;
import app.core.SettingControl;
import app.module.ui.image.ImageLoader;
import app.common.lib.listener.ClickListener;

import cn.zenrevik.piano.R;
import cn.zenrevik.piano.data.bean.MusicInfoEntity;

import com.youth.banner.loader.ImageLoaderInterface;

public class BannerImageLoader implements ImageLoaderInterface<View> {
    @Override
    public View createImageView(Context context) {
        // Inflated with no parent and not attached; the banner adds the returned view itself, and
        // displayImage fills it afterwards.
        return LayoutInflater.from(context).inflate(R.layout.view_play_item_item, null, false);
    }

    @Override
    public void displayImage(Context context, Object entity, View view) {
        // Any other object type leaves the view unchanged, texts and buttons included.
        if (entity instanceof MusicInfoEntity) {
            MusicInfoEntity musicInfo = (MusicInfoEntity) entity;

            TextView tvName = view.findViewById(R.id.tv_name);
            TextView tvSubtitle = view.findViewById(R.id.tv_subtitle);
            ImageView ivCover = view.findViewById(R.id.iv_cover);
            ImageView iv1 = view.findViewById(R.id.iv_1);
            ImageView iv2 = view.findViewById(R.id.iv_2);

            tvName.setText(musicInfo.name);
            tvSubtitle.setText(musicInfo.subtitle);

            ImageLoader.loadCover(ivCover, musicInfo.cover);

            // The first button keeps the entity's mode, the second switches to the other one
            int first;
            int second;
            // Mode 1 gives first=1 and second=2, with the piano icon first. Any other value, say 0
            // or 2, gives first=2 and second=1, with the MIDI icon first. Each variable is
            // assigned once in each branch, which keeps it effectively final for the click
            // listeners.
            if (musicInfo.mode == 1) {
                first = 1;
                second = 2;

                iv1.setImageResource(R.mipmap.play_piano);
                iv2.setImageResource(R.mipmap.play_midi_green);

            } else {
                first = 2;
                second = 1;

                iv1.setImageResource(R.mipmap.play_midi);
                iv2.setImageResource(R.mipmap.play_piano_green);
            }

            iv1.setOnClickListener(new ClickListener() {
                @Override
                public void onViewClick(View v) {
                    SettingControl.updatePlayModeWithCallback(first, () -> FragmentRouter.openPlay(musicInfo));
                }
            });

            iv2.setOnClickListener(new ClickListener() {
                @Override
                public void onViewClick(View v) {
                    SettingControl.updatePlayModeWithCallback(second, () -> FragmentRouter.openPlay(musicInfo));
                }
            });
        }
    }
}
