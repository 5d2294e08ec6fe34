/*
 * Keeps the poll details screen's views in step with the PollDetailsUIState held in a
 * PollDetailsViewModel's StateFlow. Each change source sets its own bit in dirtyFlags and requests
 * a rebind: 0x2 when a view model is set, 0x1 when the observed flow emits, and 0x4 from
 * invalidateAll. executeBindings then copies and clears those bits under the lock and reads the
 * current state once. It pushes every derived value into the banner, buttons, footer, progress
 * indicator, info and poll rows, list and message text. The flow is registered again in observed
 * slot 0 on each pass, so replacing the view model moves the subscription to the new flow.
 */
package de.weldetia.zennolin.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewDataBindingKtx;

import de.weldetia.zennolin.customs.databinding.Databinder;
import de.weldetia.zennolin_api.model.poll.Poll;
import de.zennolin.messenger.core.ui.components.SCBanner;
import de.zennolin.messenger.polls.details.PollDetailsUIState;

import kotlinx.coroutines.flow.StateFlow;

public class FragmentPollDetailsBindingImpl extends FragmentPollDetailsBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // A null value means this layout has no included sub-layouts to bind.
        sIncludes = null;
        // Slots 10 and 11 are for views that only carry an id and receive no values. mapBindings
        // locates them through this table, and the root and the tagged views fill slots 0 to 9.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(de.weldetia.zennolin.R.id.container_header, 10);
        sViewsWithIds.put(de.weldetia.zennolin.R.id.guide_vertical_center, 11);
    }
    /**
     * The root ConstraintLayout from slot 0 is kept only so its tag can be cleared.
     */
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public FragmentPollDetailsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills an array of 12 entries, indices 0 to 11, matching the highest slot
        // (11) in sViewsWithIds, before the private constructor casts each entry to its view type.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private FragmentPollDetailsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observed fields: the single slot 0 that the uiState flow is
        // registered in. The bindings entries must be passed in the order of the base
        // constructor's parameters, since several share a type and a swap would still compile.
        super(bindingComponent, root, 1
            , (de.zennolin.messenger.core.ui.components.SCBanner) bindings[1]
            , (com.google.android.material.button.MaterialButton) bindings[8]
            , (com.google.android.material.button.MaterialButton) bindings[9]
            , (android.view.View) bindings[7]
            , (android.view.View) bindings[10]
            , (androidx.constraintlayout.widget.Guideline) bindings[11]
            , (com.google.android.material.progressindicator.CircularProgressIndicator) bindings[6]
            , (de.zennolin.messenger.core.ui.row.SCRowIcon) bindings[3]
            , (de.zennolin.messenger.core.ui.row.SCRowIcon) bindings[2]
            , (androidx.recyclerview.widget.RecyclerView) bindings[4]
            , (android.widget.TextView) bindings[5]
            );

        // Tags are cleared on the root and on every view that executeBindings writes to;
        // containerHeader and guideVerticalCenter (slots 10 and 11) are left as they are.
        this.banner.setTag(null);
        this.btnBack.setTag(null);
        this.btnNext.setTag(null);
        this.containerFooter.setTag(null);
        mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.progressBar.setTag(null);
        this.rowInfo.setTag(null);
        this.rowPoll.setTag(null);
        this.recyclerView.setTag(null);
        this.textMessage.setTag(null);
        setRootTag(root);
        // This runs after setRootTag, so the first executeBindings sees bit 0x4 and fills every
        // view from default values even before any view model has been set.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        // Reads under the same lock the writers use, and reports pending work while any bit is
        // set.
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setViewModel(@Nullable de.zennolin.messenger.polls.participate.PollDetailsViewModel ViewModel) {
        // The field is assigned before bit 0x2 is set, so the pass that the bit triggers already
        // reads the new model.
        viewModel = ViewModel;
        synchronized(this) {
            dirtyFlags |= 0x2L;
        }
        // Announces a change of property id 922, the same id that setVariable accepts for the view
        // model.
        notifyPropertyChanged(922);
        // This only schedules executeBindings; views are not updated inside this call.
        super.requestRebind();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning instead of OR-ing drops any pending bits, but none is lost, because
                // executeBindings tests all three bits through the same mask 0x7.
                dirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0, the uiState flow, is observed. Any other id returns false, so no
        // rebind is requested.
        switch (localFieldId) {
            case 0 :
                return onUiStateChanged((kotlinx.coroutines.flow.StateFlow<de.zennolin.messenger.polls.details.PollDetailsUIState>) object, fieldId);
        }
        return false;
    }
    private boolean onUiStateChanged(kotlinx.coroutines.flow.StateFlow<de.zennolin.messenger.polls.details.PollDetailsUIState> UiState, int fieldId) {
        // Only field id 0 sets bit 0x1 and returns true, which lets the base class request a
        // rebind; other ids change nothing.
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        dirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are copied and zeroed in one locked step. A change that arrives while the
        // views are being written then sets fresh bits and causes another pass, rather than being
        // wiped by a later reset.
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // Reading the field once keeps one pass on one model even if setViewModel runs
        // concurrently.
        de.zennolin.messenger.polls.participate.PollDetailsViewModel viewModel = this.viewModel;
        // These defaults remain when the view model, its flow or the flow's value is null. Ints
        // stay 0, which equals View.VISIBLE for the visibility fields; booleans stay false; text
        // and the poll stay null.
        int uiStateMessageText = 0;
        int uiStateMessageVisibility = 0;
        int uiStateNextButtonText = 0;
        int uiStateNextButtonVisibility = 0;
        boolean uiStateNextButtonEnabled = false;
        int uiStateBackButtonVisibility = 0;
        boolean uiStateLoading = false;
        boolean uiStateLoadingNot = false;
        int uiStateFooterVisibility = 0;
        int uiStateInfoTitle = 0;
        int uiStateInfoDescription = 0;
        java.lang.String uiStatePollDescription = null;
        Poll uiStatePoll = null;
        java.lang.String uiStatePollName = null;
        int uiStateListVisibility = 0;
        java.lang.String uiStateBannerText = null;
        int uiStateBannerVisibility = 0;
        SCBanner.Mode uiStateBannerMode = null;
        StateFlow<PollDetailsUIState> uiState = null;
        PollDetailsUIState uiStateValue = null;

        // Mask 0x7 covers the model-set, flow-emission and invalidate bits, so any one of them
        // recomputes every value.
        if ((dirtyFlags & 0x7L) != 0) {

                if (viewModel != null) {
                    uiState = viewModel.getUiState();
                }
                // This runs even when uiState is null, so clearing the view model also unregisters
                // the previous flow from slot 0.
                ViewDataBindingKtx.updateStateFlowRegistration(this, 0, uiState);

                if (uiState != null) {
                    // getValue reads the current state without suspending, so a pass shows
                    // whatever the flow holds at that moment.
                    uiStateValue = uiState.getValue();
                }

                if (uiStateValue != null) {
                    uiStateMessageText = uiStateValue.getMessageText();
                    uiStateNextButtonText = uiStateValue.getNextButtonText();
                    uiStateInfoTitle = uiStateValue.getInfoTitle();
                    uiStateLoading = uiStateValue.isLoading();
                    uiStateBannerMode = uiStateValue.getBannerMode();
                    uiStateMessageVisibility = uiStateValue.getMessageVisibility();
                    uiStateFooterVisibility = uiStateValue.getFooterVisibility();
                    uiStateNextButtonEnabled = uiStateValue.isNextButtonEnabled();
                    // The poll description, the banner visibility and the banner text each need
                    // the root view's Context, unlike the other getters.
                    uiStatePollDescription = uiStateValue.getPollDescription(getRoot().getContext());
                    uiStateInfoDescription = uiStateValue.getInfoDescription();
                    uiStateBannerVisibility = uiStateValue.getBannerVisibility(getRoot().getContext());
                    uiStateBackButtonVisibility = uiStateValue.getBackButtonVisibility();
                    uiStateBannerText = uiStateValue.getBannerText(getRoot().getContext());
                    uiStatePoll = uiStateValue.getPoll();
                    uiStateListVisibility = uiStateValue.getListVisibility();
                    uiStateNextButtonVisibility = uiStateValue.getNextButtonVisibility();
                }

                // the back button is only usable while nothing is loading
                uiStateLoadingNot = !uiStateLoading;
                // With no poll in the state, rowPoll's title is set to null.
                if (uiStatePoll != null) {
                    uiStatePollName = uiStatePoll.getName();
                }
            }

        if ((dirtyFlags & 0x7L) != 0) {

            this.banner.setText(uiStateBannerText);
            this.banner.setVisibility(uiStateBannerVisibility);
            this.banner.setMode(uiStateBannerMode);
            // Example: while isLoading is true this passes false; with no state at all, loading
            // stays false and the button is enabled.
            this.btnBack.setEnabled(uiStateLoadingNot);
            this.btnBack.setVisibility(uiStateBackButtonVisibility);
            this.btnNext.setEnabled(uiStateNextButtonEnabled);
            // The next button text arrives as an int and goes through Databinder.setTextRes rather
            // than setText, as the message text does further down.
            Databinder.setTextRes(this.btnNext, uiStateNextButtonText);
            this.btnNext.setVisibility(uiStateNextButtonVisibility);
            this.containerFooter.setVisibility(uiStateFooterVisibility);
            // The circular indicator is switched by the loading boolean through
            // Databinder.setProgressVisible instead of an int visibility.
            Databinder.setProgressVisible(this.progressBar, uiStateLoading);
            this.rowInfo.setDescription(uiStateInfoDescription);
            this.rowInfo.setTitle(uiStateInfoTitle);
            this.rowPoll.setDescription(uiStatePollDescription);
            this.rowPoll.setTitle(uiStatePollName);
            this.recyclerView.setVisibility(uiStateListVisibility);
            Databinder.setTextRes(this.textMessage, uiStateMessageText);
            this.textMessage.setVisibility(uiStateMessageVisibility);
        }

    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only id 922 is accepted, and its value is cast to PollDetailsViewModel, so an object of
        // another type throws ClassCastException. Any other id returns false, telling the caller
        // the variable does not belong to this layout.
        if (922 == variableId) {
            setViewModel((de.zennolin.messenger.polls.participate.PollDetailsViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Starts with every bit set, so hasPendingBindings is true until the constructor's
     * invalidateAll narrows the bits to 0x4 and a pass clears them.
     */
    private  long dirtyFlags = 0xffffffffffffffffL;
}
