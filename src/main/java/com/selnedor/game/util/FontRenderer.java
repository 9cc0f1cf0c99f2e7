/*
 * Draws one line of text with the current typeface into an ARGB_8888 bitmap and returns its pixels
 * as an ImageBuffer. The constructor loads a map of system font names to file paths and starts
 * with the default typeface. initTypeface switches to a font from that map, and an italic font
 * gets side padding so slanted glyphs are not clipped. hasSymbol and renderA8R8G8B8Text both use
 * the typeface set by the last initTypeface call.
 */
package com.selnedor.game.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Build;

import java.nio.ByteBuffer;
import java.util.Collection;
import java.util.HashMap;

public final class FontRenderer {

    private Typeface m_typeface = null;
    /**
     * Font name to file path, as returned by FontUtils.enumSysFonts; the values are read as String
     * paths.
     */
    private HashMap m_typeface_map = null;
    /**
     * Side padding as a percent of line height: 3 for an italic typeface, otherwise 0.
     */
    private int m_symbol_indent_percent = 0;

    public FontRenderer() {
        m_typeface_map = FontUtils.enumSysFonts();
        m_typeface = Typeface.create(Typeface.DEFAULT, Typeface.NORMAL);
    }

    /**
     * An unknown name leaves both the typeface and the padding as they were.
     */
    public final void initTypeface(String name) {
        String path = (String) m_typeface_map.get(name);
        if (path != null) {
            m_typeface = Typeface.createFromFile(path);
            if (m_typeface.isItalic()) {
                m_symbol_indent_percent = 3;
            } else m_symbol_indent_percent = 0;
        }
    }

    public final String[] enumSysFontNames() {
        Collection set = m_typeface_map.keySet();
        String[] names = new String[set.size()];
        set.toArray(names);
        return names;
    }

    /**
     * True when the character's measured advance with this typeface is above zero; Paint's default
     * text size is enough because only the sign matters.
     */
    public final boolean hasSymbol(char symbol) {
        char[] tmp_line = {symbol};
        Paint paint = new Paint();
        paint.setTypeface(m_typeface);
        return 0 < paint.measureText(tmp_line, 0, tmp_line.length);
    }

    public final ImageBuffer renderA8R8G8B8Text(String str,
                                                float text_size,
                                                int color,
                                                boolean antialias) {
        if (str == null || str.length() == 0) {
            return ImageBuffer.empty();
        }

        // Without antialiasing the flags are 0, giving hard-edged glyphs.
        int font_flags = antialias ? Paint.ANTI_ALIAS_FLAG
                | Paint.SUBPIXEL_TEXT_FLAG
                | Paint.LINEAR_TEXT_FLAG
                : 0;

        Paint paint = new Paint(font_flags);
        paint.setColor(color);
        paint.setTextSize(text_size);
        paint.setTypeface(m_typeface);

        Paint.FontMetrics span = paint.getFontMetrics();
        // The bitmap height spans ascent to descent: ascent -20.4 and descent 5.3 give round(25.7)
        // = 26 pixels.
        int line_height = Math.round(span.descent - span.ascent);

        // italic glyphs may get cut off at the edges,
        // so pad both sides by a percentage of the line height
        int left_symbol_indent = (m_symbol_indent_percent * line_height) / 100;
        // Integer padding: at 3 percent a 26-pixel line gives 78 / 100 = 0, so padding first
        // appears at a 34-pixel line (102 / 100 = 1), and the width adds it on both sides.
        int calculated_string_width = Math.round(paint.measureText(str))
                + (left_symbol_indent << 1);

        // createBitmap rejects a zero width, so text that measures to nothing returns an empty
        // buffer instead.
        if (0 == calculated_string_width) {
            return ImageBuffer.empty();
        }

        Bitmap text_bitmap = null;
        try {
            text_bitmap = Bitmap.createBitmap(calculated_string_width, line_height, Bitmap.Config.ARGB_8888);
        } catch(OutOfMemoryError e) {
            // error code 1: out of memory
            return ImageBuffer.empty(1);
        }
        if (text_bitmap == null) {
            return ImageBuffer.empty();
        }

        // Byte count of the bitmap from the newest API available: allocation size from API 19,
        // byte count from API 12, otherwise row bytes times height.
        int bitmap_size;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            bitmap_size = text_bitmap.getAllocationByteCount();
        } else if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB_MR1) {
            bitmap_size = text_bitmap.getByteCount();
        } else bitmap_size = text_bitmap.getRowBytes() * text_bitmap.getHeight();

        ByteBuffer bmp_pixels = ByteBuffer.allocate(bitmap_size);

        Canvas bmp_canvas = new Canvas(text_bitmap);

        // Drawing the baseline at y = -ascent puts the font's ascent on the top row; x starts
        // after the left padding.
        bmp_canvas.drawText(str, left_symbol_indent, -span.ascent, paint);
        text_bitmap.copyPixelsToBuffer(bmp_pixels);
        // The buffer's backing array goes straight into the ImageBuffer, laid out as
        // copyPixelsToBuffer wrote it.
        return new ImageBuffer(calculated_string_width, line_height, ImageBuffer.FORMAT_A8R8G8B8, bmp_pixels);
    }
}
