/*
 * Activity with a toolbar and a content area holding a coordinator layout, a bottom bar container
 * and a floating action button, all taken from its data binding. It binds each AppBarModel
 * directly, reports R.id.container as its fragment container and configures the FAB in onCreate.
 * The bottom bar fragment is only stored and handed back; this class does nothing else with it.
 */
package de.weldetia.zennolin.activities;

import android.os.Bundle;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.databinding.ActivityFabBinding;
import de.weldetia.zennolin.fragments.BaseFragments.BaseFragment;
import de.weldetia.zennolin.interfaces.activity.BottomBarInterface;
import de.weldetia.zennolin.interfaces.activity.DrawerHandlingInterface;
import de.zennolin.messenger.activities.TopBarActivityBase;
import de.zennolin.messenger.ui_models.AppBarModel;

public class TopBarFABActivity extends TopBarActivityBase<ActivityFabBinding> implements BottomBarInterface,
        DrawerHandlingInterface {

    /**
     * Null until setBottomBarFragment stores one, and passing null clears it again.
     */
    @Nullable
    BaseFragment bottomBarFragment = null;

    @Override
    @Nullable
    public BaseFragment getBottomBarFragment() {
        return bottomBarFragment;
    }

    @Override
    public ViewGroup getBottomBarContainer() {
        return binding.content.bottomBarContainer;
    }

    @Override
    public CoordinatorLayout getCoordinator() {
        return binding.content.coordinatorLayout;
    }

    @Override
    public int getLayoutResource() {
        return R.layout.activity_fab;
    }

    @NonNull
    @Override
    public Toolbar getToolbar() {
        return binding.toolbar;
    }

    @Override
    public int getDefaultThemeRes() {
        return getDefaultTheme().getFabThemeRes();
    }

    @Override
    public int getContainerId() {
        return R.id.container;
    }

    @Override
    public void updateAppBar(@NonNull AppBarModel model) {
        this.binding.setModel(model);
    }

    @Nullable
    @Override
    public FloatingActionButton getFab() {
        return binding.content.floatingButton;
    }

    @Override
    public void setBottomBarFragment(@Nullable BaseFragment fragment) {
        bottomBarFragment = fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called after super.onCreate, so the base setup runs before the FAB is configured.
        setupFab();
    }
}
