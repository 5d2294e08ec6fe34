/*
 * Hosts a stepped flow under a toolbar, with a linear progress indicator and continue and back
 * buttons. The ProgressActivity setters change these views, and each checks for null, so calls
 * made before onCreate has looked them up do nothing. A string-keyed map lets the steps share
 * Parcelable values while this instance lives. Button clicks go to onContinuePressed and
 * onBackStepPressed. A back press with an empty fragment back stack, or a tap on the navigation
 * icon, closes the flow through onCloseProgress.
 */
package de.weldetia.zennolin.activities;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.progressindicator.LinearProgressIndicator;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.databinding.ActivityTopbarProgressBinding;
import de.weldetia.zennolin.interfaces.progress.activity.ProgressActivity;
import de.zennolin.messenger.activities.TopBarActivityBase;
import de.zennolin.messenger.ui_models.AppBarModel;

import java.util.HashMap;
import java.util.Map;

public class TopbarProgressActivity extends TopBarActivityBase<ActivityTopbarProgressBinding>
        implements ProgressActivity {

    /**
     * put with an existing key replaces its value, and getExtra returns null for an absent key.
     */
    private final Map<String, Parcelable> extras = new HashMap<>();
    private Button continueButton;
    private Button backButton;
    private LinearProgressIndicator progressIndicator;

    @NonNull
    @Override
    public Toolbar getToolbar() {
        return binding.toolbar;
    }

    @Override
    public int getLayoutResource() {
        return R.layout.activity_topbar_progress;
    }

    @Override
    public int getDefaultThemeRes() {
        return getDefaultTheme().getProgressThemeRes();
    }

    @Override
    public int getContainerId() {
        return R.id.container;
    }

    @Override
    public void setNavigationEnabled(boolean isEnabled) {
        // Enables or disables both buttons together; continue goes through setContinueEnabled with
        // the same null check.
        setContinueEnabled(isEnabled);
        if (backButton != null) {
            backButton.setEnabled(isEnabled);
        }
    }

    @Override
    public void setContinueText(@StringRes int strId) {
        if (continueButton != null) {
            continueButton.setText(strId);
        }
    }

    @Override
    public void setProgressMax(int max) {
        if (progressIndicator != null) {
            progressIndicator.setMax(max);
        }
    }

    @Override
    public void updateAppBar(@NonNull AppBarModel model) {
        this.binding.setModel(model);
    }

    @Override
    public void setContinueEnabled(boolean isEnabled) {
        if (continueButton != null) {
            continueButton.setEnabled(isEnabled);
        }
    }

    @Override
    public void setBackVisibility(int visibility) {
        if (backButton != null) {
            backButton.setVisibility(visibility);
        }
    }

    @Override
    public void setBackText(@StringRes int strId) {
        if (backButton != null) {
            backButton.setText(strId);
        }
    }

    @Override
    public void setContinueVisibility(int visibility) {
        if (continueButton != null) {
            continueButton.setVisibility(visibility);
        }
    }

    @Override
    public void setProgressVisible(boolean visible) {
        if (progressIndicator != null) {
            progressIndicator.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void setProgressStep(int progress) {
        if (progressIndicator != null) {
            // Steps are zero-based while the indicator counts filled units: with max 4, step 0
            // shows 1 of 4 and step 3 fills it, and the change animates.
            progressIndicator.setProgressCompat(progress + 1, true);
        }
    }

    @Override
    public void putExtra(String key, Parcelable data) {
        extras.put(key, data);
    }

    @Override
    public Parcelable getExtra(String key) {
        return extras.get(key);
    }

    @Override
    public void removeExtra(String key) {
        extras.remove(key);
    }

    @Override
    public boolean isBackInterceptEnabled() {
        return false;
    }

    @Override
    public void onBackPressed() {
        // A stacked step is popped first, and only when no step is stacked does back close the
        // flow.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            super.onBackPressed();
        } else {
            onCloseProgress();
        }
    }

    @Override
    public void onNavIconClicked(@NonNull View view) {
        onCloseProgress();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        continueButton = findViewById(R.id.btn_progress_continue);
        backButton = findViewById(R.id.btn_progress_back);
        progressIndicator = findViewById(R.id.progress_indicator);

        continueButton.setOnClickListener(this::onContinueClicked);
        backButton.setOnClickListener(this::onBackClicked);

        // Registered on the same support fragment manager whose back stack count onBackPressed
        // checks.
        registerBackStackListener(getSupportFragmentManager());
    }

    private void onContinueClicked(View view) {
        onContinuePressed();
    }

    private void onBackClicked(View view) {
        onBackStepPressed();
    }

}
