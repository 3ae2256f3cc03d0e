// Stand-in for Fragmentation's DefaultHorizontalAnimator: horizontal slide in and out, with the
// app's h_fragment_* animations.
package me.yokeyword.fragmentation.anim;

import cn.zenrevik.publiclibrary.R;

public class DefaultHorizontalAnimator extends FragmentAnimator {
    public DefaultHorizontalAnimator() {
        super(R.anim.h_fragment_enter, R.anim.h_fragment_exit, R.anim.h_fragment_pop_enter, R.anim.h_fragment_pop_exit);
    }
}
