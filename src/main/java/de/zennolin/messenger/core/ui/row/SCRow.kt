package de.zennolin.messenger.core.ui.row

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.DimenRes
import androidx.annotation.StringRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.BindingMethod
import androidx.databinding.BindingMethods
import de.weldetia.zennolin.R
import de.heinkingmedia.zennolin.stashlog.logDebug
import de.zennolin.messenger.core.extensions.isSet
import de.zennolin.messenger.core.extensions.unsetInt
import de.zennolin.messenger.core.extensions.unsetResId
import de.zennolin.messenger.core.extensions.ui.getColorFromAttr
import de.zennolin.messenger.core.extensions.ui.toVisibleFlag

/**
 * Abstract base class for rows whose heights follow the Material 3 row dimensions.
 */
@BindingMethods(
    BindingMethod(attribute = "enabled", method = "setEnabled", type = SCRow::class),
    BindingMethod(
        attribute = "onTrailingButtonClicked",
        method = "setOnTrailingButtonClickListener",
        type = SCRow::class
    ),
    BindingMethod(attribute = "text", method = "setTitle", type = SCRow::class),
    BindingMethod(attribute = "description", method = "setDescription", type = SCRow::class),
    BindingMethod(attribute = "hasDivider", method = "setHasDivider", type = SCRow::class),
    BindingMethod(attribute = "contentEnabled", method = "setContentEnabled", type = SCRowIcon::class)
)
abstract class SCRow @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle) {

    /**
     * Determines how many lines are displayed from the title and the description in total.
     * @property rowHeight The height the row is assuming
     * @property maxDescriptionLineCount The maximum line count for the description component in the SCRow
     *
     * [SINGLE_LINE]: the description has 0 lines.
     *
     * [TWO_LINES]: the description has up to 1 line (if the description is set).
     *
     * [THREE_LINES]: the description has up to 2 lines (if the description is set).
     *
     * [DYNAMIC]: the resulting [LineMode] is derived from the line counts of [SCRow.title] and
     * [SCRow.description].
     */
    enum class LineMode(
        @DimenRes
        val rowHeight: Int,
        val maxDescriptionLineCount: Int,
        val centerVisualComponents: Boolean = true
    ) {
        /**
         * With no description, the title gets maxDescriptionLineCount + 1 lines. With one, the
         * title keeps 1 line and the description gets maxDescriptionLineCount.
         */
        SINGLE_LINE(rowHeight = R.dimen.row_m3_one_line_height, maxDescriptionLineCount = 0),
        TWO_LINES(rowHeight = R.dimen.row_m3_two_line_height, maxDescriptionLineCount = 1),
        THREE_LINES(
            rowHeight = R.dimen.row_m3_three_line_height,
            maxDescriptionLineCount = 2,
            centerVisualComponents = false
        ),
        /**
         * The unset rowHeight makes applyLineMode and onAttachedToWindow leave the row height as
         * it is.
         */
        DYNAMIC(rowHeight = unsetResId(), maxDescriptionLineCount = 2, centerVisualComponents = false);

        companion object {
            /**
             * Any ordinal without an entry falls back to SINGLE_LINE. This includes the unsetInt()
             * default read when scrow_lineMode is absent.
             */
            val map = entries.associateBy(LineMode::ordinal)
            fun fromOrdinal(ordinal: Int): LineMode = map[ordinal] ?: SINGLE_LINE
        }
    }

    /**
     * Shows or hides the [dividerView].
     */
    var hasDivider: Boolean = false
        set(value) {
            field = value
            // Until first assigned, the divider keeps the visibility its inflated layout gives it.
            dividerView.visibility = value.toVisibleFlag()
        }

    /**
     * Setting [lineMode] results in *immediate* layout updates.
     */
    var lineMode: LineMode = LineMode.SINGLE_LINE
        set(value) {
            // The posted line-count checks write lineMode back. This guard keeps repeated equal
            // writes from re-applying maxLines and layout params.
            if (value == field) return
            field = value
            applyLineMode()
        }

    /**
     * Tracks whether the title and description content is enabled.
     */
    protected var _contentEnabled = false

