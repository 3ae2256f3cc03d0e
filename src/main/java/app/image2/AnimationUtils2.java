/*
 * Factory methods that return new Animation objects on each call, and a helper that swaps two
 * views' visibility and can fade in the one it shows.
 */
package app.image2;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;

/**
 * Small canned animations.
 */
public class AnimationUtils2 {
    /** Fade in. */
    public static Animation createAnimation() {
        AlphaAnimation animation = new AlphaAnimation(0f, 1f);
        animation.setDuration(500);
        return animation;
    }

    /** A list item rising into place while it fades in. */
    public static AnimationSet createItemAnimation() {
        AnimationSet set = new AnimationSet(true);
        // The view starts one of its own heights below its place and moves up to it, while X stays
        // at 0.
        TranslateAnimation move = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f);
        set.addAnimation(move);
        set.addAnimation(new AlphaAnimation(0f, 1f));
        // Set on the whole set, the 300 ms duration applies to both the move and the fade.
        set.setDuration(300);
        return set;
    }

    /** Shows one view and hides the other, fading when animate is set. */
    public static void switchViews(View show, View hide, boolean animate) {
        // Hides first and shows second, so if the same view is passed twice it ends visible.
        hide.setVisibility(View.GONE);
        show.setVisibility(View.VISIBLE);
        if (animate) {
            show.startAnimation(createAnimation());
        }
    }
}
