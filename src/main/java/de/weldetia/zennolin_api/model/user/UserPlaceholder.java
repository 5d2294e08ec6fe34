/*
 * Declares an empty final class with no fields or methods.
 */
package de.weldetia.zennolin_api.model.user;

public final class UserPlaceholder {
}
