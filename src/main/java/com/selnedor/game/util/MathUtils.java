package com.selnedor.game.util;

public final class MathUtils {
    /**
     * Limits value to the range [min, max].
     */
    public static float clamp(float value, float min, float max) {
        return Math.max(min, Math.min(max, value));
    }
}
