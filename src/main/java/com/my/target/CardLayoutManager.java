/*
 * Horizontal, non-reversed linear layout for the card strips that tells one optional listener each
 * time a layout pass finishes, after the base class has handled it. SideScaleLayoutManager reads
 * cardMargin as the outer margin of the first and last cards.
 */
package com.my.target;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

public class CardLayoutManager extends LinearLayoutManager {
    private OnLayoutCompletedListener layoutListener;
    int cardMargin;

    public CardLayoutManager(Context context) {
        super(context, HORIZONTAL, false);
    }

    public final void setLayoutListener(OnLayoutCompletedListener onLayoutCompletedListener) {
        this.layoutListener = onLayoutCompletedListener;
    }

    @Override
    public void onLayoutCompleted(RecyclerView.State state) {
        super.onLayoutCompleted(state);
        if (this.layoutListener != null)
            this.layoutListener.onLayoutCompleted();
    }
}
