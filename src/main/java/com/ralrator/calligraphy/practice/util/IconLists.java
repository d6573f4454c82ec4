/*
 * Static holders shared across screens. previewBitmap carries a bitmap between two activities
 * without an intent extra. The image lists give one bundled drawable per poem row, and
 * createColorList orders the palette so that a chosen colour comes first.
 */
package com.ralrator.calligraphy.practice.util;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.ralrator.calligraphy.practice.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Images of the poem rows, the colour choices of the sheet editor, and the sheet picture that
 * CalligraphyActivity hands to CalligraphyPreviewActivity.
 */
public final class IconLists {
    /** The captured sheet; set before CalligraphyPreviewActivity starts, null when none was made. */
    public static Bitmap previewBitmap;

    /** Colours offered after the first one, in this order. */
    private static final int[] COLORS = {
            Color.BLACK,
            Color.parseColor("#6DD400"),
            Color.parseColor("#E02020"),
            Color.parseColor("#FA6400"),
            Color.parseColor("#F7B500"),
            Color.parseColor("#0091FF"),
            Color.parseColor("#6236FF"),
            Color.parseColor("#8C8C8C")
    };

    private IconLists() {
    }

    /** One image per hot row; the poetry tab shows 20 hot poems. */
    public static List<Integer> getHotImages() {
        // nCopies gives a fixed list, so rows cannot be added or removed by callers.
        return Collections.nCopies(20, R.drawable.bg_img);
    }

    /** One image per selected row; the poetry tab shows 10 selected poems. */
    public static List<Integer> getSelectedImages() {
        return Collections.nCopies(10, R.drawable.bg_img);
    }

    /** The given colour first, then the other colours, each once. */
    public static List<Integer> createColorList(int firstColor) {
        // Colours compare as exact ARGB ints. createColorList(Color.BLACK) gives the 8 colours
        // with black once; #6DD400 gives [#6DD400, BLACK, #E02020, ...]; a colour not in COLORS
        // gives 9 entries.
        List<Integer> colors = new ArrayList<>();
        colors.add(firstColor);
        for (int color : COLORS) {
            if (color != firstColor) {
                colors.add(color);
            }
        }
        return colors;
    }
}
