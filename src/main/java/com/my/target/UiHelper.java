/*
 * Static UI helpers for the ad views. They convert dp to pixels, darken colors or set them to half
 * opacity, and build pressed-state backgrounds: a ripple on Lollipop and newer, a plain state list
 * before that. They also generate view ids with a counter fallback for old platforms, set
 * accessibility resource names, and map display rotation to an orientation constant. An instance
 * bound to a Context converts dp and sp without a Context argument.
 */
package com.my.target;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.util.StateSet;
import android.util.TypedValue;
import android.view.Surface;
import android.view.View;

import java.util.concurrent.atomic.AtomicInteger;

public class UiHelper {
    /**
     * Shared across threads, so it is only advanced with compare-and-set; it starts at 1 and never
     * hands out 0.
     */
    private static final AtomicInteger viewIdCounter = new AtomicInteger(1);
    private final Context context;

    public static int dipToPx(int value, Context c) {
        // applyDimension returns a float that the cast truncates, e.g. 3 dp at density 1.5 gives
        // 4.5 and so 4.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, c.getResources().getDisplayMetrics());
    }

    public static int darken(int color) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        // Scales brightness to 70%, e.g. a value of 1.0 becomes 0.7, keeping hue and saturation;
        // the result is opaque because HSVToColor without an alpha argument uses full alpha.
        hsv[2] *= 0.7f; // value component
        return Color.HSVToColor(hsv);
    }

    public static int semiTransparent(int color) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        // Any original alpha is replaced by 128 of 255, roughly half opacity.
        return Color.HSVToColor(128, hsv);
    }

    public static void setBackgroundColors(View view, int color, int pressedColor) {
        ColorDrawable colorDrawable = new ColorDrawable(color);
        ColorDrawable pressedColorDrawable = new ColorDrawable(pressedColor);
        StateListDrawable back = new StateListDrawable();
        // The pressed state goes in first because a state list uses the first matching entry and
        // the wildcard matches every state.
        back.addState(new int[]{android.R.attr.state_pressed}, pressedColorDrawable);
        back.addState(StateSet.WILD_CARD, colorDrawable);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ColorStateList rippleColor = new ColorStateList(new int[][]{
                    new int[]{android.R.attr.state_pressed},
                    StateSet.WILD_CARD
            }, new int[]{
                    darken(pressedColor),
                    darken(color)
            });

            // The state list stays the content layer and the ripple adds a darkened press effect
            // over it; no mask is passed.
            view.setBackground(new RippleDrawable(rippleColor, back, null));
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            view.setBackground(back);
        } else {
            view.setBackgroundDrawable(back);
        }
    }

    public static void setRoundedBackground(View view, int color, int pressedColor, int radius) {
        // A stroke color of 0 disables the stroke, so this draws no border.
        setRoundedBackgroundWithStroke(view, color, pressedColor, 0, 0, radius);
    }

    public static void setRoundedBackgroundWithStroke(View view, int color, int pressedColor, int strokeColor, int strokeWidth, int radius) {
        GradientDrawable colorDrawable = new GradientDrawable(
                GradientDrawable.Orientation.TOP_BOTTOM,
                new int[]{color, color});
        colorDrawable.setCornerRadius(radius);
        GradientDrawable pressedColorDrawable = new GradientDrawable(
                GradientDrawable.Orientation.TOP_BOTTOM,
                new int[]{pressedColor, pressedColor});
        pressedColorDrawable.setCornerRadius(radius);
        // Because 0 means no stroke, a fully transparent black stroke cannot be requested.
        if (strokeColor != 0) {
            colorDrawable.setStroke(strokeWidth, strokeColor);
            pressedColorDrawable.setStroke(strokeWidth, strokeColor);
        }
        StateListDrawable back = new StateListDrawable();
        back.addState(new int[]{android.R.attr.state_pressed}, pressedColorDrawable);
        back.addState(StateSet.WILD_CARD, colorDrawable);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ColorStateList rippleColor = new ColorStateList(new int[][]{
                    new int[]{android.R.attr.state_pressed},
                    StateSet.WILD_CARD
            }, new int[]{
                    darken(pressedColor),
                    darken(color)
            });

            view.setBackground(new RippleDrawable(rippleColor, back, null));
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            view.setBackground(back);
        } else {
            view.setBackgroundDrawable(back);
        }
    }

    public static int generateViewId() {
        // View.generateViewId exists from API 17; below that, the same scheme runs on the local
        // counter.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            for (; ; ) {
                final int result = viewIdCounter.get();
                int newValue = result + 1;
                // Keeps ids within the low 24 bits, e.g. when the counter holds 0x00FFFFFF that
                // value is returned and the counter resets to 1.
                if (newValue > 0x00FFFFFF) newValue = 1; // Roll over to 1, not 0.
                // If another thread changed the counter in between, the swap fails and the loop
                // retries with the fresh value.
                if (viewIdCounter.compareAndSet(result, newValue)) {
                    return result;
                }
            }
        } else {
            return View.generateViewId();
        }
    }

    public static UiHelper create(Context context) {
        return new UiHelper(context);
    }

    public static void setViewIdResourceName(View v, String resourceName) {
        // Resource names on accessibility nodes need API 18, so older platforms get no delegate;
        // on newer ones any delegate set earlier is replaced.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            v.setAccessibilityDelegate(new AccessibilityIdDelegate(resourceName));
        }
    }

    private UiHelper(Context context) {
        this.context = context;
    }

    public int dpToPx(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.getResources().getDisplayMetrics());
    }

    public int spToPx(int value) {
        // Same as dpToPx but with scaled pixels, which also follow the user's font size setting.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value, context.getResources().getDisplayMetrics());
    }

    public static int getActivityOrientation(Activity activity) {
        int orientation;

        int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
        int currentOrientation = activity.getResources().getConfiguration().orientation;
        if (Configuration.ORIENTATION_PORTRAIT == currentOrientation) {
            // In portrait, rotation 90 or 180 gives reverse portrait, e.g. a phone held upside
            // down; rotation 0 or 270 gives plain portrait.
            switch (rotation) {
                case Surface.ROTATION_90:
                case Surface.ROTATION_180:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
                    break;
                default:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                    break;
            }
        } else if (Configuration.ORIENTATION_LANDSCAPE == currentOrientation) {
            // In landscape, rotation 180 or 270 gives reverse landscape, while 0 or 90 gives plain
            // landscape.
            switch (rotation) {
                case Surface.ROTATION_180:
                case Surface.ROTATION_270:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
                    break;
                default:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                    break;
            }
        } else {
            Logger.log("Unknown screen orientation. Defaulting to portrait.");
            orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        }
        return orientation;
    }
}
