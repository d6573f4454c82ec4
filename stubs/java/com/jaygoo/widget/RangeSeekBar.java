// Replacement of RangeSeekBar (not served): a horizontal bar with one thumb (rsb_mode 1) or two
// (rsb_mode 2, the default) between rsb_min and rsb_max (default 0..100), read by name from the
// layout. Dragging a thumb changes its value and calls the OnRangeChangedListener.
package com.jaygoo.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class RangeSeekBar extends View {
    public static final int SEEKBAR_MODE_SINGLE = 1;
    public static final int SEEKBAR_MODE_RANGE = 2;

    private float minProgress = 0;
    private float maxProgress = 100;
    private int seekBarMode = SEEKBAR_MODE_RANGE;
    private final SeekBar leftSeekBar;
    private final SeekBar rightSeekBar;
    private SeekBar touchedSeekBar;
    private OnRangeChangedListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float thumbRadius;

    public RangeSeekBar(Context context) {
        this(context, null);
    }

    public RangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only rsb_min, rsb_max and rsb_mode are read, matched by attribute name. The library
        // reads these, along with its colour, thumb and tick attributes, through its styleable.
        for (int i = 0; attrs != null && i < attrs.getAttributeCount(); i++) {
            String name = attrs.getAttributeName(i);
            if ("rsb_min".equals(name)) {
                minProgress = attrs.getAttributeFloatValue(i, minProgress);
            } else if ("rsb_max".equals(name)) {
                maxProgress = attrs.getAttributeFloatValue(i, maxProgress);
            } else if ("rsb_mode".equals(name)) {
                seekBarMode = attrs.getAttributeIntValue(i, seekBarMode);
            }
        }
        leftSeekBar = new SeekBar(minProgress);
        rightSeekBar = new SeekBar(maxProgress);
        thumbRadius = 10 * getResources().getDisplayMetrics().density;
    }

    public void setOnRangeChangedListener(OnRangeChangedListener listener) {
        this.listener = listener;
    }

    public SeekBar getLeftSeekBar() {
        return leftSeekBar;
    }

    public SeekBar getRightSeekBar() {
        return rightSeekBar;
    }

    private float trackStart() {
        return getPaddingLeft() + thumbRadius;
    }

    private float trackWidth() {
        return Math.max(1f, getWidth() - getPaddingRight() - thumbRadius - trackStart());
    }

    private float xOf(float progress) {
        return trackStart() + (progress - minProgress) / (maxProgress - minProgress) * trackWidth();
    }

    private float progressAt(float x) {
        float fraction = Math.min(1f, Math.max(0f, (x - trackStart()) / trackWidth()));
        return minProgress + fraction * (maxProgress - minProgress);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (thumbRadius * 2) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cy = getHeight() / 2f;
        float from = seekBarMode == SEEKBAR_MODE_SINGLE ? xOf(minProgress) : xOf(leftSeekBar.getProgress());
        float to = seekBarMode == SEEKBAR_MODE_SINGLE ? xOf(leftSeekBar.getProgress()) : xOf(rightSeekBar.getProgress());
        paint.setStrokeWidth(thumbRadius / 3);
        paint.setColor(Color.parseColor("#D7D7D7"));
        canvas.drawLine(trackStart(), cy, trackStart() + trackWidth(), cy, paint);
        paint.setColor(Color.parseColor("#4BD962"));
        canvas.drawLine(from, cy, to, cy, paint);
        paint.setColor(Color.WHITE);
        canvas.drawCircle(xOf(leftSeekBar.getProgress()), cy, thumbRadius, paint);
        if (seekBarMode == SEEKBAR_MODE_RANGE) {
            canvas.drawCircle(xOf(rightSeekBar.getProgress()), cy, thumbRadius, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        float value = progressAt(event.getX());
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touchedSeekBar = seekBarMode == SEEKBAR_MODE_SINGLE
                        || Math.abs(value - leftSeekBar.getProgress()) <= Math.abs(value - rightSeekBar.getProgress())
                        ? leftSeekBar : rightSeekBar;
                getParent().requestDisallowInterceptTouchEvent(true);
                if (listener != null) {
                    listener.onStartTrackingTouch(this, touchedSeekBar == leftSeekBar);
                }
                moveTouchedSeekBar(value);
                return true;
            case MotionEvent.ACTION_MOVE:
                moveTouchedSeekBar(value);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                    moveTouchedSeekBar(value);
                }
                getParent().requestDisallowInterceptTouchEvent(false);
                if (listener != null) {
                    listener.onStopTrackingTouch(this, touchedSeekBar == leftSeekBar);
                }
                touchedSeekBar = null;
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    /** The left thumb stays at or below the right one. */
    private void moveTouchedSeekBar(float value) {
        if (touchedSeekBar == null) {
            return;
        }
        if (seekBarMode == SEEKBAR_MODE_RANGE) {
            value = touchedSeekBar == leftSeekBar
                    ? Math.min(value, rightSeekBar.getProgress())
                    : Math.max(value, leftSeekBar.getProgress());
        }
        touchedSeekBar.setProgress(value);
        invalidate();
        if (listener != null) {
            listener.onRangeChanged(this, leftSeekBar.getProgress(), rightSeekBar.getProgress(), true);
        }
    }
}
