/*
 * Base scroll listener that turns each RecyclerView scroll event into optional callbacks;
 * subclasses override only the ones they need.
 */
package com.zalvavo.vegetarians.cooking.custom;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Detects scroll direction on RecyclerView.
 */
public abstract class ScrollDirectionListener extends RecyclerView.OnScrollListener {

    public void onScrollDelta(int dy) {
    }

    public void onScrolledDown(int dy) {
    }

    public void onBottomReached() {
    }

    public void onTopReached() {
    }

    public void onScrolledUp(int dy) {
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // The top check comes first, so a list too short to scroll reports only onTopReached.
        if (!recyclerView.canScrollVertically(-1)) {
            onTopReached();
        } else if (!recyclerView.canScrollVertically(1))
            onBottomReached();

        // A dy of 0 calls neither direction callback, yet onScrollDelta still runs.
        if (dy < 0) {
            onScrolledUp(dy);
        } else if (dy > 0) {
            onScrolledDown(dy);
        }

        onScrollDelta(dy);
    }
}
