/*
 * Adds gaps around items of a two-column RecyclerView grid, using a space value the caller sets.
 */
package cn.zenrevik.applibrary.ui.widgets;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 功    能: 网格分割
 */

public class DividerGridItemDecoration extends RecyclerView.ItemDecoration {

    public int space;

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view); // item position

        // Even positions sit on the left: with space 20 they get 20 left and 10 right, and odd
        // ones get 10 and 20, so the inner gap also totals 20.
        if (position % 2 == 0) {
            outRect.left = space;
            outRect.right = space / 2;
        } else {
            outRect.left = space / 2;
            outRect.right = space;
        }
        outRect.bottom = space;
    }
}
