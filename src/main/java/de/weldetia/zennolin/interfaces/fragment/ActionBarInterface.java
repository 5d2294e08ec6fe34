/*
 * Contract through which a fragment, once bound to an AppCompatActivity, reports how that
 * activity's action bar should be shown and refreshes it.
 */
package de.weldetia.zennolin.interfaces.fragment;

import androidx.annotation.DrawableRes;
import androidx.appcompat.app.AppCompatActivity;

public interface ActionBarInterface {

    void bindActivity(AppCompatActivity activity);

    boolean isActionBarVisible();

    void refreshActionBar();

    boolean hasBackButton();

    boolean isSearchEnabled();

    @DrawableRes
    int getNavigationIconRes();
}
