/*
 * Returns fixed-size lists of empty strings, one per row; nCopies lists throw on add or set, so
 * callers cannot change them.
 */
package com.ralrator.calligraphy.practice.util;

import java.util.Collections;
import java.util.List;

/**
 * Background pictures of the older poetry tab's rows, by row. The app knows no image host, so each
 * entry is empty and the adapters show the bundled bg_img.
 */
public final class BackgroundUrls {
    private BackgroundUrls() {
    }

    /** One entry per hot row; PoetryFragment asks for 20 hot poems. */
    public static List<String> getHotUrls() {
        return Collections.nCopies(20, "");
    }

    /** One entry per selected row; PoetryFragment asks for 10 selected poems. */
    public static List<String> getSelectedUrls() {
        return Collections.nCopies(10, "");
    }
}
