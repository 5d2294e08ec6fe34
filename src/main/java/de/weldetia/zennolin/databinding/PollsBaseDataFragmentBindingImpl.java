/*
 * Keeps a poll's base-data form in step with a PollBaseDataViewModel and an ActionHandler. The
 * form has title and description inputs, two switches, start, end and description rows and an
 * error caption. Setters and view-model property callbacks only OR bits into dirtyFlags and
 * request a rebind. executeBindings later snapshots and clears those bits, re-reads just the
 * view-model values whose masks match, and pushes them to the views. In the other direction, four
 * inverse listeners copy switch states and typed text back into the view model; bit 0x10000 means
 * a full rebind and is the only bit that attaches them.
 */
package de.weldetia.zennolin.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.google.android.material.textview.MaterialTextView;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.model.polls.PollBaseDataViewModel;

public class PollsBaseDataFragmentBindingImpl extends PollsBaseDataFragmentBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps layout ids of views with no bound values to slots 9–14 of the bindings array, so
     * mapBindings can hand them to the superclass constructor; slots 0–8 come from views that
     * carry bindings.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.container_main, 9);
        sViewsWithIds.put(R.id.til_subject, 10);
        sViewsWithIds.put(R.id.til_description, 11);
        sViewsWithIds.put(R.id.space_description, 12);
        sViewsWithIds.put(R.id.container_time, 13);
        sViewsWithIds.put(R.id.space_time, 14);
    }

    @NonNull
    private final ScrollView rootScrollView;
    /**
     * captionView is only ever toggled visible, following the view model's end time error.
     */
    @NonNull
    private final MaterialTextView captionView;
    // Inverse Binding Event Handlers
    private InverseBindingListener switchListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Runs when firstSwitch's checked state changes in the UI; the new state becomes the
            // view model's hasEndTime, which executeBindings in turn uses for firstSwitch and
            // endRow visibility.
            boolean switchBoolean = firstSwitch.isChecked();
            // Set the value back.
            PollBaseDataViewModel viewModel = PollsBaseDataFragmentBindingImpl.this.viewModel;
            // With no view model set, the user's change is dropped and stored nowhere.
            if (viewModel != null) {
                viewModel.setHasEndTime(switchBoolean);
            }
        }
    };
    private InverseBindingListener secondSwitchListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Mirror of switchListener for secondSwitch, writing hasStartTime, which also decides
            // startRow visibility.
            boolean switchBoolean = secondSwitch.isChecked();
            // Set the value back.
            PollBaseDataViewModel viewModel = PollsBaseDataFragmentBindingImpl.this.viewModel;
            if (viewModel != null) {
                viewModel.setHasStartTime(switchBoolean);
            }
        }
    };
    private InverseBindingListener titleTextListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // getTextString turns the field's CharSequence into a String before it reaches
            // setTitle.
            String stringValue = TextViewBindingAdapter.getTextString(titleInput);
            // Set the value back.
            PollBaseDataViewModel viewModel = PollsBaseDataFragmentBindingImpl.this.viewModel;
            if (viewModel != null) {
                viewModel.setTitle(stringValue);
            }
        }
    };
    private InverseBindingListener descriptionTextListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Same path as titleTextListener, but for descriptionInput and setDescriptionText.
            String stringValue = TextViewBindingAdapter.getTextString(descriptionInput);
            // Set the value back.
            PollBaseDataViewModel viewModel = PollsBaseDataFragmentBindingImpl.this.viewModel;
            if (viewModel != null) {
                viewModel.setDescriptionText(stringValue);
            }
        }
    };

    /**
     * Pending-change bits, always read and written under synchronized(this). Starting at -1 (every
     * bit set) makes hasPendingBindings true even before the constructor's invalidateAll narrows
     * it to 0x10000. 0x1 means the view model was replaced, 0x2 the action handler, bits from 0x4
     * upward single view-model properties, and 0x10000 a full rebind.
     */
    private long dirtyFlags = -1;

    public PollsBaseDataFragmentBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks root and fills a 15-slot array (indices 0–14), placing views listed in
        // sViewsWithIds by their id.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }

    private PollsBaseDataFragmentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the count of observed objects: slot 0 is the view model, matching
        // updateRegistration(0, …) in setViewModel and case 0 in onFieldChange. The casts must
        // follow the superclass constructor's parameter order.
        super(bindingComponent, root, 1
                , (android.view.View) bindings[9]
                , (android.view.View) bindings[13]
                , (de.zennolin.messenger.core.ui.row.SCRowIcon) bindings[7]
                , (de.zennolin.messenger.core.ui.row.SCRowSwitch) bindings[6]
                , (de.zennolin.messenger.core.ui.row.SCRowSwitch) bindings[4]
                , (de.zennolin.messenger.core.ui.row.SCRowIcon) bindings[3]
                , (de.zennolin.messenger.core.ui.row.SCRowIcon) bindings[5]
                , (android.widget.Space) bindings[12]
                , (android.widget.Space) bindings[14]
                , (de.zennolin.messenger.core.ui.components.SC2TextInputLayout) bindings[11]
                , (de.zennolin.messenger.core.ui.components.SC2TextInputLayout) bindings[10]
                , (com.google.android.material.textfield.TextInputEditText) bindings[2]
                , (com.google.android.material.textfield.TextInputEditText) bindings[1]
        );
        this.rootScrollView = (android.widget.ScrollView) bindings[0];
        // Each bound view's tag is cleared once it has been mapped; setRootTag then links root to
        // this binding, and invalidateAll schedules the first full pass.
        this.rootScrollView.setTag(null);
        this.captionView = (com.google.android.material.textview.MaterialTextView) bindings[8];
        this.captionView.setTag(null);
        this.endRow.setTag(null);
        this.firstSwitch.setTag(null);
        this.secondSwitch.setTag(null);
        this.descriptionRow.setTag(null);
        this.startRow.setTag(null);
        this.titleInput.setTag(null);
        this.descriptionInput.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any non-zero bit counts as pending, including the initial -1.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns instead of ORing; 0x10000 is part of every mask in executeBindings, so one
            // pass refreshes every value and reattaches the inverse listeners.
            dirtyFlags = 0x10000L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Variable id 15 goes to setActionHandler and 922 to setViewModel; any other id returns
        // false so the caller knows this layout has no such variable. A value of the wrong type
        // fails at the cast.
        if (15 == variableId) {
            setActionHandler((PollBaseDataViewModel.ActionHandler) variable);
        } else if (922 == variableId) {
            setViewModel((PollBaseDataViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setActionHandler(@Nullable PollBaseDataViewModel.ActionHandler ActionHandler) {
        this.actionHandler = ActionHandler;
        synchronized (this) {
            // Only the three row click listeners test bit 0x2 (mask 0x10002), so a new handler
            // rewires clicks without re-reading view-model data.
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(15);
        super.requestRebind();
    }

    @Override
    public void setViewModel(@Nullable PollBaseDataViewModel ViewModel) {
        // Registers the view model as observed object 0 so its property callbacks reach
        // onFieldChange. Bit 0x1 is in every view-model mask, so replacing the model refreshes all
        // its values: for example 0x1 & 0x10005 = 0x1, so descriptionText is re-read.
        updateRegistration(0, ViewModel);
        this.viewModel = ViewModel;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(922);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only slot 0 is observed; a callback for any other slot reports no change.
        switch (localFieldId) {
            case 0:
                return onViewModelFieldChanged((PollBaseDataViewModel) object, fieldId);
        }
        return false;
    }

    private boolean onViewModelFieldChanged(PollBaseDataViewModel ViewModel, int fieldId) {
        // Turns a property id into its dirty bit, and returning true tells the base class a rebind
        // is needed. fieldId 0 sets 0x1 and refreshes everything. Some ids share a bit: 721 and
        // 720 both set 0x20 for descriptionHint, 813 and 808 set 0x100, and 266 and 274 set
        // 0x1000. Example: fieldId 842 sets 0x4; 0x4 & 0x10005 is non-zero, so the description
        // text is re-read, while 0x4 & 0x10009 is zero, so the max length is left alone.
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        } else if (fieldId == 842) {
            synchronized (this) {
                dirtyFlags |= 0x4L;
            }
            return true;
        } else if (fieldId == 843) {
            synchronized (this) {
                dirtyFlags |= 0x8L;
            }
            return true;
        } else if (fieldId == 213) {
            synchronized (this) {
                dirtyFlags |= 0x10L;
            }
            return true;
        } else if (fieldId == 721) {
            synchronized (this) {
                dirtyFlags |= 0x20L;
            }
            return true;
        } else if (fieldId == 720) {
            synchronized (this) {
                dirtyFlags |= 0x20L;
            }
            return true;
        } else if (fieldId == 453) {
            synchronized (this) {
                dirtyFlags |= 0x40L;
            }
            return true;
        } else if (fieldId == 815) {
            synchronized (this) {
                dirtyFlags |= 0x80L;
            }
            return true;
        } else if (fieldId == 813) {
            synchronized (this) {
                dirtyFlags |= 0x100L;
            }
            return true;
        } else if (fieldId == 808) {
            synchronized (this) {
                dirtyFlags |= 0x100L;
            }
            return true;
        } else if (fieldId == 452) {
            synchronized (this) {
                dirtyFlags |= 0x200L;
            }
            return true;
        } else if (fieldId == 279) {
            synchronized (this) {
                dirtyFlags |= 0x400L;
            }
            return true;
        } else if (fieldId == 276) {
            synchronized (this) {
                dirtyFlags |= 0x800L;
            }
            return true;
        } else if (fieldId == 266) {
            synchronized (this) {
                dirtyFlags |= 0x1000L;
            }
            return true;
        } else if (fieldId == 274) {
            synchronized (this) {
                dirtyFlags |= 0x1000L;
            }
            return true;
        }
        // Unknown property ids leave the flags untouched.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The copy and the clear happen under one lock, so a property change arriving while views
        // are being written sets fresh bits and causes another pass instead of being lost.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // These defaults stay in place when viewModel or actionHandler is null. A full pass with
        // no view model therefore sets title and description to null, unchecks both switches and
        // passes false to setVisible for captionView, endRow and startRow.
        java.lang.String viewModelDescriptionText = null;
        android.view.View.OnClickListener actionHandlerEndRowOnClickAndroidViewViewOnClickListener = null;
        android.view.View.OnClickListener actionHandlerStartRowOnClickAndroidViewViewOnClickListener = null;
        android.view.View.OnClickListener actionHandlerDeleteRowOnClickAndroidViewViewOnClickListener = null;
        boolean viewModelEndAllDay = false;
        boolean viewModelHasStartTime = false;
        int viewModelDescriptionHint = 0;
        java.time.LocalDateTime viewModelStartTime = null;
        java.lang.String viewModelEndTimeToPresentation = null;
        boolean viewModelDescriptionRowEnabled = false;
        boolean viewModelStartRowEnabled = false;
        boolean viewModelStartRowHidden = false;
        boolean viewModelEndRowEnabled = false;
        java.lang.String viewModelTitle = null;
        java.lang.String viewModelStartTimeToPresentation = null;
        boolean viewModelEndTimeError = false;
        int viewModelDescriptionCounterMaxLength = 0;
        java.time.LocalDateTime viewModelEndTime = null;
        boolean viewModelHasEndTime = false;
        de.weldetia.zennolin.model.polls.PollBaseDataViewModel.ActionHandler actionHandler = this.actionHandler;
        de.weldetia.zennolin.model.polls.PollBaseDataViewModel viewModel = this.viewModel;
        boolean viewModelStartAllDay = false;

        // Reads come first and writes follow from the click-listener block on, each write guarded
        // by the same mask as its read, so no default is written over a value that should have
        // been read.
        if ((dirtyFlags & 0x10002L) != 0) {

            if (actionHandler != null) {
                // read actionHandler::endRowOnClick
                actionHandlerEndRowOnClickAndroidViewViewOnClickListener = actionHandler.endRowOnClick;
                // read actionHandler::deleteRowOnClick
                actionHandlerDeleteRowOnClickAndroidViewViewOnClickListener = actionHandler.getDeleteRowOnClick();
                // read actionHandler::startRowOnClick
                actionHandlerStartRowOnClickAndroidViewViewOnClickListener = actionHandler.startRowOnClick;
            }
        }
        if ((dirtyFlags & 0x10009L) != 0) {


            if (viewModel != null) {
                // read viewModel::descriptionCounterMaxLength
                viewModelDescriptionCounterMaxLength = viewModel.getDescriptionCounterMaxLength();
            }
        }
        if ((dirtyFlags & 0x10041L) != 0) {


            if (viewModel != null) {
                // read viewModel::hasStartTime
                viewModelHasStartTime = viewModel.hasStartTime();
            }
        }
        if ((dirtyFlags & 0x10021L) != 0) {


            if (viewModel != null) {
                // read viewModel::descriptionHint
                viewModelDescriptionHint = viewModel.getDescriptionHint();
            }
        }
        if ((dirtyFlags & 0x10005L) != 0) {


            if (viewModel != null) {
                // read viewModel::descriptionText
                viewModelDescriptionText = viewModel.getDescriptionText();
            }
        }
        // The start time text needs the time, the all-day flag and the root view's Context
        // together; bits 0x80 and 0x100 both lead here.
        if ((dirtyFlags & 0x10181L) != 0) {


            if (viewModel != null) {
                // read viewModel::startTime
                viewModelStartTime = viewModel.getStartTime();
                // read viewModel::startAllDay
                viewModelStartAllDay = viewModel.isStartAllDay();
                // read viewModel::startTimeToPresentation
                viewModelStartTimeToPresentation = viewModel.startTimeToPresentation(getRoot().getContext(), viewModelStartAllDay, viewModelStartTime);
            }
        }
        if ((dirtyFlags & 0x10001L) != 0) {


            if (viewModel != null) {
                // read viewModel::descriptionRowEnabled
                viewModelDescriptionRowEnabled = viewModel.isDescriptionRowEnabled();
            }
        }
        if ((dirtyFlags & 0x10401L) != 0) {


            if (viewModel != null) {
                // read viewModel::endTimeError
                viewModelEndTimeError = viewModel.hasEndTimeError();
            }
        }
        if ((dirtyFlags & 0x10011L) != 0) {


            if (viewModel != null) {
                // read viewModel::title
                viewModelTitle = viewModel.getTitle();
            }
        }
        // The end time text combines endAllDay, endTime and Context in the same way; mask 0x11801
        // covers bits 0x800 and 0x1000.
        if ((dirtyFlags & 0x11801L) != 0) {


            if (viewModel != null) {
                // read viewModel::endAllDay
                viewModelEndAllDay = viewModel.isEndAllDay();
                // read viewModel::endTime
                viewModelEndTime = viewModel.getEndTime();
                // read viewModel::endTimeToPresentation
                viewModelEndTimeToPresentation = viewModel.endTimeToPresentation(getRoot().getContext(), viewModelEndAllDay, viewModelEndTime);
            }
        }
        if ((dirtyFlags & 0x12001L) != 0) {


            if (viewModel != null) {
                // read viewModel::startRowEnabled
                viewModelStartRowEnabled = viewModel.isStartRowEnabled();
            }
        }
        if ((dirtyFlags & 0x18001L) != 0) {


            if (viewModel != null) {
                // read viewModel::startRowHidden
                viewModelStartRowHidden = viewModel.isStartRowHidden();
            }
        }
        if ((dirtyFlags & 0x10201L) != 0) {


            if (viewModel != null) {
                // read viewModel::hasEndTime
                viewModelHasEndTime = viewModel.hasEndTime();
            }
        }
        if ((dirtyFlags & 0x14001L) != 0) {


            if (viewModel != null) {
                // read viewModel::endRowEnabled
                viewModelEndRowEnabled = viewModel.isEndRowEnabled();
            }
        }
        if ((dirtyFlags & 0x10002L) != 0) {

            this.endRow.setOnClickListener(actionHandlerEndRowOnClickAndroidViewViewOnClickListener);
            this.descriptionRow.setOnClickListener(actionHandlerDeleteRowOnClickAndroidViewViewOnClickListener);
            this.startRow.setOnClickListener(actionHandlerStartRowOnClickAndroidViewViewOnClickListener);
        }
        // One value both shows captionView and marks endRow as errored, so the two always agree.
        if ((dirtyFlags & 0x10401L) != 0) {

            de.weldetia.zennolin.customs.databinding.Databinder.setVisible(this.captionView, viewModelEndTimeError);
            this.endRow.setError(viewModelEndTimeError);
        }
        if ((dirtyFlags & 0x11801L) != 0) {

            this.endRow.setTitle(viewModelEndTimeToPresentation);
        }
        if ((dirtyFlags & 0x10201L) != 0) {

            // hasEndTime drives endRow visibility, firstSwitch's checked state and its divider at
            // once.
            de.weldetia.zennolin.customs.databinding.Databinder.setVisible(this.endRow, viewModelHasEndTime);
            this.firstSwitch.setChecked(viewModelHasEndTime);
            this.firstSwitch.setHasDivider(viewModelHasEndTime);
        }
        // Listeners are attached only on a full rebind, not on every property change. The null
        // arguments leave the before, on and after text callbacks unset, so only the inverse
        // listeners react to typing.
        if ((dirtyFlags & 0x10000L) != 0) {

            this.firstSwitch.setCheckInverseBindingListener(switchListener);
            this.secondSwitch.setCheckInverseBindingListener(secondSwitchListener);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.titleInput
                    , null
                    , null
                    , null
                    , titleTextListener);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.descriptionInput
                    , null
                    , null
                    , null
                    , descriptionTextListener);
        }
        if ((dirtyFlags & 0x10041L) != 0) {

            // hasStartTime both checks secondSwitch and shows startRow.
            this.secondSwitch.setChecked(viewModelHasStartTime);
            de.weldetia.zennolin.customs.databinding.Databinder.setVisible(this.startRow, viewModelHasStartTime);
        }
        if ((dirtyFlags & 0x10021L) != 0) {

            this.descriptionRow.setDescription(viewModelDescriptionHint);
        }
        if ((dirtyFlags & 0x10001L) != 0) {

            this.descriptionRow.setEnabled(viewModelDescriptionRowEnabled);
        }
        if ((dirtyFlags & 0x10181L) != 0) {

            this.startRow.setTitle(viewModelStartTimeToPresentation);
        }
        if ((dirtyFlags & 0x12001L) != 0) {

            this.startRow.setEnabled(viewModelStartRowEnabled);
        }
        if ((dirtyFlags & 0x18001L) != 0) {

            // Inverted: startRowHidden true hides secondSwitch.
            de.weldetia.zennolin.customs.databinding.Databinder.setVisible(this.secondSwitch, !viewModelStartRowHidden);
        }
        if ((dirtyFlags & 0x14001L) != 0) {

            this.endRow.setEnabled(viewModelEndRowEnabled);
        }
        if ((dirtyFlags & 0x10011L) != 0) {

            // TextViewBindingAdapter.setText leaves the field alone when the text is unchanged, so
            // echoing back a value that titleTextListener just stored does not reset the cursor.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleInput, viewModelTitle);
        }
        if ((dirtyFlags & 0x10005L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.descriptionInput, viewModelDescriptionText);
        }
        if ((dirtyFlags & 0x10009L) != 0) {

            // With no view model, 0 is passed as the max length.
            de.weldetia.zennolin.customs.databinding.Databinder.setMaxLength(this.descriptionInput, viewModelDescriptionCounterMaxLength);
        }
    }
}
