/*
 * Base for activities that host fragments. onCreate sets the layout given by getLayoutResource and
 * starts observing back stack unlocks. Unless a fragment was already started, it then processes
 * the target extras with a callback that records the start. The started flag survives recreation
 * through the saved instance state, so a restored activity does not start its fragment again. Back
 * presses are routed through the current fragment, which can block them.
 */
package de.weldetia.zennolin.activities;

import android.os.Bundle;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import de.weldetia.zennolin.fragments.BaseFragments.BaseFragment;
import de.weldetia.zennolin.interfaces.activity.FragmentActivityInterface;

public abstract class FragmentActivity extends BaseActivity implements FragmentActivityInterface {

    public final static String TAG = FragmentActivity.class.getSimpleName();
    /**
     * Bundle key under which the started flag is saved and restored.
     */
    private static final String STARTED_FRAGMENT = "startedFragment";
    protected boolean startedFragment = false;
    /**
     * Set by setCustomTransitionEnabled and consumed by the next handled back press, which skips
     * the animation and clears the flag.
     */
    protected boolean customTransition = false;

    /**
     * Getter for the ID of the layout file
     * @return ID of the layout file
     */
    @LayoutRes
    public abstract int getLayoutResource();

    private void setStartedFragment(boolean started) {
        startedFragment = started;
    }

    protected void setContentLayout(@LayoutRes int layoutRes) {
        setContentView(layoutRes);
    }

    public void setCustomTransitionEnabled(boolean value) {
        customTransition = value;
    }

    /**
     * Lets the current fragment decide whether the back press is handled by the activity
     */
    @Override
    public void onBackPressed() {
        Fragment fragment = getCurrentFragment();
        // Cases: with no fragment the activity finishes, and a plain Fragment goes back normally.
        // A BaseFragment with back press disabled, or with canGoBack false, swallows the press.
        if (fragment != null) {
            boolean isBaseFragment = fragment instanceof BaseFragment;
            if (!isBaseFragment || ((BaseFragment) fragment).isBackPressEnabled()) {
                boolean mayGoBack = !isBaseFragment || ((BaseFragment) fragment).canGoBack();
                if (!mayGoBack) {
                    return;
                }
                super.onBackPressed();
                if (customTransition) {
                    overridePendingTransition(0, 0);
                    customTransition = false;
                }
            }
        } else {
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(getLayoutResource());

        observeBackStackUnlock();

        if (savedInstanceState != null) {
            // Restored before the check below, so a recreated activity that had started its
            // fragment skips processTargetExtras.
            startedFragment = savedInstanceState.getBoolean(STARTED_FRAGMENT, false);
        }

        if (!startedFragment) {
            processTargetExtras(this::setStartedFragment);
        }
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(STARTED_FRAGMENT, startedFragment);
    }

}
