/*
 * Concrete binding for the e-mail login page that turns its three variables into view state
 * through a long of dirty bits. Setters and property changes of the observed UI model set bits and
 * request a rebind. executeBindings takes and clears the bits under the lock, then updates only
 * the views whose inputs changed, and bit 3 forces all of them. The included header binding is
 * registered as contained, is invalidated along with this one and is executed at the end of every
 * pass.
 */
package de.weldetia.zennolin.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;

import de.weldetia.zennolin.start.login.email_login.EmailLoginFragment;
import de.weldetia.zennolin.start.login.models.LoginEmailUIModel;
import de.weldetia.zennolin.start.login.models.LoginHeaderUIModel;

/**
 * Bits: 0 the UI model or one of its properties, 1 the header model, 2 the handler, 3 full rebind.
 */
public class FragmentLoginEmailBindingImpl extends FragmentLoginEmailBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;

    @NonNull
    private final android.widget.LinearLayout mboundView0;

    /**
     * Starts with every bit set, but the constructor's invalidateAll replaces it at once with the
     * full-rebind bit 8.
     */
    private long mDirtyFlags = -1;

    public FragmentLoginEmailBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots: 0 root, 1 to 3 the error, resend button and timer, and 4 the included
        // header. No view is looked up by id alone.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private FragmentLoginEmailBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 1: slot 0 holds the UI model registration that setUiModel makes.
        super(bindingComponent, root, 1, (LoginHeaderBinding) bindings[4], (MaterialTextView) bindings[1],
                (MaterialButton) bindings[2], (MaterialTextView) bindings[3]);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvError.setTag(null);
        this.btnResend.setTag(null);
        this.tvTimer.setTag(null);
        // Makes the header a child binding so that rebind scheduling and lifecycle pass down to
        // it.
        setContainedBinding(this.header);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs: every mask in executeBindings contains 8, so this bit alone
            // makes each branch run.
            mDirtyFlags = 8L;
        }
        // The header keeps its own flags, so it must be invalidated separately.
        header.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the header also counts as pending for this binding.
        return header.hasPendingBindings();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Each id is routed to the setter that publishes the same id through
        // notifyPropertyChanged; other ids return false, so the caller can tell that the value was
        // not taken.
        if (372 == variableId) {
            setHeaderModel((LoginHeaderUIModel) variable);
        } else if (890 == variableId) {
            setUiModel((LoginEmailUIModel) variable);
        } else if (359 == variableId) {
            setHandler((EmailLoginFragment.HandlerInterface) variable);
        } else {
            return false;
        }
        return true;
    }

    @Override
    public void setHeaderModel(@Nullable LoginHeaderUIModel headerModel) {
        this.mHeaderModel = headerModel;
        synchronized (this) {
            mDirtyFlags |= 2L;
        }
        notifyPropertyChanged(372);
        super.requestRebind();
    }

    @Override
    public void setUiModel(@Nullable LoginEmailUIModel uiModel) {
        // Moves the change registration in slot 0 from the previous model to the new one before
        // storing it, so onFieldChange hears only the current model.
        updateRegistration(0, uiModel);
        this.mUiModel = uiModel;
        synchronized (this) {
            mDirtyFlags |= 1L;
        }
        notifyPropertyChanged(890);
        super.requestRebind();
    }

    @Override
    public void setHandler(@Nullable EmailLoginFragment.HandlerInterface handler) {
        this.mHandler = handler;
        synchronized (this) {
            mDirtyFlags |= 4L;
        }
        notifyPropertyChanged(359);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        header.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Any property change of the UI model, whatever its id, redoes the whole UI-model block.
        if (localFieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Copying and clearing under the lock keeps bits set during the view update for the
            // next pass instead of losing them.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        LoginEmailUIModel uiModel = mUiModel;
        EmailLoginFragment.HandlerInterface handler = mHandler;

        // Mask 9 is bit 0 or the full-rebind bit 8. A null model hides the error and the timer and
        // disables the button.
        if ((dirtyFlags & 9L) != 0) {
            String errorText = null;
            boolean submitEnabled = false;
            long timeLeft = 0;
            if (uiModel != null) {
                errorText = uiModel.getErrorText();
                submitEnabled = uiModel.isSubmitEnabled();
                timeLeft = uiModel.getTimeLeft();
            }
            tvError.setText(errorText);
            // Both null and an empty string hide the error view.
            tvError.setVisibility(errorText == null || errorText.isEmpty() ? View.GONE : View.VISIBLE);
            btnResend.setEnabled(submitEnabled);
            tvTimer.setVisibility(timeLeft > 0 ? View.VISIBLE : View.GONE);
            // timeLeft is divided by 1000, rounding up: 1 gives 1, 1000 gives 1 and 1001 gives 2,
            // so a visible timer never shows 0.
            tvTimer.setText(timeLeft > 0 ? getRoot().getContext().getString(
                    de.weldetia.zennolin.R.string.login_request_again_in, (timeLeft + 999) / 1000) : null);
        }
        // Mask 10 is the header-model bit 2 or bit 8.
        if ((dirtyFlags & 10L) != 0) {
            header.setModel(mHeaderModel);
        }
        // Mask 12 is the handler bit 4 or bit 8; a null handler removes the click listener.
        if ((dirtyFlags & 12L) != 0) {
            btnResend.setOnClickListener(handler != null ? handler.getResendClickListener() : null);
        }
        // Runs the header's pending bindings now, after its model was set above, so both bindings
        // update in the same pass.
        executeBindingsOn(header);
    }

    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(5);
        // The root (index 0) includes login_header, whose binding is stored at index 4 of the
        // mapped array, matching the cast in the constructor.
        sIncludes.setIncludes(0, new String[] {"login_header"}, new int[] {4},
                new int[] {de.weldetia.zennolin.R.layout.login_header});
    }
}
