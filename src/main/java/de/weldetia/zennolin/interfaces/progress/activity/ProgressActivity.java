package de.weldetia.zennolin.interfaces.progress.activity;

import android.app.Activity;
import android.os.Parcelable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import de.weldetia.zennolin.interfaces.progress.fragment.ProgressContinueManuallyInterface;
import de.weldetia.zennolin.interfaces.progress.fragment.ProgressContinueWithBundleInterface;
import de.weldetia.zennolin.model.FragmentCreationBundle;

/**
 * A host of a step-by-step flow (TopbarProgressActivity): its continue and back buttons, its
 * progress bar and the data the steps share. Continue asks the shown step for the next one
 * ({@link ProgressContinueWithBundleInterface}) or lets it finish the flow
 * ({@link ProgressContinueManuallyInterface}); back goes one step back, from the first step it
 * closes the flow.
 */
public interface ProgressActivity {

    /** Told how a step that finishes the flow itself ended. */
    interface OnContinueManuallyHandled {
        void onSuccess();

        void onError();
    }

    /** Told the next step (or that the step stays). */
    interface OnContinueWithBundleHandled {
        void onBundleReady(@Nullable FragmentCreationBundle bundle);

        void onCancelled();
    }

    /** Told whether the flow may close. */
    interface OnCloseHandled {
        void onClose();

        void onCancel();
    }

    /** A step of the flow: the texts of its buttons and whether it may continue. */
    interface ProgressFragment {
        @StringRes
        int getPositiveTextRes();

        @StringRes
        int getCancelTextRes();

        boolean canContinue();

        /** The number of steps of the flow, for the progress bar. */
        int getStepCount();
    }

    void setNavigationEnabled(boolean isEnabled);

    void setContinueText(@StringRes int strId);

    void setProgressMax(int max);

    void setContinueEnabled(boolean isEnabled);

    void setBackVisibility(int visibility);

    void setBackText(@StringRes int strId);

    void setContinueVisibility(int visibility);

    void setProgressVisible(boolean visible);

    void setProgressStep(int progress);

    void putExtra(String key, Parcelable data);

    Parcelable getExtra(String key);

    void removeExtra(String key);

    boolean isBackInterceptEnabled();

    int getContainerId();

    @Nullable
    default Fragment getCurrentStep() {
        return ((FragmentActivity) this).getSupportFragmentManager().findFragmentById(getContainerId());
    }

    /** The buttons and the progress bar follow the shown step. */
    default void registerBackStackListener(@NonNull FragmentManager fragmentManager) {
        fragmentManager.addOnBackStackChangedListener(this::refreshStep);
        refreshStep();
    }

    default void refreshStep() {
        Fragment step = getCurrentStep();
        if (!(step instanceof ProgressFragment)) {
            return;
        }
        ProgressFragment progressStep = (ProgressFragment) step;
        int position = ((FragmentActivity) this).getSupportFragmentManager().getBackStackEntryCount();
        setContinueText(progressStep.getPositiveTextRes());
        setBackText(progressStep.getCancelTextRes());
        setContinueEnabled(progressStep.canContinue());
        setBackVisibility(View.VISIBLE);
        setProgressMax(progressStep.getStepCount());
        setProgressVisible(progressStep.getStepCount() > 1);
        setProgressStep(position);
    }

    default void onContinuePressed() {
        Fragment step = getCurrentStep();
        if (step instanceof ProgressContinueWithBundleInterface) {
            setNavigationEnabled(false);
            ((ProgressContinueWithBundleInterface) step).progressContinueWithBundle(new OnContinueWithBundleHandled() {
                @Override
                public void onBundleReady(@Nullable FragmentCreationBundle bundle) {
                    setNavigationEnabled(true);
                    if (bundle != null) {
                        ((FragmentActivity) ProgressActivity.this).getSupportFragmentManager().beginTransaction()
                                .replace(getContainerId(), bundle.createFragment(), bundle.getFragmentClass().getName())
                                .addToBackStack(bundle.getFragmentClass().getName())
                                .commit();
                    }
                }

                @Override
                public void onCancelled() {
                    setNavigationEnabled(true);
                }
            });
        } else if (step instanceof ProgressContinueManuallyInterface) {
            setNavigationEnabled(false);
            ((ProgressContinueManuallyInterface) step).progressContinueManually(new OnContinueManuallyHandled() {
                @Override
                public void onSuccess() {
                    ((Activity) ProgressActivity.this).runOnUiThread(((Activity) ProgressActivity.this)::finish);
                }

                @Override
                public void onError() {
                    ((Activity) ProgressActivity.this).runOnUiThread(() -> setNavigationEnabled(true));
                }
            });
        }
    }

    default void onBackStepPressed() {
        FragmentManager fragmentManager = ((FragmentActivity) this).getSupportFragmentManager();
        if (fragmentManager.getBackStackEntryCount() > 0) {
            fragmentManager.popBackStack();
        } else {
            onCloseProgress();
        }
    }

    /** Closes the whole flow; what the steps did not send is dropped. */
    default void onCloseProgress() {
        ((Activity) this).finish();
    }
}
