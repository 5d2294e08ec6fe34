/*
 * Declares an empty final class with no fields or methods.
 */
package de.weldetia.zennolin.voip.ui.activity;

public final class ActivityPlaceholder {
}
