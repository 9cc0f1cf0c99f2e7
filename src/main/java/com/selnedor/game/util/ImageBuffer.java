/*
 * Carries raw image pixels with their width, height, pixel format and an error code. Invalid input
 * gives an empty buffer with zero sizes and null data, and empty(int) does the same while
 * recording an error code. convert turns a Bitmap into an ARGB_8888 buffer, scaling it down so
 * that neither side exceeds max_side and optionally rejecting small images.
 */
package com.selnedor.game.util;

import android.graphics.Bitmap;

import java.nio.ByteBuffer;

public final class ImageBuffer {
    public static final int FORMAT_A8R8G8B8  = 1;

    public int width;
    public int height;
    public int format;
    /**
     * 0 for a normal buffer; FontRenderer uses 1 for an out-of-memory failure.
     */
    public int error;
    public byte[] data;

    private ImageBuffer(int w, int h, int fmt, int error_code, byte[] b)
    {
        error = error_code;
        // Any invalid argument leaves width, height and format at 0 and data null, but error_code
        // is still kept.
        if(null == b || b.length <= 0 || w <= 0 || h <= 0) return;
        width = w;
        height = h;
        format = fmt;
        data = new byte[b.length];
        // data ends up as the caller's array itself, not a copy, so later writes to b show
        // through.
        data = b;
    }

    public ImageBuffer(int w, int h, int fmt, byte[] b) {
        this(w, h, fmt, 0, b);
    }

    public ImageBuffer(int w, int h, int fmt, ByteBuffer b) {
        // Needs an array-backed ByteBuffer; b.array() throws for a direct or read-only buffer.
        this(w, h, fmt, b.array());
    }

    /**
     * Leaves error unchanged.
     */
    public final void clear() {
        width = 0;
        height = 0;
        format = 0;
        data = null;
    }

    public static ImageBuffer empty(int error) {
        return new ImageBuffer(0, 0, 0, error, null);
    }

    public static ImageBuffer empty() {
        return new ImageBuffer(0, 0, 0, (byte[])null);
    }

    /**
     * Returns null for a null bitmap, for skip_small with either side below min_side, or when
     * scaling would round a side down to 0.
     */
    public static ImageBuffer convert(Bitmap bitmap, int min_side, int max_side, boolean skip_small) {
        if (bitmap == null) {
            return null;
        }
        ImageBuffer arr;
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        if (skip_small) {
            if (w < min_side || h < min_side) {
                return null;
            }
        }

        // Scales by the larger side ratio and keeps the aspect: 2000x1000 with max_side 512 gives
        // ratios 3.9 and 1.95, so w = 512 and h = 512 / 2.0 = 256; equal ratios take the height
        // branch.
        if (w > max_side || h > max_side) {
            float w_ratio = (float) w / max_side;
            float h_ratio = (float) h / max_side;
            float k = Math.max(w_ratio, h_ratio);
            if (k > 1.0f) {
                float aspect = (float) w / h;
                if (w_ratio > h_ratio) {
                    w = max_side;
                    h = (int) (w / aspect);
                } else {
                    h = max_side;
                    w = (int) (h * aspect);
                }
            }
            // A very thin image can round to 0: 5000x1 with max_side 512 gives h = (int)(512 /
            // 5000) = 0.
            if (w <= 0 || h <= 0) {
                return null;
            }
            bitmap = Bitmap.createScaledBitmap(bitmap, w, h, false);
        }
        if (bitmap == null) {
            return null;
        }
        // Other configs are copied to ARGB_8888 so the bytes match FORMAT_A8R8G8B8.
        if (bitmap.getConfig() != Bitmap.Config.ARGB_8888) {
            bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, false);
        }
        // Sized from the final bitmap's row bytes and height, which copyPixelsToBuffer fills
        // completely.
        ByteBuffer buf = ByteBuffer.allocate(bitmap.getRowBytes() * bitmap.getHeight());
        bitmap.copyPixelsToBuffer(buf);
        arr = new ImageBuffer(w, h, FORMAT_A8R8G8B8, buf.array());
        // clear only resets the buffer's position and limit; arr keeps the same backing array.
        buf.clear();
        return arr;
    }

}
