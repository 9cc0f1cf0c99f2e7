/*
 * Defines a card slider that can be disposed, reports its visible card numbers, and saves and
 * restores its state as a Parcelable.
 */
package com.my.target;

import android.os.Parcelable;

public interface PromoCardSlider {

    void dispose();

    int[] getVisibleCardNumbers();

    Parcelable getState();

    void restoreState(Parcelable parcelable);

    void setPromoCardSliderListener(PromoCardSliderListener promoCardSliderListener);
}
