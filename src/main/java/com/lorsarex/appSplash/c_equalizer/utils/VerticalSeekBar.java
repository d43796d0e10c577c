/*
 * Reuses SeekBar's drawing and progress logic sideways. Measuring and size callbacks swap width
 * and height, so the superclass lays out a long horizontal bar whose length is the view's height,
 * and onDraw turns the canvas back upright. Touch handling is replaced: the finger's y maps
 * straight to progress, and the stored listener gets the start and stop calls. Progress set from
 * outside should go through setProgressAndThumb so the thumb follows.
 */
package com.lorsarex.appSplash.c_equalizer.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

/**
 * A SeekBar laid out with width and height swapped and drawn a quarter turn to the left, so it
 * stands upright with 0 at the bottom. Dragging a finger up or down moves it.
 */
public class VerticalSeekBar extends SeekBar {

    private OnSeekBarChangeListener listener;

    public VerticalSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // The superclass receives the height as its width, so its track runs along the view's long
        // side.
        super.onSizeChanged(h, w, oldh, oldw);
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measures with the specs swapped, then swaps the result back so the view itself takes the
        // tall size.
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);
        setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
    }

    @Override
    protected synchronized void onDraw(Canvas c) {
        // Together, the rotate and translate map bar position x to screen point (y, height - x). x
        // = 0 lands at the bottom and the bar's end lands at the top.
        c.rotate(-90);
        c.translate(-getHeight(), 0);
        super.onDraw(c);
    }

    @Override
    public void setOnSeekBarChangeListener(OnSeekBarChangeListener l) {
        // Kept to tell it when a drag starts and stops, as a SeekBar does.
        listener = l;
        super.setOnSeekBarChangeListener(l);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (listener != null) {
                    listener.onStartTrackingTouch(this);
                }
                // falls through: the touch point sets the progress, as on a move
            case MotionEvent.ACTION_MOVE:
                // Example: max 100, height 400, finger at y = 100 gives 100 - 25 = 75. A touch
                // above or below the view gives a value outside 0..max, which setProgress clamps.
                setProgressAndThumb(getMax() - (int) (getMax() * event.getY() / getHeight()));
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (listener != null) {
                    listener.onStopTrackingTouch(this);
                }
                break;
        }
        return true;
    }

    public synchronized void setMaximum(int maximum) {
        setMax(maximum);
    }

    public synchronized void setProgressAndThumb(int progress) {
        setProgress(progress);
        // SeekBar places the thumb along its own (narrow) width; this places it along the height.
        onSizeChanged(getWidth(), getHeight(), 0, 0);
    }
}
