/*
 * Plain holder of public view references for a play screen, plus three frame animations taken from
 * icon backgrounds.
 */
package app.mvp.contract;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

public class PlayAnimHolder {

    public RecyclerView recyclerView;
    public ImageView imageView;
    public View loadingView;
    public View container;
    public ImageView iconFirst, iconSecond, iconThird, iconFourth, iconFifth, iconSixth;
    public AnimationDrawable frameAnimFirst, frameAnimSecond, frameAnimThird;

    public void loadAnimations() {
        // Requires iconFourth through iconSixth to be set; a null icon, or a background that is
        // not an AnimationDrawable, throws, and the first three icons get no animation here.
        frameAnimFirst = (AnimationDrawable) iconFourth.getBackground();
        frameAnimSecond = (AnimationDrawable) iconFifth.getBackground();
        frameAnimThird = (AnimationDrawable) iconSixth.getBackground();
    }

}