    /**
     * Setting [description] results in immediate visual changes. Either the description component
     * is made visible, if the text is not blank, or the description component is hidden and set to
     * the default [LineMode].
     */
    var description: CharSequence?
        get() = descriptionView.text
        set(value) {
            if (value == description) return
            descriptionView.text = value
            // Blank text counts as no description, so whitespace-only text is hidden as well.
            descriptionView.visibility = hasDescription.toVisibleFlag()
            refreshLineMode()
        }

    /**
     * Returns [true], if the description component is populated with non-blank text.
     */
    val hasDescription: Boolean get() = description?.isBlank() == false

    /**
     * Setting [title] results in immediate visual changes.
     */
    var title: CharSequence?
        get() = titleView.text
        set(value) {
            if (value == title) return
            titleView.text = value
            onTitleUpdated()
        }

    /**
     * Determines, whether the [SCRow] shows an error or not.
     */
    var isError: Boolean = false
        set(value) {
            field = value
            // Setting false restores textColorPrimary, replacing any title colour a text
            // appearance had set.
            titleView.setTextColor(
                context.getColorFromAttr(if (value) R.attr.errorColor else R.attr.textColorPrimary)
            )
        }

    init {
        val inflater = LayoutInflater.from(context)
        // Must come before any property below, since the lineMode and description setters read
        // titleView and descriptionView.
        inflateLayout(inflater)

        attrs?.let {
            val a = context.obtainStyledAttributes(attrs, R.styleable.SCRow, defStyle, 0)
            // Layout params are usually still null here, so only the maxLines part applies. The
            // height follows in onAttachedToWindow.
            lineMode = LineMode.fromOrdinal(a.getInt(R.styleable.SCRow_scrow_lineMode, unsetInt()))
            a.recycle()

            // Runs after lineMode is set, so subclasses read their attributes against the
            // configured mode.
            applyAttributes(attrs, defStyle)
        }

        // Hide description by default (if it is not set via attributes)
        if (attrs == null) setDescription(unsetResId())

        // Stays false while applyAttributes runs, so a setContentEnabled(false) call from there
        // returns early without touching the views.
        _contentEnabled = true
    }

    override fun setSelected(selected: Boolean) {
        super.setSelected(selected)
        refreshLineMode()
    }

    /**
     * Refreshes the [lineMode] based on the state of the [title]- and [description] component.
     */
    open fun refreshLineMode() {
        // Clearing the description resets any mode, DYNAMIC included, to SINGLE_LINE.
        if (!hasDescription) {
            lineMode = LineMode.SINGLE_LINE
            return
        }

        // Posted so that lineCount is read after the new text has had a chance to lay out.
        titleView.post {
            applySingleLineTitle(this)
        }
        when (lineMode) {
            // SINGLE_LINE with a description is promoted to THREE_LINES. TWO_LINES and THREE_LINES
            // are kept as set.
            LineMode.SINGLE_LINE -> descriptionView.post { applyThreeLineDescription(this) }
            LineMode.DYNAMIC -> descriptionView.post { applyDynamicDescriptionLines(this) }
            else -> return
        }
    }

    private fun applyDynamicDescriptionLines(row: SCRow) {
        row.descriptionView.maxLines = 2
        val lineCount = row.descriptionView.lineCount
        // Example: 1 description line gives TWO_LINES and 2 give THREE_LINES. 0 means not laid out
        // yet and leaves DYNAMIC in place.
        when {
            lineCount == 1 -> row.lineMode = LineMode.TWO_LINES
            lineCount > 1 -> row.lineMode = LineMode.THREE_LINES
            else -> return
        }
    }

    private fun applyThreeLineDescription(row: SCRow) {
        row.descriptionView.maxLines = 2
        row.lineMode = LineMode.THREE_LINES
    }

    private fun applyDynamicTitleLines(row: SCRow) {
        row.titleView.maxLines = 3
        // Example: a 1-line title gives SINGLE_LINE and 2 lines give TWO_LINES. 3, or 0 before
        // layout, give THREE_LINES. The setter then caps the title at 1, 2 or 3 lines.
        row.lineMode = when (row.titleView.lineCount) {
            1 -> LineMode.SINGLE_LINE
            2 -> LineMode.TWO_LINES
            else -> LineMode.THREE_LINES
        }
        if (titleView.text == "App settings enabled") {
            logDebug("onTitleUpdate(): set lineMode to ${row.lineMode}")
        }
    }

    private fun applySingleLineTitle(row: SCRow) {
        row.titleView.maxLines = 1
    }

