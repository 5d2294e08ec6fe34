package de.weldetia.zennolin.customs.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.google.android.material.badge.BadgeDrawable;
import com.google.android.material.tabs.TabLayout;

/**
 * A tab layout whose tabs show a count badge, e.g. the unread chats of each chats tab.
 */
public class BadgeTabLayout extends TabLayout {

    public BadgeTabLayout(Context context) {
        super(context);
    }

    public BadgeTabLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Shows count on the tab at position; a count below 1 hides the badge. A position without a tab
     * is ignored.
     */
    public void setBadgeCount(int position, int count) {
        TabLayout.Tab tab = getTabAt(position);
        if (tab == null) {
            return;
        }
        if (count < 1) {
            tab.removeBadge();
            return;
        }
        BadgeDrawable badge = tab.getOrCreateBadge();
        badge.setNumber(count);
        badge.setVisible(true);
    }
}
