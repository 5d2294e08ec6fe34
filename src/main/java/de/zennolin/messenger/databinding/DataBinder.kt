/*
 * Collects Data Binding adapters that map layout attributes onto Android and Material widgets,
 * with inverse adapters for two-way binding. Each two-way attribute is a triple: a setter adapter,
 * an @InverseBindingAdapter getter, and an "AttrChanged" adapter that hooks a widget listener to
 * InverseBindingListener.onChange, after which the generated binding calls the getter and writes
 * the result to the model. Several adapters treat a resource id of 0, or one for which isSet() is
 * false, as absent and clear the widget state instead of resolving it. All adapters are @JvmStatic
 * so generated binding code can call them as static methods.
 */
package de.zennolin.messenger.databinding

import android.content.res.ColorStateList
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.EditText
import android.widget.HorizontalScrollView
import android.widget.ProgressBar
import android.widget.RadioButton
import android.widget.TextView

import androidx.annotation.AnimRes
import androidx.annotation.AttrRes
import androidx.annotation.StringRes
import androidx.appcompat.widget.AppCompatAutoCompleteTextView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.view.children
import androidx.databinding.BindingAdapter
import androidx.databinding.InverseBindingAdapter
import androidx.databinding.InverseBindingListener
import androidx.databinding.ObservableInt

import com.google.android.material.button.MaterialButton
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.textfield.MaterialAutoCompleteTextView
import com.rtugeek.android.colorseekbar.ColorSeekBar

import de.weldetia.zennolin.customs.gifview.EditTextFileSupport
import de.heinkingmedia.zennolin.stashlog.stashlogE
import de.zennolin.messenger.core.extensions.isSet
import de.zennolin.messenger.core.extensions.isTrue
import de.zennolin.messenger.core.extensions.ui.getColorFromAttr

/**
 * Custom binding adapters.
 */
object DataBinder {

    @BindingAdapter("android:animateProgress")
    @JvmStatic
    fun ProgressBar.bindAnimateProgress(progress: Int) {
        // The two-argument overload animates the bar to the new value instead of jumping to it.
        setProgress(progress, true)
    }

    @JvmStatic
    @BindingAdapter("android:visibility")
    fun bindVisibility(
        view: FloatingActionButton,
        visibility: Int,
    ) {
        // show() and hide() animate the button; INVISIBLE and GONE both end up in hide().
        when (visibility) {
            View.VISIBLE -> view.show()
            else -> view.hide()
        }
    }

    /**
     * Binds a string res with a format argument
     */
    @BindingAdapter(value = ["android:text", "formatText"])
    @JvmStatic
    fun bindTextWithFormat(
        view: TextView,
        @StringRes textRes: Int,
        formatText: String?
    ) {
        // 0 is no resource either: a binding passes it while it has no model.
        if (!textRes.isSet() || textRes == 0) {
            view.text = ""
        } else {
            // A blank (or no) argument shows the resource string unformatted instead of
            // substituting the blank text.
            if (formatText.isNullOrBlank()) {
                view.setText(textRes)
                return
            }
            // The resource must contain a format placeholder, e.g. "Hello %1$s" with "world" gives
            // "Hello world".
            view.text = view.context.getString(textRes, formatText)
        }
    }

    @BindingAdapter("navigationIcon")
    @JvmStatic
    @JvmName("bindNavigationIcon")
    fun bindNavigationIcon(
        toolbar: Toolbar,
        navIcon: Int,
    ) {
        // An id of 0 removes the navigation icon instead of being resolved as a drawable.
        if (navIcon == 0) {
            toolbar.navigationIcon = null
        } else {
            toolbar.setNavigationIcon(navIcon)
        }
    }

    /**
     * Read by the binding after the listener set up by bindColorSeekBarColorAttrChanged fires,
     * completing the two-way "colorSeekBarColor" binding.
     */
    @InverseBindingAdapter(attribute = "colorSeekBarColor")
    @JvmStatic
    @JvmName("getColorSeekBarColor")
    fun getColorSeekBarColor(colorSeekBar: ColorSeekBar): Int {
        return colorSeekBar.color
    }

