package de.weldetia.zennolin.customs.progress_animation;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Animation für Fortschrittsanzeigen
 */
public class ProgressBarAnimationSupport extends Animation {

    @NonNull
    private ProgressBar progressBar;

    @NonNull
    private Options options;

    /**
     * Die Einstellungen für die Animation
     */
    public static class Options {
        @Nullable
        private ProgressIndicator highIndicator;
        @Nullable
        private ProgressIndicator mediumIndicator;
        @NonNull
        private ProgressIndicator defaultIndicator = ProgressIndicator.createDefault();
        private long durationMs = 1000;
        /**
         * Scales start, end and thresholds; 100 uses them unchanged.
         */
        private int percent = 100;
        private float startValue = 0f;
        private float endValue = 0f;
    }

    public static class Builder {

    }

    /**
     * Sucht den anzuzeigenden Progressindikator, basierend darauf, wie hoch der Fortschritt liegt. Danach wird das Styling angepasst
     *
     * @param fromCenter aktueller Fortschritt, mit dem der Indikator bestimmt wird
     */
    private void updateIndicator(int fromCenter) {
        int barColor;
        Drawable progDrawable;
        // Thresholds are scaled with integer division, so threshold 80 at percent 50 gives 40. The
        // high check runs first, so a value meeting both thresholds gets the high style.
        if (options.highIndicator != null && fromCenter >= options.highIndicator.getThreshold() * options.percent / 100) {
            barColor = options.highIndicator.getColor();
            progDrawable = options.highIndicator.getDrawable();
        } else if (options.mediumIndicator != null && fromCenter >= options.mediumIndicator.getThreshold() * options.percent / 100) {
            barColor = options.mediumIndicator.getColor();
            progDrawable = options.mediumIndicator.getDrawable();
        } else {
            barColor = options.defaultIndicator.getColor();
            progDrawable = options.defaultIndicator.getDrawable();
        }
        applyTint(barColor, progDrawable);
    }

    /**
     * Wendet das Styling auf den ProgressBar an.
     *
     * @param barColor          Farbe des ProgressBar
     * @param progressrawable   Fortschritts-Drawable des ProgressBar
     */
    private void applyTint(int barColor, Drawable progressrawable) {
        // From M on only the tint list is set. Below that the indicator's drawable replaces the
        // progress drawable, and the color is not used.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            progressBar.setProgressTintList(ColorStateList.valueOf(barColor));
        } else {
            progressBar.setProgressDrawable(progressrawable);
        }
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        super.applyTransformation(interpolatedTime, t);
        // Linear step between the scaled start and end, truncated to int. With start 0, end 80,
        // percent 50 and time 0.5, this gives 20.
        final int valueAtTime = (int) (options.startValue * options.percent / 100f + (((options.endValue * options.percent / 100f) - (options.startValue * options.percent / 100f))* interpolatedTime));
        progressBar.setProgress(valueAtTime);
        // The indicator is chosen from the value just set, so the style follows the progress
        // shown.
        updateIndicator(valueAtTime);
    }
}
