/*
 * Keeps one SpannableStringBuilder and the start offset of its newest piece. Each setter spans
 * from that start to the current end, so a setter must follow the append it styles.
 */
package com.ralrator.calligraphy.practice.util;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;

/**
 * Builds styled text piece by piece: append adds a piece, and each setter styles the piece added
 * last.
 */
public final class SpanUtils {
    private final SpannableStringBuilder builder = new SpannableStringBuilder();
    /**
     * Start offset of the newest piece. After append("ab") then append("cd"), it is 2, and setters
     * span offsets 2 to 4.
     */
    private int pieceStart;

    public SpanUtils append(CharSequence text) {
        pieceStart = builder.length();
        builder.append(text);
        return this;
    }

    public SpanUtils setForegroundColor(int color) {
        return setSpan(new ForegroundColorSpan(color));
    }

    public SpanUtils setClickSpan(ClickableSpan clickSpan) {
        return setSpan(clickSpan);
    }

    public SpannableStringBuilder create() {
        // Returns the builder itself, so later appends or setters change text that was already
        // handed out.
        return builder;
    }

    private SpanUtils setSpan(Object span) {
        // EXCLUSIVE_EXCLUSIVE keeps later appends outside the span. An empty piece gives a
        // zero-length span, which setSpan rejects with this flag.
        builder.setSpan(span, pieceStart, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }
}
