/*
 * Adapts registration tokens to elements of a sorted list adapter. The factory wraps each token,
 * ordering comes from the token times via DateUtils.compareDates, and change detection uses
 * RegistrationToken.isChanged. Parcelling is left entirely to RegistrationToken.
 */
package de.weldetia.zennolin.model.ui_models;

import android.os.Parcel;

import androidx.annotation.NonNull;

import de.weldetia.sortedlistbaseadapter.base.SortedListBaseElement;
import de.weldetia.zennolin.utils.DateUtils;
import de.weldetia.zennolin_api.model.user.RegistrationToken;

import java.util.ArrayList;
import java.util.Collection;

public class UIRegistrationTokenModel extends RegistrationToken implements SortedListBaseElement<UIRegistrationTokenModel, Long> {
    /**
     * Returns an ArrayList presized to the input, holding one wrapper per token in iteration
     * order.
     */
    public static Collection<UIRegistrationTokenModel> fromTokens(Collection<RegistrationToken> other) {
        ArrayList<UIRegistrationTokenModel> tokens = new ArrayList<>(other.size());
        for (RegistrationToken o : other) {
            tokens.add(new UIRegistrationTokenModel(o));
        }
        return tokens;
    }

    public UIRegistrationTokenModel(RegistrationToken other) {
        super(other);
    }

    @Override
    public int compareTo(@NonNull UIRegistrationTokenModel other) {
        // Passing the other token's time first reverses the order that compareDates gives for this
        // token against the other.
        return DateUtils.compareDates(other.getTime(), getTime());
    }

    @Override
    public boolean isContentChanged(UIRegistrationTokenModel other) {
        return isChanged(other);
    }

    @Override
    public UIRegistrationTokenModel copy() {
        return new UIRegistrationTokenModel(this);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only delegates, so no state of this subclass goes into the parcel beyond what
        // RegistrationToken writes.
        super.writeToParcel(dest, flags);
    }
}
