/*
 * Adapts users to elements of a sorted list adapter. The factory accepts any IUser implementation
 * and wraps each one. The list orders users by descending id, and change detection uses
 * User.isChanged.
 */
package de.weldetia.zennolin.model.ui_models;

import androidx.annotation.NonNull;

import de.weldetia.sortedlistbaseadapter.base.SortedListBaseElement;
import de.weldetia.zennolin_api.model.user.IUser;
import de.weldetia.zennolin_api.model.user.User;

import java.util.ArrayList;
import java.util.Collection;

@Deprecated
public class UIUser extends User implements SortedListBaseElement<UIUser, Long> {

    protected UIUser(UIUser other) {
        super(other);
    }

    public UIUser(IUser other) {
        super(other);
    }

    /**
     * The wildcard lets callers pass collections of any IUser subtype; each element becomes a new
     * UIUser in iteration order.
     */
    public static ArrayList<UIUser> fromUsers(Collection<? extends IUser> other) {
        ArrayList<UIUser> users = new ArrayList<>(other.size());
        for (IUser o : other) {
            users.add(new UIUser(o));
        }
        return users;
    }

    @Override
    public int compareTo(@NonNull UIUser other) {
        // Higher ids sort first: for ids 7 and 3 the user with id 7 gets -1 and comes before the
        // other. Equal ids return 0.
        if (getId() > other.getId()) {
            return -1;
        } else if (getId() < other.getId()) {
            return 1;
        }
        return 0;
    }

    @Override
    public boolean isContentChanged(UIUser other) {
        return isChanged(other);
    }

    @Override
    public UIUser copy() {
        return new UIUser(this);
    }
}
