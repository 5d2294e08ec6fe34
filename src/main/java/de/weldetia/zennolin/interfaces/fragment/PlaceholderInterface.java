/*
 * Contract for a view that shows or hides a placeholder made of an icon image and a message, which
 * can be set as plain text or as a string resource.
 */
package de.weldetia.zennolin.interfaces.fragment;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

public interface PlaceholderInterface {

    void showPlaceholder();

    void hidePlaceholder();

    @DrawableRes
    int getPlaceholderIcon();

    ImageView getImageView();

    TextView getMessageView();

    void setMessage(String message);

    void setMessageResId(@StringRes int resId);
}
