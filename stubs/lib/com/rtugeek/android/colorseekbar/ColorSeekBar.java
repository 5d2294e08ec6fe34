/*
 * Stand-in for the colour picker bar of the colorseekbar library (com.rtugeek.android), which no
 * registry here serves. Only what the app's binding adapters call: the chosen colour and the
 * listener told of each change. It draws the chosen colour as a plain bar.
 */
package com.rtugeek.android.colorseekbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class ColorSeekBar extends View {

    /** Told of a new colour (and the colour for content drawn over it). */
    public interface OnColorChangeListener {
        void onColorChangeListener(int color, int contentColor);
    }

    private int color;
    private OnColorChangeListener listener;

    public ColorSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
        setBackgroundColor(color);
        if (listener != null) {
            listener.onColorChangeListener(color, color);
        }
    }

    public void setOnColorChangeListener(OnColorChangeListener listener) {
        this.listener = listener;
    }
}
