/*
 * Provides the typed view holder for a layout with seven weekday checkboxes, a start-time row, an
 * end-time row, an error text and an apply button. The static inflate and bind methods hand
 * R.layout.fragment_dnd_create to ViewDataBinding, which creates the concrete subclass, and the
 * constructor stores every referenced view in a public final field. Two bindable variables, a UI
 * model and an action handler, are held here. Their setters are abstract so the subclass can mark
 * what changed and schedule a rebind. Callers set both variables after inflating and reach the
 * views through the fields.
 */
package de.weldetia.zennolin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.divider.MaterialDivider;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textview.MaterialTextView;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.settings.ui.notification.DoNotDisturbAdapter;
import de.weldetia.zennolin.settings.ui.notification.DoNotDisturbCreationFragment;
import de.zennolin.messenger.core.ui.row.SCRowIcon;

/**
 * Abstract so that instances come only from inflate or bind, which resolve the concrete subclass
 * for this layout; outside code works only with this type.
 */
public abstract class FragmentDndCreateBinding extends ViewDataBinding {

    /**
     * Uses the default binding component and no parent, so the returned root is detached and the
     * caller must add it to a view hierarchy.
     */
    @NonNull
    public static FragmentDndCreateBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    /**
     * With attachToRoot false, root only supplies layout parameters and the caller adds the view,
     * which is how a fragment's onCreateView normally uses it.
     */
    @NonNull
    public static FragmentDndCreateBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Every inflate path ends here or in the next overload; component is passed through to the
     * subclass as its binding component.
     */
    @Deprecated
    @NonNull
    public static FragmentDndCreateBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
            @Nullable Object component) {
        return ViewDataBinding.<FragmentDndCreateBinding>inflateInternal(inflater, R.layout.fragment_dnd_create, root, attachToRoot, component);
    }
    @Deprecated
    @NonNull
    public static FragmentDndCreateBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<FragmentDndCreateBinding>inflateInternal(inflater, R.layout.fragment_dnd_create, null, false, component);
    }
    /**
     * Wraps an already inflated view instead of inflating one; the view must be the root of
     * fragment_dnd_create, because the layout id is what selects the binding class.
     */
    public static FragmentDndCreateBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static FragmentDndCreateBinding bind(@NonNull View view, @Nullable Object component) {
        return (FragmentDndCreateBinding) ViewDataBinding.bind(component, view, R.layout.fragment_dnd_create);
    }
    /**
     * Only the subclass calls this, with views already located and cast; _localFieldCount is the
     * number of observable slots the subclass will watch.
     */
    protected FragmentDndCreateBinding(Object _bindingComponent, View _root, int _localFieldCount, AppCompatCheckBox checkFriday,
            AppCompatCheckBox checkMonday, AppCompatCheckBox checkSaturday, AppCompatCheckBox checkSunday,
            AppCompatCheckBox checkThursday, AppCompatCheckBox checkTuesday, AppCompatCheckBox checkWednesday,
            ConstraintLayout container, View containerDays, View containerTime, MaterialDivider dividerFriday,
            MaterialDivider dividerMonday, MaterialDivider dividerSaturday, MaterialDivider dividerThursday,
            MaterialDivider dividerTime, MaterialDivider dividerTuesday, MaterialDivider dividerWednesday,
            FloatingActionButton fabApply, SCRowIcon rowTimeFrom, SCRowIcon rowTimeTo, Space spacerDays,
            MaterialTextView tvErrorDays, MaterialTextView tvTitleDays, MaterialTextView tvTitleTime) {
        super(_bindingComponent, _root, _localFieldCount);
        this.checkFriday = checkFriday;
        this.checkMonday = checkMonday;
        this.checkSaturday = checkSaturday;
        this.checkSunday = checkSunday;
        this.checkThursday = checkThursday;
        this.checkTuesday = checkTuesday;
        this.checkWednesday = checkWednesday;
        this.container = container;
        this.containerDays = containerDays;
        this.containerTime = containerTime;
        this.dividerFriday = dividerFriday;
        this.dividerMonday = dividerMonday;
        this.dividerSaturday = dividerSaturday;
        this.dividerThursday = dividerThursday;
        this.dividerTime = dividerTime;
        this.dividerTuesday = dividerTuesday;
        this.dividerWednesday = dividerWednesday;
        this.fabApply = fabApply;
        this.rowTimeFrom = rowTimeFrom;
        this.rowTimeTo = rowTimeTo;
        this.spacerDays = spacerDays;
        this.tvErrorDays = tvErrorDays;
        this.tvTitleDays = tvTitleDays;
        this.tvTitleTime = tvTitleTime;
    }

    /**
     * One checkbox per weekday; the subclass keeps each checked state in two-way sync with the
     * matching boolean on the UI model.
     */
    @NonNull
    public final AppCompatCheckBox checkFriday;

    @NonNull
    public final AppCompatCheckBox checkMonday;

    @NonNull
    public final AppCompatCheckBox checkSaturday;

    @NonNull
    public final AppCompatCheckBox checkSunday;

    @NonNull
    public final AppCompatCheckBox checkThursday;

    @NonNull
    public final AppCompatCheckBox checkTuesday;

    @NonNull
    public final AppCompatCheckBox checkWednesday;

    @NonNull
    public final ConstraintLayout container;

    @NonNull
    public final View containerDays;

    @NonNull
    public final View containerTime;

    /**
     * The dividers, the two container views, the titles and the spacer are only located by id and
     * carry no binding expressions.
     */
    @NonNull
    public final MaterialDivider dividerFriday;

    @NonNull
    public final MaterialDivider dividerMonday;

    @NonNull
    public final MaterialDivider dividerSaturday;

    @NonNull
    public final MaterialDivider dividerThursday;

    @NonNull
    public final MaterialDivider dividerTime;

    @NonNull
    public final MaterialDivider dividerTuesday;

    @NonNull
    public final MaterialDivider dividerWednesday;

    @NonNull
    public final FloatingActionButton fabApply;

    /**
     * The start and end rows get their trailing text from the model, and clicks on both the row
     * and its trailing button go to the action handler.
     */
    @NonNull
    public final SCRowIcon rowTimeFrom;

    @NonNull
    public final SCRowIcon rowTimeTo;

    @NonNull
    public final Space spacerDays;

    /**
     * Shows the model's error message, with its visibility taken from the model's error state.
     */
    @NonNull
    public final MaterialTextView tvErrorDays;

    @NonNull
    public final MaterialTextView tvTitleDays;

    @NonNull
    public final MaterialTextView tvTitleTime;

    /**
     * Written only by the subclass's setUiModel, which also registers it for change notifications;
     * getUiModel just returns it.
     */
    @Bindable
    protected DoNotDisturbAdapter.DoNotDisturbUIModel mUiModel;

    @Bindable
    protected DoNotDisturbCreationFragment.DnDActionHandler mActionHandler;

    /**
     * Abstract because setting the model must also register observation and mark dirty bits;
     * assigning mUiModel directly would leave the views stale.
     */
    public abstract void setUiModel(@Nullable DoNotDisturbAdapter.DoNotDisturbUIModel uiModel);

    @Nullable
    public DoNotDisturbAdapter.DoNotDisturbUIModel getUiModel() {
        return mUiModel;
    }

    /**
     * Same contract as setUiModel, except the handler is not observed: its click listeners are
     * read again only when it is replaced or all bindings are invalidated.
     */
    public abstract void setActionHandler(@Nullable DoNotDisturbCreationFragment.DnDActionHandler actionHandler);

    @Nullable
    public DoNotDisturbCreationFragment.DnDActionHandler getActionHandler() {
        return mActionHandler;
    }
}
