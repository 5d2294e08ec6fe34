/*
 * Drives the poll results screen from the same PollDetailsViewModel state flow as the details
 * screen, but narrows the state to paging. It sets footer and button visibility, enables or
 * disables back and next, and fills a linear bar with the current page. Change sources set bits
 * 0x1, 0x2 or 0x4 and request a rebind. executeBindings clears those bits under the lock and reads
 * the state once. It derives the button flags using extra local bits, then writes every value to
 * the views.
 */
package de.weldetia.zennolin.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewDataBindingKtx;

import de.weldetia.zennolin.customs.databinding.Databinder;
import de.zennolin.messenger.databinding.DataBinder;
import de.zennolin.messenger.polls.details.PollDetailsUIState;

import kotlinx.coroutines.flow.StateFlow;

public class FragmentPollResultsBindingImpl extends FragmentPollResultsBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // These three views receive no values and are located by id into slots 5 to 7.
        sViewsWithIds.put(de.weldetia.zennolin.R.id.content_container, 5);
        sViewsWithIds.put(de.weldetia.zennolin.R.id.recyclerView, 6);
        sViewsWithIds.put(de.weldetia.zennolin.R.id.progressBar, 7);
    }

    public FragmentPollResultsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // An 8-entry array, indices 0 to 7, matching the highest slot 7 in sViewsWithIds.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private FragmentPollResultsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The swipe-refresh layout from slot 0 is the root, so it fills the last constructor
        // parameter.
        super(bindingComponent, root, 1
            , (com.google.android.material.button.MaterialButton) bindings[3]
            , (com.google.android.material.button.MaterialButton) bindings[4]
            , (android.view.View) bindings[2]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[5]
            , (com.google.android.material.progressindicator.LinearProgressIndicator) bindings[1]
            , (com.google.android.material.progressindicator.CircularProgressIndicator) bindings[7]
            , (androidx.recyclerview.widget.RecyclerView) bindings[6]
            , (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[0]
            );

        // Tags are cleared only on the views that executeBindings writes to, plus the root; the
        // three views located by id keep theirs.
        this.btnBack.setTag(null);
        this.btnNext.setTag(null);
        this.containerFooter.setTag(null);
        this.progress.setTag(null);
        this.swipeRefresh.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setViewModel(@Nullable de.zennolin.messenger.polls.participate.PollDetailsViewModel ViewModel) {
        // Assigned before bit 0x2 is set, so the scheduled pass reads this model. Property id 922
        // is then announced as changed.
        viewModel = ViewModel;
        synchronized(this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(922);
        super.requestRebind();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replacing the bits with 0x4 loses nothing, because every branch below tests all
                // three bits through mask 0x7.
                dirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onUiStateChanged((kotlinx.coroutines.flow.StateFlow<de.zennolin.messenger.polls.details.PollDetailsUIState>) object, fieldId);
        }
        return false;
    }
    private boolean onUiStateChanged(kotlinx.coroutines.flow.StateFlow<de.zennolin.messenger.polls.details.PollDetailsUIState> UiState, int fieldId) {
        // Only field id 0 from the flow in slot 0 sets bit 0x1 and asks for a rebind.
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
        // Copied and zeroed under the lock so that changes arriving during the pass set new bits
        // for another pass.
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        de.zennolin.messenger.polls.participate.PollDetailsViewModel viewModel = this.viewModel;
        // With no model, flow or state, position and pageCount stay 0 and loading stays false.
        int uiStatePosition = 0;
        int uiStateProgress = 0;
        int uiStatePageCount = 0;
        boolean uiStateProgressVisible = false;
        boolean uiStateLoading = false;
        boolean uiStateLoadingNot = false;
        int uiStateFooterVisibility = 0;
        int uiStateBackButtonVisibility = 0;
        int uiStateNextButtonVisibility = 0;
        boolean uiStatePositionGreaterThanZero = false;
        boolean uiStateNextDisabledNot = false;
        boolean btnBackEnabled = false;
        boolean btnNextEnabled = false;
        StateFlow<PollDetailsUIState> uiState = null;
        PollDetailsUIState uiStateValue = null;

        if ((dirtyFlags & 0x7L) != 0) {

                if (viewModel != null) {
                    uiState = viewModel.getUiState();
                }
                // Called even with a null flow, so a cleared view model also drops the previous
                // registration.
                ViewDataBindingKtx.updateStateFlowRegistration(this, 0, uiState);

                if (uiState != null) {
                    uiStateValue = uiState.getValue();
                }

                if (uiStateValue != null) {
                    uiStatePosition = uiStateValue.getPosition();
                    uiStatePageCount = uiStateValue.getPageCount();
                    uiStateLoading = uiStateValue.isLoading();
                    uiStateFooterVisibility = uiStateValue.getFooterVisibility();
                    uiStateBackButtonVisibility = uiStateValue.getBackButtonVisibility();
                    uiStateNextButtonVisibility = uiStateValue.getNextButtonVisibility();
                }

                // The bar counts pages from 1: position 2 gives progress 3.
                uiStateProgress = uiStatePosition + 1;
                // The bar shows only for more than one page; a pageCount of 1, or 0 when there is
                // no state, hides it.
                uiStateProgressVisible = uiStatePageCount > 1;
                uiStateLoadingNot = !uiStateLoading;
                if ((dirtyFlags & 0x7L) != 0) {
                    // 0x10 and 0x40 mark that the button states have to be evaluated
                    if(uiStateLoadingNot) {
                        // Not loading sets 0x40 and 0x10, so both comparisons below are computed.
                        // While loading they are skipped, and both values stay false.
                        dirtyFlags |= 0x40L;
                        dirtyFlags |= 0x10L;
                    } else {
                        dirtyFlags |= 0x20L;
                        dirtyFlags |= 0x8L;
                    }
                }
            }

        if ((dirtyFlags & 0x10L) != 0) {
            // Example: position 0, the first page, gives false, so back stays disabled there even
            // when nothing is loading.
            uiStatePositionGreaterThanZero = uiStatePosition > 0;
        }
        if ((dirtyFlags & 0x40L) != 0) {
            // A null state counts as not disabled, so with no state the next button ends up
            // enabled.
            uiStateNextDisabledNot = !(uiStateValue != null ? uiStateValue.isNextDisabled() : false);
        }

        if ((dirtyFlags & 0x7L) != 0) {
                    // While loading, both buttons are disabled whatever the position. Example: not
                    // loading, position 3 and isNextDisabled true gives back enabled and next
                    // disabled.
                    btnBackEnabled = uiStateLoadingNot ? uiStatePositionGreaterThanZero : false;
                    btnNextEnabled = uiStateLoadingNot ? uiStateNextDisabledNot : false;
                }
        if ((dirtyFlags & 0x7L) != 0) {

            this.btnBack.setEnabled(btnBackEnabled);
            this.btnBack.setVisibility(uiStateBackButtonVisibility);
            this.btnNext.setEnabled(btnNextEnabled);
            this.btnNext.setVisibility(uiStateNextButtonVisibility);
            this.containerFooter.setVisibility(uiStateFooterVisibility);
            // Example: position 2 with pageCount 5 animates the bar to 3 and then sets its maximum
            // to 5.
            DataBinder.bindAnimateProgress(this.progress, uiStateProgress);
            this.progress.setMax(uiStatePageCount);
            Databinder.setProgressVisible(this.progress, uiStateProgressVisible);
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Accepts only id 922 and casts its value to PollDetailsViewModel; any other id returns
        // false.
        if (922 == variableId) {
            setViewModel((de.zennolin.messenger.polls.participate.PollDetailsViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * All bits are set until the constructor's invalidateAll narrows them to 0x4.
     */
    private  long dirtyFlags = 0xffffffffffffffffL;
}
