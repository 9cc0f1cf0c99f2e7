/*
 * Accessibility delegate that, after the default node setup, sets a fixed view-id resource name on
 * the accessibility node built for its host view.
 */
package com.my.target;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;

class AccessibilityIdDelegate extends View.AccessibilityDelegate {
    private final String resourceName;

    AccessibilityIdDelegate(String resourceName) {
        this.resourceName = resourceName;
    }

    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
        super.onInitializeAccessibilityNodeInfo(host, info);
        // Runs after super, so the default setup cannot overwrite the name.
        info.setViewIdResourceName(resourceName);
    }
}
