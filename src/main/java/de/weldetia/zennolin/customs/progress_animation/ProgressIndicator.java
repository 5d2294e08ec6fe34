package de.weldetia.zennolin.customs.progress_animation;

import android.graphics.Color;
import android.graphics.drawable.Drawable;

import androidx.annotation.Nullable;

/**
 * A style of {@link ProgressBarAnimationSupport}: from its threshold on, the bar takes its colour
 * (its drawable before Android M).
 */
public class ProgressIndicator {
    private final int threshold;
    private final int color;
    @Nullable
    private final Drawable drawable;

    public ProgressIndicator(int threshold, int color, @Nullable Drawable drawable) {
        this.threshold = threshold;
        this.color = color;
        this.drawable = drawable;
    }

    /** The style below every threshold: from 0 on, dark grey, with the bar's own drawable. */
    public static ProgressIndicator createDefault() {
        return new ProgressIndicator(0, Color.DKGRAY, null);
    }

    public int getThreshold() {
        return threshold;
    }

    public int getColor() {
        return color;
    }

    @Nullable
    public Drawable getDrawable() {
        return drawable;
    }
}
