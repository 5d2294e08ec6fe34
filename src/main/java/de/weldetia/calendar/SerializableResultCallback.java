/*
 * Serializable callback that returns loaded data together with its query value.
 */
package de.weldetia.calendar;

import java.io.Serializable;

public interface SerializableResultCallback<T,Y> extends Serializable {

    void onResult(T data, Y queryValue);
}
