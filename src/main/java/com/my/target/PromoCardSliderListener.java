/*
 * Callbacks for a card click at a position and for changes in the visible card numbers.
 */
package com.my.target;

import android.view.View;

public interface PromoCardSliderListener {
    void onPromoCardClick(View view, int position);

    void onVisibleCardsChanged(View view, int[] visibleCardNumbers);
}
