/*
 * Model for a settings row with a string-resource title, a value resolved through a context, and a
 * click action.
 */
package de.weldetia.zennolin.interfaces.layout_models;

import android.content.Context;
import android.view.View;

import androidx.annotation.StringRes;

public interface FullRowSettingAsStringModel {

    @StringRes
    int getTitle();

    String getValue(Context context);

    View.OnClickListener getClickListener();
}
