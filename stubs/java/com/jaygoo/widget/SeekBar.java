// Replacement of RangeSeekBar (not served): one thumb of com.jaygoo.widget.RangeSeekBar.
package com.jaygoo.widget;

/**
 * Holds only the value; unlike the library's thumb, it draws nothing.
 */
public class SeekBar {
    private float progress;

    SeekBar(float progress) {
        this.progress = progress;
    }

    /** The thumb's value, between the bar's min and max. */
    public float getProgress() {
        return progress;
    }

    void setProgress(float progress) {
        this.progress = progress;
    }
}
