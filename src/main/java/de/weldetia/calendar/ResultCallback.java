/*
 * Serializable callback that receives either a result or an error message.
 */
package de.weldetia.calendar;

import java.io.Serializable;

public interface ResultCallback<T> extends Serializable {

    void onError(String exception);

    void onSuccess(T result);
}
