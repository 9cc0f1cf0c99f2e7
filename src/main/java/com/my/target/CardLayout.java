/*
 * A frame layout that measures with its public width and height fields in place of any
 * measure-spec size of zero. The parent's measure mode is kept, so a parent that passes no size
 * still gives the card a set size.
 */
package com.my.target;

import android.content.Context;
import android.widget.FrameLayout;

public final class CardLayout extends FrameLayout {
    public int height;
    public int width;

    public CardLayout(Context context) {
        super(context);
    }

    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        // The mode is kept and only a zero size is replaced. For example, an UNSPECIFIED spec of
        // size 0 with width 300 becomes an UNSPECIFIED spec of size 300, while a nonzero size such
        // as 500 passes through as it is.
        int widthSpec = MeasureSpec.makeMeasureSpec(widthSize == 0 ? this.width : widthSize, MeasureSpec.getMode(widthMeasureSpec));
        int heightSpec = MeasureSpec.makeMeasureSpec(heightSize == 0 ? this.height : heightSize, MeasureSpec.getMode(heightMeasureSpec));
        super.onMeasure(widthSpec, heightSpec);
    }
}