    @BindingAdapter("colorSeekBarColor")
    @JvmStatic
    @JvmName("bindColorSeekBarColor")
    fun bindColorSeekBarColor(
        colorSeekBar: ColorSeekBar,
        color: Int
    ) {
        colorSeekBar.color = color
    }

    @BindingAdapter("colorSeekBarColorAttrChanged")
    @JvmStatic
    fun bindColorSeekBarColorAttrChanged(
        colorSeekBar: ColorSeekBar,
        attrChange: InverseBindingListener
    ) {
        // Both callback values are ignored; the binding pulls the new value through
        // getColorSeekBarColor instead.
        colorSeekBar.setOnColorChangeListener { color, contentColor ->
            attrChange.onChange()
        }
    }

    @BindingAdapter("textColorAttr")
    @JvmStatic
    fun bindTextColorAttr(
        view: TextView,
        @AttrRes colorAttr: Int,
    ) {
        // The theme attribute is resolved to one color against the view's context at bind time.
        view.setTextColor(view.context.getColorFromAttr(colorAttr))
    }

    /**
     * Sets the text without running through any filter.
     */
    @BindingAdapter(value = ["textWithoutFilter"])
    @JvmStatic
    fun bindTextWithoutFilter(
        view: AppCompatAutoCompleteTextView,
        text: CharSequence
    ) {
        // Passing false as the filter argument sets the text without filtering the adapter, so no
        // suggestion dropdown is triggered.
        view.setText(text, false)
    }

    @JvmStatic
    @InverseBindingAdapter(attribute = "textWithoutFilter")
    fun getTextWithoutFilter(
        view: AppCompatAutoCompleteTextView,
    ): CharSequence {
        return view.text
    }

    @JvmStatic
    @BindingAdapter(value = ["textWithoutFilterAttrChanged"])
    fun AppCompatAutoCompleteTextView.bindTextWithoutFilterAttrChanged(
        attrChanged: InverseBindingListener?
    ) {
        // Every change, including ones made by bindTextWithoutFilter, notifies the binding, which
        // then reads the text back through getTextWithoutFilter.
        addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                attrChanged?.onChange()
            }