    /**
     * Adapts the visibility and the max line counts of the [descriptionView] and the [titleView]
     * and applies the row height of the [lineMode], if it is set.
     */
    open fun applyLineMode() {
        val maxDescriptionLineCount = lineMode.maxDescriptionLineCount
        if (hasDescription) {
            // SINGLE_LINE hides an existing description, since it allows 0 lines.
            descriptionView.visibility = (maxDescriptionLineCount > 0).toVisibleFlag()
            descriptionView.maxLines = maxDescriptionLineCount
            titleView.maxLines = 1
        } else titleView.maxLines = maxDescriptionLineCount + 1

        if (lineMode.rowHeight.isSet()) {
            // Null until the row has a parent. Reassigning the params requests a new layout.
            layoutParams?.let { params ->
                params.height = context.resources.getDimensionPixelSize(lineMode.rowHeight)
                layoutParams = params
            }
        }
    }

    /**
     * Always called after [title] is updated. If the [lineMode] is [LineMode.DYNAMIC], the resulting
     * line mode will be recalculated.
     */
    open fun onTitleUpdated() {
        // With a description the title is held to one line, so title-based sizing is skipped.
        if (hasDescription) return

        if (title == "App settings enabled") {
            logDebug("onTitleUpdate(): lineMode is $lineMode")
        }

        // Other modes keep their fixed line counts when the title changes.
        if (lineMode == LineMode.DYNAMIC) {
            titleView.post { applyDynamicTitleLines(this) }
        }
    }

    /**
     * For implementation purposes, a [titleView] will always be required for the base functionality.
     */
    abstract val titleView: TextView

    /**
     * For implementation purposes, a [descriptionView] will always be required for the base functionality.
     */
    abstract val descriptionView: TextView

    /**
     * For implementation purposes, the [dividerView] has to be defined.
     */
    abstract val dividerView: View

    /**
     * Applies the row height of the [lineMode] and a matching parent width via the [layoutParams].
     *
     * Call super.onAttachedToWindow() after you configured your view to prevent the [SCRow] from
     * resetting it's height.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Non-null cast, so attaching without layout params throws here.
        val params = layoutParams as ViewGroup.LayoutParams
        if (lineMode.rowHeight.isSet()) {
            params.height = context.resources.getDimensionPixelSize(lineMode.rowHeight)
        }
        // Width is forced to MATCH_PARENT on every attach, overriding any width from XML.
        params.width = ViewGroup.LayoutParams.MATCH_PARENT
        layoutParams = params
    }

    /**
     * Enables or disables the title and description content.
     */
    open fun setContentEnabled(contentEnabled: Boolean) {
        if (contentEnabled == this._contentEnabled) return
        this._contentEnabled = contentEnabled

        titleView.isEnabled = contentEnabled
        descriptionView.isEnabled = contentEnabled
    }

    /**
     * Enables or disables the row along with its title and description.
     */
    override fun setEnabled(enabled: Boolean) {
        // Writes the child views directly without touching _contentEnabled, so this and
        // setContentEnabled each overwrite the other's effect on the views.
        if (enabled == super.isEnabled()) return
        super.setEnabled(enabled)

        titleView.isEnabled = enabled
        descriptionView.isEnabled = enabled
    }

    /**
     * Applies the given text appearance to the title.
     */
    fun setTextAppearance(resID: Int) {
        @Suppress("DEPRECATION")
        titleView.setTextAppearance(resID)
    }

    /**
     * Expected to inflate the layout that defines the appearance of the row.
     */
    abstract fun inflateLayout(inflater: LayoutInflater)

    /**
     * Lets inheriting classes read their attributes from [attrs].
     */
    abstract fun applyAttributes(
        attrs: AttributeSet,
        defStyleAttr: Int
    )

    /**
     * Can be set via text representation or a string resource
     */
    fun setDescription(@StringRes stringRes: Int) {
        // An unset id (or 0, a binding's null) clears the value. With no description the row drops
        // to SINGLE_LINE.
        description = if (!stringRes.isSet() || stringRes == 0) null
        else context.getString(stringRes)
    }

    /**
     * Can be set via text representation or a string resource
     */
    fun setTitle(@StringRes stringRes: Int) {
        // An unset id clears the title instead of loading a string.
        title = if (!stringRes.isSet()) null
        else context.getString(stringRes)
    }
}
