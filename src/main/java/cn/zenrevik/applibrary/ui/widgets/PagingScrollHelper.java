/*
 * Makes a RecyclerView snap one page at a time with PagerSnapHelper. Each time scrolling goes
 * idle, it works out the page from the horizontal scroll offset. page holds the last reported
 * index and starts at 0, so the listener hears only changes.
 */
package cn.zenrevik.applibrary.ui.widgets;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Turns a horizontal RecyclerView into pages of its own width, and tells the listener the page
 * it settles on.
 */
public class PagingScrollHelper {
    public interface onPageChangeListener {
        void onPageChange(int index);
    }

    public RecyclerView recyclerView;
    public onPageChangeListener listener;
    public int page;

    public void setOnPageChangeListener(onPageChangeListener listener) {
        this.listener = listener;
    }

    public void setUpRecycleView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        // A SnapHelper throws if the RecyclerView already has a fling listener, so any old one is
        // cleared first.
        recyclerView.setOnFlingListener(null);
        new PagerSnapHelper().attachToRecyclerView(recyclerView);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView rv, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    int width = rv.getWidth();
                    // The page is the offset over the width, rounded: offset 2160 in a 1080-wide
                    // view gives page 2. A zero width gives 0 instead of dividing by zero.
                    int current = width == 0 ? 0 : Math.round(rv.computeHorizontalScrollOffset() / (float) width);
                    if (current != page) {
                        page = current;
                        if (listener != null) {
                            listener.onPageChange(page);
                        }
                    }
                }
            }
        });
    }

    /** The index of the last page (the number of pages less one). */
    public int getPageCount() {
        if (recyclerView == null || recyclerView.getWidth() == 0) {
            return 0;
        }
        // Range 3240 over width 1080 gives 3 pages and returns 2; a range of 3300 rounds up to 4
        // and returns 3.
        int pages = (int) Math.ceil(recyclerView.computeHorizontalScrollRange() / (float) recyclerView.getWidth());
        return Math.max(0, pages - 1);
    }
}
