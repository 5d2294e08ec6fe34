/*
 * Adapts roles to elements of a sorted list adapter. The factory wraps each role in iteration
 * order, ordering is by name, and change detection uses Role.isChanged.
 */
package de.weldetia.zennolin.model.ui_models;

import androidx.annotation.NonNull;

import de.weldetia.sortedlistbaseadapter.base.SortedListBaseElement;
import de.weldetia.zennolin_api.model.user.Role;

import java.util.ArrayList;
import java.util.Collection;

public class UIRole extends Role implements SortedListBaseElement<UIRole, Long> {

    protected UIRole(UIRole other) {
        super(other);
    }

    public static Collection<UIRole> fromRoles(Collection<Role> other) {
        ArrayList<UIRole> roles = new ArrayList<>(other.size());
        for (Role o : other) {
            roles.add(new UIRole(o));
        }
        return roles;
    }

    @Override
    public int compareTo(@NonNull UIRole other) {
        // This comparison is case-sensitive, unlike UICompany's: "B" (66) sorts before "a" (97). A
        // null name throws NullPointerException.
        return getName().compareTo(other.getName());
    }

    @Override
    public boolean isContentChanged(UIRole other) {
        return isChanged(other);
    }

    @Override
    public UIRole copy() {
        return new UIRole(this);
    }

    public UIRole(Role other) {
        super(other);
    }
}