            // Intentionally empty; only afterTextChanged is needed to notify the binding.
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }
        })
    }

    @BindingAdapter("textChangedListeners")
    @JvmStatic
    fun bindTextChangedListeners(
        editText: EditText,
        textWatchers: Collection<TextWatcher>?
    ) {
        // A null collection leaves the existing watchers untouched; watchers are added, never
        // removed here.
        textWatchers ?: return
        for (textWatcher in textWatchers) {
            editText.addTextChangedListener(textWatcher)
        }
    }

    @BindingAdapter("animate")
    @JvmStatic
    fun bindAnimate(
        view: View,
        @AnimRes animateRes: Int
    ) {
        if (!animateRes.isSet()) {
            view.clearAnimation()
            return
        }
        val anim = AnimationUtils.loadAnimation(view.context, animateRes)
        view.startAnimation(anim)
    }

    /**
     * Horizontally scrolls the parent [HorizontalScrollView] to the chip
     * at the checked position.
     */
    @BindingAdapter("scrollToPosition")
    @JvmStatic
    fun ChipGroup.bindScrollToPosition(
        checkedPosition: Int,
    ) {
        // Does nothing unless the direct parent is a HorizontalScrollView, or if the position has
        // no child because getChildAt returns null.
        val scrollView = parent as? HorizontalScrollView ?: return
        val childToScroll = getChildAt(checkedPosition) ?: return
        // Posting defers the scroll until after layout, so the chip's left edge reflects its
        // laid-out position.
        scrollView.post {
            scrollChildIntoView(scrollView, childToScroll)
        }
    }

    private fun scrollChildIntoView(scrollView: HorizontalScrollView, childToScroll: View) {
        // Example: a chip at left 240 with paddingStart 16 scrolls to x = 224; y stays 0 for
        // horizontal scrolling.
        val x = childToScroll.left - childToScroll.paddingStart
        scrollView.smoothScrollTo(x, 0)
    }

    @BindingAdapter("checkedPosition")
    @JvmStatic
    fun ChipGroup.bindCheckedPosition(
        position: Int,
    ) {
        // Only logs; the chip at the position is still checked, which in multi-selection adds to
        // the checked set.
        if (!isSingleSelection) {
            stashlogE("This binding adapter does only make sense with single selection!")
        }
        (getChildAt(position) as? Chip)?.isChecked = true
    }

    @InverseBindingAdapter(attribute = "checkedPosition")
    @JvmStatic
    fun ChipGroup.getCheckedPosition(): Int {
        // Indices count every child, Chip or not, matching getChildAt in bindCheckedPosition; e.g.
        // children [divider, chip, checked chip] give 2.
        for ((index, chip) in children.withIndex()) {
            if (chip !is Chip) continue
            if (chip.isChecked.isTrue()) return index
        }
        // -1 signals that no chip is checked.
        return -1
    }

    @BindingAdapter("checkedPositionAttrChanged")
    @JvmStatic
    fun ChipGroup.bindCheckedPositionAttrChanged(attrChanged: InverseBindingListener?) {
        // Both callback arguments are ignored; the binding reads the position back through
        // getCheckedPosition.
        setOnCheckedStateChangeListener { _, _ ->
            attrChanged?.onChange()
        }
    }

    @BindingAdapter("backgroundTintList")
    @JvmStatic
    fun bindBackgroundTintList(button: MaterialButton, colorStateList: ColorStateList) {
        button.setBackgroundTintList(colorStateList)
    }

    @BindingAdapter("buttonTintAttr")
    @JvmStatic
    fun bindButtonTintAttr(view: RadioButton, @AttrRes colorAttr: Int) {
        view.context?.let {
            // A single-color list applies the same tint to all button states.
            view.buttonTintList = ColorStateList.valueOf(it.getColorFromAttr(colorAttr))
        }
    }

    /**
     * Adjusts the horizontal bias of a view inside a ConstraintLayout.
     */
    @BindingAdapter("horizontalBias")
    @JvmStatic
    @JvmName("bindHorizontalBias")
    fun View.bindHorizontalBias(value: Float?) {
        // The cast throws if the parent is not a ConstraintLayout.
        val constraintLayout = parent as ConstraintLayout
        // Clones the layout's current constraints, changes only this view's bias and writes them
        // back; a null bias becomes 0.0, i.e. the start side, while 0.5 centers.
        ConstraintSet().apply {
            clone(constraintLayout)
            setHorizontalBias(this@bindHorizontalBias.id, value ?: 0.0f)
            applyTo(constraintLayout)
        }
    }

    @JvmStatic
    @BindingAdapter("imeActionHandler")
    fun bindImeActionHandler(editText: EditText, listener: (() -> Unit)?) {
        // A null listener removes any previously set editor action handler.
        if (listener == null) editText.setOnEditorActionListener(null)
        else editText.setOnEditorActionListener { _, i, keyEvent ->
            listener()
            // Returning false leaves the action unconsumed, so default IME handling still runs;
            // the handler fires for every action id.
            return@setOnEditorActionListener false
        }
    }

    @BindingAdapter("imeActionLabelRes")
    @JvmStatic
    fun bindImeActionLabelRes(editText: EditTextFileSupport, @StringRes stringRes: Int) {
        // The label is set together with action id 0.
        editText.setImeActionLabel(editText.context.getString(stringRes), 0)
    }

    @BindingAdapter("simpleItems")
    @JvmStatic
    fun bindSimpleItems(view: MaterialAutoCompleteTextView, items: Collection<Int>) {
        // Ids failing isSet() are dropped and the rest resolved in order; three ids with one unset
        // yield two items.
        val itemStrings = items.mapNotNull { it.takeIf { it.isSet() }
            ?.let { view.context.getString(it) } }
        view.setSimpleItems(itemStrings.toTypedArray())
    }

    @BindingAdapter(requireAll = true, value = ["android:maxLines"])
    @JvmStatic
    fun bindMaxLines(view: TextView, maxLines: ObservableInt) {
        // Reads the current value of the ObservableInt at bind time.
        view.maxLines = maxLines.get()
    }
}
