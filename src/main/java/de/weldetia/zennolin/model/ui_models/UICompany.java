/*
 * Adapts companies to elements of a sorted list adapter. The two factories wrap either plain
 * companies or the company held by each FullCompany, keeping the input's iteration order. The list
 * sorts by name without regard to case, and change detection uses Company.isChanged. copy builds a
 * new wrapper through the protected copy constructor.
 */
package de.weldetia.zennolin.model.ui_models;

import de.weldetia.sortedlistbaseadapter.base.SortedListBaseElement;
import de.weldetia.zennolin.room.encrypted.entities.FullCompany;
import de.weldetia.zennolin_api.model.company.Company;
import de.zennolin.messenger.other.MaterialItemDecorationListItem;

import java.util.ArrayList;
import java.util.Collection;

public class UICompany extends Company implements SortedListBaseElement<UICompany, Long>, MaterialItemDecorationListItem {

    protected UICompany(UICompany other) {
        super(other);
    }

    /**
     * Presizes the list to the input size and wraps each company in iteration order.
     */
    public static ArrayList<UICompany> fromCompanies(Collection<Company> other) {
        ArrayList<UICompany> companies = new ArrayList<>(other.size());
        for (Company o : other) {
            companies.add(new UICompany(o));
        }
        return companies;
    }

    public static ArrayList<UICompany> fromFullCompanies(Collection<FullCompany> other) {
        ArrayList<UICompany> companies = new ArrayList<>(other.size());
        for (FullCompany o : other) {
            companies.add(new UICompany(o.getCompany()));
        }
        return companies;
    }

    @Override
    public int compareTo(UICompany other) {
        // Lowercasing both names makes "acme" and "Acme" compare as 0, and "apple" sorts before
        // "Banana". A null name throws NullPointerException.
        return getName().toLowerCase().compareTo(other.getName().toLowerCase());
    }

    @Override
    public boolean isContentChanged(UICompany other) {
        return isChanged(other);
    }

    @Override
    public UICompany copy() {
        return new UICompany(this);
    }

    public UICompany(Company other) {
        super(other);
    }

}
