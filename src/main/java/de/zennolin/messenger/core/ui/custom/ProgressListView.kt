package de.zennolin.messenger.core.ui.custom

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.databinding.BaseObservable

/** A list of steps, one `row_progress_list` row each. */
class ProgressListView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    /** The rows of the list. */
    class ProgressListAdapter {

        /**
         * One step: its [text] in [textColor], its [icon] drawn to the share [progress] (0..10000)
         * while it runs, and whether it ended in [success] (null while it runs).
         */
        class ProgressRowUIModel(
            val text: CharSequence?,
            @ColorInt val textColor: Int,
            @DrawableRes val icon: Int,
            val progress: Int,
            val success: Boolean?
        ) : BaseObservable()
    }
}
